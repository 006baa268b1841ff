package tasks;

import android.content.Context;

import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import appconfig.GateKeepersManager;

import io.sentry.ISpan;
import io.sentry.android.core.ActivityLifecycleIntegration;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * One runnable serves several unrelated jobs. kind picks the branch and fixes how first, second
 * and third are cast, so a wrong kind for the arguments ends in a ClassCastException.
 */
public final class SwitchTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        Object obj = first;
        Object query = second;
        Object queryInterceptorProgram = third;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase queryInterceptor = (QueryInterceptorDatabase) obj;
                SupportSQLiteQuery sqlQuery = (SupportSQLiteQuery) query;
                QueryInterceptorProgram program = (QueryInterceptorProgram) queryInterceptorProgram;
                Intrinsics.checkNotNullParameter(queryInterceptor, "this$0");
                Intrinsics.checkNotNullParameter(sqlQuery, "$query");
                Intrinsics.checkNotNullParameter(program, "$queryInterceptorProgram");
                sqlQuery.getSql();
                throw null;
            case 1:
                GateKeepersManager gateKeepersManager = GateKeepersManager.INSTANCE;
                String applicationId = (String) obj;
                Context context = (Context) query;
                String key = (String) queryInterceptorProgram;
                Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(key, "$gateKeepersKey");
                gateKeepersManager.getClass();
                JSONObject gateKeepers = GateKeepersManager.fetchGateKeepers();
                // Only a non-empty fetch result replaces the stored gatekeepers, the preference
                // entry under key and lastFetchTime. An empty result leaves the previous cache and
                // time in place.
                if (gateKeepers.length() != 0) {
                    GateKeepersManager.parseGateKeepers(applicationId, gateKeepers);
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(key, gateKeepers.toString()).apply();
                    GateKeepersManager.lastFetchTime = System.currentTimeMillis();
                }
                // This runs after both outcomes of the length check, so callbacks are notified
                // even when nothing new was fetched.
                GateKeepersManager.notifyCallbacks();
                // The loading flag is cleared only after callbacks have run, so a new load cannot
                // start while they are still being notified.
                GateKeepersManager.isLoading.set(false);
                return;
            default:
                ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) obj;
                ISpan firstHandle = (ISpan) query;
                ISpan secondHandle = (ISpan) queryInterceptorProgram;
                activityLifecycleIntegration.getClass();
                // The first frame is drawn: the initial-display span ends now, and a full-display
                // span that already ended is moved to end with it.
                if (secondHandle != null && !secondHandle.isFinished()) {
                    secondHandle.finish();
                }
                if (firstHandle != null && firstHandle.isFinished() && secondHandle != null) {
                    firstHandle.updateEndDate(secondHandle.getFinishDate());
                }
                return;
        }
    }
}
