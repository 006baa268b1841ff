// Stand-in for the Facebook SDK's ViewIndexer, whose indexing timer and last view-tree digest are private: only
// that state and the log tag.
package codeless;

import java.util.Timer;

/** The state of the periodic view indexing: the running timer and the digest of the last tree sent. */
public final class ViewIndexScheduler {
    public static final String TAG = "ViewIndexer";

    public Timer indexingTimer;
    public String lastSnapshot;
}
