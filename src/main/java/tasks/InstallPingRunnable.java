package tasks;

import android.content.Context;
import android.content.SharedPreferences;

import collections.EmptyItems;

import crashguard.CrashGuard;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.i0_2;

import java.util.List;

import ondevice.OnDeviceProcessing;
import ondevice.RemoteServiceClient;

import runtime.KotlinChecks;

/**
 * kind selects the branch and how first, second and third are cast.
 */
public final class InstallPingRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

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
                QueryInterceptor queryInterceptor = (QueryInterceptor) first;
                String sql = (String) second;
                List<Object> list = (List) third;
                KotlinChecks.checkParameter(queryInterceptor, "this$0");
                KotlinChecks.checkParameter(sql, "$sql");
                KotlinChecks.checkParameter(list, "$inputArguments");
                throw null;
            case 1:
                OnDeviceProcessing onDeviceProcessing = OnDeviceProcessing.INSTANCE;
                Context context = (Context) first;
                String applicationId = (String) second;
                String appId = (String) third;
                if (!CrashGuard.isDisabled(OnDeviceProcessing.class)) {
                    try {
                        KotlinChecks.checkParameter(context, "$context");
                        SharedPreferences sharedPreferences = context.getSharedPreferences(applicationId, 0);
                        // The key is "pingForOnDevice" followed by appId, stored in the
                        // preferences file named by applicationId. That gives one ping record per
                        // app id per file.
                        String pingKey = KotlinChecks.stringPlus("pingForOnDevice", appId);
                        // A stored 0 or a missing entry means no ping was recorded yet. The
                        // timestamp written below blocks any repeat.
                        if (sharedPreferences.getLong(pingKey, 0) == 0) {
                            RemoteServiceClient remoteService = RemoteServiceClient.INSTANCE;
                            if (!CrashGuard.isDisabled(RemoteServiceClient.class)) {
                                try {
                                    KotlinChecks.checkParameter(appId, "applicationId");
                                    RemoteServiceClient.INSTANCE.sendEvents(RemoteServiceClient.EventType.MOBILE_APP_INSTALL, appId, EmptyItems.INSTANCE);
                                } catch (Throwable t) {
                                    CrashGuard.onThrowable(RemoteServiceClient.class, t);
                                }
                            }
                            // The timestamp is written even when sending was skipped or threw. So
                            // the install ping is never retried for this key.
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putLong(pingKey, System.currentTimeMillis());
                            edit.apply();
                        }
                    } catch (Throwable t) {
                        CrashGuard.onThrowable(OnDeviceProcessing.class, t);
                    }
                }
                return;
            default:
                ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) first;
                i0_2 scopes = (i0_2) second;
                i0_2 otherScopes = (i0_2) third;
                activityLifecycleIntegration.getClass();
                ActivityLifecycleIntegration.g(scopes, otherScopes);
                return;
        }
    }
}
