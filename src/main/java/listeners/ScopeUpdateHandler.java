package listeners;

import alerts.AlertHelper;

import appconfig.AppSettings;

import callbacks.Function1Callback;

import codeless.CodelessSession;
import codeless.IndexingTrigger;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import crashguard.CrashGuard;

import dsn.ParsedDsn;

import fcm.PendingRequests;

import io.sentry.SentryOptions;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.j0_2;
import io.sentry.protocol.a0_2;
import io.sentry.q1_2;
import io.sentry.r1_2;
import io.sentry.s1_2;

import jobs.StringJobRunnable;

import runtime.KotlinChecks;

import sdk.SdkCore;
import sdk.UserSettings;

/**
 * The (Object, String) constructor stores the string in first and the object in second, the
 * reverse of its parameter order.
 */
public final class ScopeUpdateHandler implements OnSuccessListener, IndexingTrigger.Listener, Continuation, s1_2 {
    public final Object first;
    public final Object second;

    public ScopeUpdateHandler(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public ScopeUpdateHandler(Object obj, String str) {
        this.second = obj;
        this.first = str;
    }

    @Override // codeless.IndexingTrigger.Listener
    public final void onTriggered() {
        AppSettings settings = (AppSettings) this.second;
        String appId = (String) this.first;
        CodelessSession codelessSession = CodelessSession.INSTANCE;
        if (!CrashGuard.isDisabled(CodelessSession.class)) {
            try {
                KotlinChecks.checkParameter(appId, "$appId");
                boolean codelessSetupEnabled = false;
                // Codelessness runs only when both settings are on. Null settings count as off.
                // The user setting stays off when UserSettings is disabled or throws.
                boolean settingsEnabled = settings != null && settings.codelessEnabled;
                SdkCore sdk = SdkCore.INSTANCE;
                UserSettings userSettings = UserSettings.INSTANCE;
                if (!CrashGuard.isDisabled(UserSettings.class)) {
                    try {
                        UserSettings.INSTANCE.ensureInitialized();
                        codelessSetupEnabled = UserSettings.codelessSetting.isEnabled();
                    } catch (Throwable t) {
                        CrashGuard.onThrowable(UserSettings.class, t);
                    }
                }
                if (settingsEnabled && codelessSetupEnabled) {
                    CodelessSession session = CodelessSession.INSTANCE;
                    session.getClass();
                    if (!CrashGuard.isDisabled(session)) {
                        try {
                            // The flag is set before the job is submitted, so a later trigger does
                            // not submit the session check a second time.
                            if (!CodelessSession.sessionCheckStarted) {
                                CodelessSession.sessionCheckStarted = true;
                                SdkCore.executor().execute(new StringJobRunnable(appId, 3));
                            }
                        } catch (Throwable t) {
                            CrashGuard.onThrowable(session, t);
                        }
                    }
                }
            } catch (Throwable t) {
                CrashGuard.onThrowable(CodelessSession.class, t);
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        PendingRequests pendingRequests = (PendingRequests) this.second;
        String key = (String) this.first;
        // Removal happens under the lock on pendingRequests. The same task is returned so the
        // chain continues with its original result.
        synchronized (pendingRequests) {
            pendingRequests.requestsByKey.remove(key);
            return task;
        }
    }

    public final void applyTraceHeaders(q1_2 propagationContext) {
        SentryOptions options = (SentryOptions) this.first;
        r1_2 scope = (r1_2) this.second;
        io.sentry.c_2 baggage = propagationContext.e;
        // A new baggage is stored back into the context, so later calls reuse it.
        if (baggage == null) {
            baggage = new io.sentry.c_2(options.getLogger());
            propagationContext.e = baggage;
        }
        // Entries are filled only while baggage.c is true, and c is cleared afterwards. So this
        // block runs at most once per baggage object.
        if (baggage.c) {
            q1_2 scopeContext = scope.r;
            a0_2 user = scope.d;
            baggage.e("sentry-trace_id", scopeContext.a.toString());
            baggage.e("sentry-public_key", (String) new ParsedDsn(options.getDsn()).publicKey);
            baggage.e("sentry-release", options.getRelease());
            baggage.e("sentry-environment", options.getEnvironment());
            baggage.e("sentry-user_segment", user != null ? io.sentry.c_2.d(user) : null);
            baggage.e("sentry-transaction", null);
            baggage.e("sentry-sample_rate", null);
            baggage.e("sentry-sampled", null);
            baggage.c = false;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        String languageCode = (String) this.first;
        Function1Callback isDownloaded = (Function1Callback) this.second;
        Void result = (Void) obj;
        KotlinChecks.checkParameter(languageCode, "$languageCode");
        KotlinChecks.checkParameter(isDownloaded, "$isDownloaded");
        // The language code is stored before the callback is told the download succeeded.
        AlertHelper.languageCode = languageCode;
        Boolean bool = Boolean.TRUE;
        isDownloaded.invoke(bool);
    }

    @Override // io.sentry.s1_2
    public final void c(r1_2 scope) {
        ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) this.first;
        j0_2 transaction = (j0_2) this.second;
        activityLifecycleIntegration.getClass();
        synchronized (scope.n) {
            // The comparison and the call happen together under scope.n, so scope.b cannot change
            // between them.
            if (scope.b == transaction) {
                scope.a();
            }
        }
    }
}
