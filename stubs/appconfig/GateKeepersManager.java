// Stand-in for the Facebook SDK's gatekeeper loading state, private in FetchedAppGateKeepersManager: the fetch,
// the callbacks waiting for a load, the loading flag and the time of the last fetch. Facebook's server can't be
// reached here: a fetch gets the empty result an unanswered request gives.
package appconfig;

import com.facebook.internal.FetchedAppGateKeepersManager;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/** Loads the app's gatekeepers (feature switches) and tells the waiting callbacks. */
public final class GateKeepersManager {
    public static final GateKeepersManager INSTANCE = new GateKeepersManager();

    /** Set while a load runs. */
    public static final AtomicBoolean isLoading = new AtomicBoolean(false);

    /** Callbacks waiting for the running load. */
    public static final ConcurrentLinkedQueue<FetchedAppGateKeepersManager.Callback> callbacks = new ConcurrentLinkedQueue<>();

    /** When the gatekeepers were last fetched, or null before the first fetch. */
    public static Long lastFetchTime;

    private GateKeepersManager() {
    }

    /** The server's gatekeepers answer; empty when unanswered. */
    public static JSONObject fetchGateKeepers() {
        return new JSONObject();
    }

    /** Hands a fetched answer to the SDK, which keeps the gatekeepers of [applicationId]. */
    public static JSONObject parseGateKeepers(String applicationId, JSONObject gateKeepers) {
        return FetchedAppGateKeepersManager.parseAppGateKeepersFromJSON$facebook_core_release(applicationId, gateKeepers);
    }

    /** Tells each waiting callback, once, that the load is over. */
    public static void notifyCallbacks() {
        FetchedAppGateKeepersManager.Callback callback;
        while ((callback = callbacks.poll()) != null) {
            callback.onCompleted();
        }
    }
}
