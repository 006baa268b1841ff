// Stand-in for the Facebook SDK's private codeless session check (kind 3), run on the SDK's executor. The check
// asks Facebook's server, which the app can't reach here: the check ends without turning event setup on.
package jobs;

import codeless.CodelessSession;

/** A job on one string, chosen by kind; kind 3 is the codeless session check of an app id. */
public final class StringJobRunnable implements Runnable {
    public final String value;
    public final int kind;

    public StringJobRunnable(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            // The check is over: a later trigger may start a new one.
            CodelessSession.sessionCheckStarted = false;
        }
    }
}
