// Stand-in for Firebase Messaging's package-private TopicsSubscriber. No messaging server here: starting a sync
// only marks that the pending topic operations are being sent.
package topics;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Sends topic subscriptions to the messaging server. */
public final class TopicSyncer {
    /** Topic operations not yet sent. */
    public final Queue<String> pendingOperations = new ConcurrentLinkedQueue<>();

    /** Whether a sync of the pending operations runs. */
    public boolean syncing;

    /** Starts a sync when operations are pending. */
    public synchronized void startSyncIfNeeded() {
        if (!pendingOperations.isEmpty()) {
            syncing = true;
        }
    }
}
