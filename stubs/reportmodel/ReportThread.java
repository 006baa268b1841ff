// Stand-in for Firebase Crashlytics' report model of a thread (Execution.Thread, not a dependency here).
package reportmodel;

/** A thread of a crashed process: its name, how much it matters, and its stack frames. */
public final class ReportThread {
    public final String name;
    public final int importance;
    public final ReportList frames;

    public ReportThread(String name, int importance, ReportList frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
