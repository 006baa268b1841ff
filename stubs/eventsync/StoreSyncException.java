// Stand-in for the Android data transport's SynchronizationException (not a dependency here).
package eventsync;

/** The event store could not be reached in time. */
public final class StoreSyncException extends RuntimeException {
    public StoreSyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
