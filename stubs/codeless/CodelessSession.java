// Stand-in for the Facebook SDK's CodelessManager, whose session-check flag is private: only that flag.
package codeless;

/** The codeless (event-setup) session state of the Facebook SDK. */
public final class CodelessSession {
    public static final CodelessSession INSTANCE = new CodelessSession();

    /** Set once a session check is under way, so a second trigger does not start another. */
    public static volatile boolean sessionCheckStarted;

    private CodelessSession() {
    }
}
