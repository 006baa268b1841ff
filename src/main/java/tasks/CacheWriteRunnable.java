package tasks;

import io.sentry.cache.b_2;
import io.sentry.cache.h_2;
import io.sentry.j0_2;
import io.sentry.l3_2;

import runtime.KotlinChecks;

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
                QueryInterceptor queryInterceptor = (QueryInterceptor) first;
                String query = (String) second;
                KotlinChecks.checkParameter(queryInterceptor, "this$0");
                KotlinChecks.checkParameter(query, "$query");
                throw null;
            case 1:
                ((io.sentry.i_2) first).b((j0_2) second);
                return;
            default:
                h_2 scopeCache = (h_2) first;
                l3_2 traceFile = (l3_2) second;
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
