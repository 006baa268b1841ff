/*
 * Checks two jobs of CacheWriteRunnable. With 2 and a ScopeCacheObserver, it writes the given
 * trace to the scope cache under the options' cache directory, and it deletes that file when the
 * trace is null. With 1 and a performance collector, it ends collection for a transaction, which
 * reaches each continuous collector's clear.
 */
package tasks

import host.AppTestRunner
import io.sentry.DefaultTransactionPerformanceCollector
import io.sentry.IPerformanceContinuousCollector
import io.sentry.ISpan
import io.sentry.NoOpHub
import io.sentry.SentryOptions
import io.sentry.SentryTracer
import io.sentry.TransactionContext
import io.sentry.SpanContext
import io.sentry.cache.ScopeCacheObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import java.io.File

@RunWith(AppTestRunner::class)
class CacheWriteRunnableTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun traceIsStoredAndDeletedInTheScopeCache() {
        // cacheDirPath points the scope cache into the temporary folder, which the rule deletes
        // after the test, so the file is found at a known path.
        val options = SentryOptions().apply { cacheDirPath = folder.root.path }
        val observer = ScopeCacheObserver(options)
        val trace = SpanContext("ui.load")
        val file = File(folder.root, ".scope-cache/trace.json")

        CacheWriteRunnable(2, observer, trace).run()
        val json = file.readText()
        // The file is matched on its trace id and op text rather than parsed, which is enough to
        // show this SpanContext was written.
        assertTrue(json.contains(trace.traceId.toString()))
        assertTrue(json.contains("\"op\":\"ui.load\""))

        // A null trace removes the cached file instead of writing an empty one.
        CacheWriteRunnable(2, observer, null).run()
        assertFalse(file.exists())
    }

    @Test
    fun timedOutTransactionStopsPerformanceCollection() {
        var cleared = 0
        val options = SentryOptions().apply {
            addPerformanceCollector(object : IPerformanceContinuousCollector {
                override fun onSpanStarted(span: ISpan) {}
                override fun onSpanFinished(span: ISpan) {}
                // Counts calls, so the test can show that stopping the transaction clears the
                // continuous collector exactly once.
                override fun clear() { cleared++ }
            })
        }
        val collector = DefaultTransactionPerformanceCollector(options)
        val transaction = SentryTracer(TransactionContext("Main", "ui.load"), NoOpHub.getInstance())
        // Collection is started for this transaction first, so that the run has one to stop.
        collector.start(transaction)
        CacheWriteRunnable(1, collector, transaction).run()
        assertEquals(1, cleared)
    }
}
