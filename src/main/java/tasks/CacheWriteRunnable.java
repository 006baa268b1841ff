package tasks;

import androidx.room.QueryInterceptorDatabase;

import io.sentry.DefaultTransactionPerformanceCollector;
import io.sentry.ITransaction;
import io.sentry.SpanContext;
import io.sentry.cache.b_2;
import io.sentry.cache.h_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind selects the branch and the types that first and second are cast to. A mismatch fails with a
 * ClassCastException.
 */
public final class CacheWriteRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CacheWriteRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase queryInterceptor = (QueryInterceptorDatabase) first;
                String query = (String) second;
                Intrinsics.checkNotNullParameter(queryInterceptor, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                throw null;
            case 1:
                ((DefaultTransactionPerformanceCollector) first).stop((ITransaction) second);
                return;
            default:
                h_2 scopeCache = (h_2) first;
                SpanContext traceFile = (SpanContext) second;
                // A null trace takes a different call from a non-null one. Both calls target the
                // same "trace.json" name under ".scope-cache" of scopeCache.a.
                if (traceFile == null) {
                    b_2.a(scopeCache.a, ".scope-cache", "trace.json");
                    return;
                } else {
                    b_2.d(scopeCache.a, traceFile, ".scope-cache", "trace.json");
                    return;
                }
        }
    }
}
