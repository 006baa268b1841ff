// Stand-in for Firebase Messaging's package-private WithinAppServiceConnection: only its queued request type.
package fcm;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Hands intents to the app's messaging service. */
public final class ServiceConnectionHelper {
    private ServiceConnectionHelper() {
    }

    /** An intent waiting for the service, completed once the service has handled it. */
    public static final class QueuedIntent {
        public final Intent intent;
        public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

        public QueuedIntent(Intent intent) {
            this.intent = intent;
        }
    }
}
