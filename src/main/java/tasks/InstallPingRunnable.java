/*
 * Runs one of several jobs chosen by kind, with three inputs. Kind 1 sends an on-device install
 * event once per app id and records the send time in shared preferences. The default kind ends a
 * full-display span that is still open once its deadline passes. Both paths do nothing when the
 * work is already done: a stored ping time in one case, a finished span in the other.
 */
package tasks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.QueryInterceptorDatabase;

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import io.sentry.ISpan;
import io.sentry.SentryDate;
import io.sentry.SpanStatus;
import io.sentry.android.core.ActivityLifecycleIntegration;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InstallPingRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Unlike the two-input runnables, kind comes last here, after the three objects.
     */
    public InstallPingRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase queryInterceptor = (QueryInterceptorDatabase) first;
                String sql = (String) second;
                List<Object> list = (List) third;
                Intrinsics.checkNotNullParameter(queryInterceptor, "this$0");
                Intrinsics.checkNotNullParameter(sql, "$sql");
                Intrinsics.checkNotNullParameter(list, "$inputArguments");
                throw null;
            case 1:
                OnDeviceProcessingManager onDeviceProcessing = OnDeviceProcessingManager.INSTANCE;
                Context context = (Context) first;
                String applicationId = (String) second;
                String appId = (String) third;
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(context, "$context");
                        // The preferences file is named by applicationId, while the key and the
                        // event use appId; appId "123" gives the key "pingForOnDevice123".
                        SharedPreferences sharedPreferences = context.getSharedPreferences(applicationId, 0);
                        String pingKey = Intrinsics.stringPlus("pingForOnDevice", appId);
                        // A stored 0, or no value at all, means no ping is recorded yet. Any other
                        // timestamp skips both the send and the write.
                        if (sharedPreferences.getLong(pingKey, 0) == 0) {
                            RemoteServiceWrapper remoteService = RemoteServiceWrapper.INSTANCE;
                            if (!CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper.class)) {
                                try {
                                    Intrinsics.checkNotNullParameter(appId, "applicationId");
                                    RemoteServiceWrapper.sendInstallEvent(appId);
                                } catch (Throwable t) {
                                    CrashShieldHandler.handleThrowable(t, RemoteServiceWrapper.class);
                                }
                            }
                            // The timestamp is written even when the send threw or
                            // RemoteServiceWrapper is disabled, since those failures are caught
                            // above. A failed send is therefore not retried while the key stays
                            // stored.
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putLong(pingKey, System.currentTimeMillis());
                            edit.apply();
                        }
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, OnDeviceProcessingManager.class);
                    }
                }
                return;
            default:
                ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) first;
                ISpan fullDisplaySpan = (ISpan) second;
                ISpan initialDisplaySpan = (ISpan) third;
                // getClass() throws on a null integration before either span is read.
                activityLifecycleIntegration.getClass();
                // The full-display span outlived its deadline: it ends as DEADLINE_EXCEEDED where the
                // initial-display span ended, or where it started.
                if (fullDisplaySpan != null && !fullDisplaySpan.isFinished()) {
                    // If the initial-display span finished at 2 s, the full-display span ends at 2
                    // s. If initialDisplaySpan is null or has no finish date, the full-display
                    // span ends at its own start, giving zero length.
                    SentryDate end = initialDisplaySpan != null ? initialDisplaySpan.getFinishDate() : null;
                    fullDisplaySpan.finish(SpanStatus.DEADLINE_EXCEEDED, end != null ? end : fullDisplaySpan.getStartDate());
                }
                return;
        }
    }
}
