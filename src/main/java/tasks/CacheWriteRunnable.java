/*
 * Runs one of three small jobs chosen by kind. Kind 1 stops performance collection for a
 * transaction. Any kind other than 0 and 1 writes a span context to the cached trace file, or
 * deletes that file when no span context is given.
 */
package tasks;

import androidx.room.QueryInterceptorDatabase;

import io.sentry.DefaultTransactionPerformanceCollector;
import io.sentry.ITransaction;
import io.sentry.SpanContext;
import io.sentry.cache.ScopeCacheFiles;
import io.sentry.cache.ScopeCacheObserver;

import kotlin.jvm.internal.Intrinsics;

public final class CacheWriteRunnable implements Runnable {
    /**
     * Kinds 0 and 1 have their own branches, and every other value takes the trace-cache branch.
     */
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
                ScopeCacheObserver scopeCache = (ScopeCacheObserver) first;
                SpanContext traceFile = (SpanContext) second;
                // A null trace takes a different call from a non-null one. Both calls target the
                // same "trace.json" name under ".scope-cache" of scopeCache.options.
                if (traceFile == null) {
                    // A null trace removes the cached file rather than writing an empty entry.
                    ScopeCacheFiles.delete(scopeCache.options, ".scope-cache", "trace.json");
                    return;
                } else {
                    ScopeCacheFiles.store(scopeCache.options, traceFile, ".scope-cache", "trace.json");
                    return;
                }
        }
    }
}
