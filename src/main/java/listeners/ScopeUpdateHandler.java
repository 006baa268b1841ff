/*
 * Holds two objects and serves four callbacks, each casting them its own way. A shake listener may
 * start a one-time codeless session check, and a task continuation drops a key from pending
 * requests. A success listener records a downloaded language and reports true, and a scope
 * callback clears a transaction only if it is still current. applyTraceHeaders is not an interface
 * method: FailureCallbackHandler passes it to scope.withPropagationContext to fill and freeze
 * trace baggage on the context.
 */
package listeners;

import codeless.CodelessSession;

import com.facebook.FacebookSdk;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import dsn.ParsedDsn;

import fcm.PendingRequests;

import helpers.AlertHelper;

import io.sentry.Baggage;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.protocol.User;

import jobs.StringJobRunnable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScopeUpdateHandler implements OnSuccessListener, ViewIndexingTrigger.OnShakeListener, Continuation, ScopeCallback {
    public final Object first;
    public final Object second;

    /**
     * Stores the arguments in order, with the first argument in first and the second in second.
     */
    public ScopeUpdateHandler(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * This overload reverses the order: the string goes to first and the object to second. Java
     * picks it whenever the second argument is statically a String, which gives onShake and then
     * the appId or key in first.
     */
    public ScopeUpdateHandler(Object obj, String str) {
        this.second = obj;
        this.first = str;
    }

    @Override // com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
    public final void onShake() {
        FetchedAppSettings settings = (FetchedAppSettings) this.second;
        String appId = (String) this.first;
        CodelessSession codelessSession = CodelessSession.INSTANCE;
        // If CodelessSession is flagged as crashing, a shake does nothing at all.
        if (!CrashShieldHandler.isObjectCrashing(CodelessSession.class)) {
            try {
                Intrinsics.checkNotNullParameter(appId, "$appId");
                boolean codelessSetupEnabled = false;
                // Codelessness runs only when both settings are on. Null settings count as off.
                // The user setting stays off when UserSettingsManager is disabled or throws.
                boolean settingsEnabled = settings != null && settings.getCodelessEventsEnabled();
                FacebookSdk sdk = FacebookSdk.INSTANCE;
                UserSettingsManager userSettings = UserSettingsManager.INSTANCE;
                if (!CrashShieldHandler.isObjectCrashing(UserSettingsManager.class)) {
                    try {
                        codelessSetupEnabled = UserSettingsManager.getCodelessSetupEnabled();
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, UserSettingsManager.class);
                    }
                }
                if (settingsEnabled && codelessSetupEnabled) {
                    CodelessSession session = CodelessSession.INSTANCE;
                    session.getClass();
                    if (!CrashShieldHandler.isObjectCrashing(session)) {
                        try {
                            // The flag is set before the job is submitted, so later shakes skip
                            // the submit; this method never clears it.
                            if (!CodelessSession.sessionCheckStarted) {
                                CodelessSession.sessionCheckStarted = true;
                                // The check runs on the SDK executor with appId, not on the thread
                                // that reported the shake.
                                FacebookSdk.getExecutor().execute(new StringJobRunnable(appId, 3));
                            }
                        } catch (Throwable t) {
                            CrashShieldHandler.handleThrowable(t, session);
                        }
                    }
                }
            } catch (Throwable t) {
                CrashShieldHandler.handleThrowable(t, CodelessSession.class);
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        PendingRequests pendingRequests = (PendingRequests) this.second;
        String key = (String) this.first;
        // The removal happens while holding the pendingRequests monitor. The incoming task itself
        // is returned unchanged as the continuation's value.
        synchronized (pendingRequests) {
            pendingRequests.requestsByKey.remove(key);
            return task;
        }
    }

    public final void applyTraceHeaders(PropagationContext propagationContext) {
        SentryOptions options = (SentryOptions) this.first;
        IScope scope = (IScope) this.second;
        Baggage baggage = propagationContext.getBaggage();
        // Missing baggage is created with the options' logger and attached to the context, so the
        // context always ends up with baggage.
        if (baggage == null) {
            baggage = new Baggage(options.getLogger());
            propagationContext.setBaggage(baggage);
        }
        // Entries are filled only while the baggage is mutable, and it is frozen afterwards. So
        // this block runs at most once per baggage object.
        if (baggage.isMutable()) {
            // The trace id comes from the scope's own propagation context, not from the context
            // passed in.
            PropagationContext scopeContext = scope.getPropagationContext();
            User user = scope.getUser();
            baggage.set("sentry-trace_id", scopeContext.getTraceId().toString());
            // The public key is parsed from the DSN each time this block runs.
            baggage.set("sentry-public_key", new ParsedDsn(options.getDsn()).publicKey);
            baggage.set("sentry-release", options.getRelease());
            baggage.set("sentry-environment", options.getEnvironment());
            baggage.set("sentry-user_segment", user != null ? user.getSegment() : null);
            baggage.set("sentry-transaction", null);
            baggage.set("sentry-sample_rate", null);
            baggage.set("sentry-sampled", null);
            baggage.freeze();
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        String languageCode = (String) this.first;
        Function1 isDownloaded = (Function1) this.second;
        Intrinsics.checkNotNullParameter(languageCode, "$languageCode");
        Intrinsics.checkNotNullParameter(isDownloaded, "$isDownloaded");
        // The language is recorded before the callback hears true, so the callback can already
        // rely on it. The task result itself is ignored.
        AlertHelper.INSTANCE.setLangLocal(languageCode);
        isDownloaded.invoke(Boolean.TRUE);
    }

    @Override // io.sentry.ScopeCallback
    public final void run(IScope scope) {
        ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) this.first;
        ITransaction transaction = (ITransaction) this.second;
        // getClass() throws on a null integration before the scope is touched.
        activityLifecycleIntegration.getClass();
        // The comparison and the call happen together under the scope's transaction lock, so the
        // transaction cannot change between them.
        scope.withTransaction(current -> {
            // This is an identity check: only this exact transaction is cleared, and a different
            // one set on the scope since then is kept.
            if (current == transaction) {
                scope.clearTransaction();
            }
        });
    }
}
