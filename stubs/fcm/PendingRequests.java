// Stand-in for Firebase Messaging's package-private RequestDeduplicator: the map of requests in flight.
package fcm;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Requests in flight by key, so one key is asked once at a time; guarded by this object. */
public final class PendingRequests {
    public final Map<String, Task<?>> requestsByKey = new HashMap<>();
}
