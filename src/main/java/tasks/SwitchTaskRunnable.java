/*
 * Runs one of several jobs chosen by kind, with three inputs. Kind 1 refreshes gatekeepers: it
 * fetches, parses and caches them, then notifies callbacks and clears the loading flag. The
 * default kind finishes the initial-display span if it is still open, and moves the end of an
 * already finished full-display span to match it.
 */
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
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase queryInterceptor = (QueryInterceptorDatabase) first;
                SupportSQLiteQuery sqlQuery = (SupportSQLiteQuery) second;
                QueryInterceptorProgram program = (QueryInterceptorProgram) third;
                Intrinsics.checkNotNullParameter(queryInterceptor, "this$0");
                Intrinsics.checkNotNullParameter(sqlQuery, "$query");
                Intrinsics.checkNotNullParameter(program, "$queryInterceptorProgram");
                sqlQuery.getSql();
                throw null;
            case 1:
                GateKeepersManager gateKeepersManager = GateKeepersManager.INSTANCE;
                String applicationId = (String) first;
                Context context = (Context) second;
                String key = (String) third;
                Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(key, "$gateKeepersKey");
                gateKeepersManager.getClass();
                JSONObject gateKeepers = GateKeepersManager.fetchGateKeepers();
                // An empty response keeps the previous parsed values, cache and lastFetchTime, but
                // callbacks are still notified and the loading flag is still cleared.
                if (gateKeepers.length() != 0) {
                    GateKeepersManager.parseGateKeepers(applicationId, gateKeepers);
                    // The fetched JSON is stored as a string under the caller's key in the
                    // gatekeepers preferences file.
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(key, gateKeepers.toString()).apply();
                    GateKeepersManager.lastFetchTime = System.currentTimeMillis();
                }
                GateKeepersManager.notifyCallbacks();
                // Notifying callbacks and clearing isLoading happen only when nothing above threw.
                GateKeepersManager.isLoading.set(false);
                return;
            default:
                ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration) first;
                ISpan fullDisplaySpan = (ISpan) second;
                ISpan initialDisplaySpan = (ISpan) third;
                // getClass() throws on a null integration before either span is touched.
                activityLifecycleIntegration.getClass();
                // The first frame is drawn: the initial-display span ends now, and a full-display
                // span that already ended is moved to end with it.
                if (initialDisplaySpan != null && !initialDisplaySpan.isFinished()) {
                    initialDisplaySpan.finish();
                }
                // Any finished full-display span takes the initial span's finish date, whether it
                // ended earlier or later. For example, one that ended at 1.2 s, with the initial
                // span ending at 1.5 s, now ends at 1.5 s.
                if (fullDisplaySpan != null && fullDisplaySpan.isFinished() && initialDisplaySpan != null) {
                    fullDisplaySpan.updateEndDate(initialDisplaySpan.getFinishDate());
                }
                return;
        }
    }
}
