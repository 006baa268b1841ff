/*
 * Checks three ScopeUpdateHandler constructions, each given different arguments typed as Any, and
 * the method each one answers to. A downloaded translation model sets AlertHelper.langLocal before
 * the caller's callback hears true. A finished token request removes only its own key from
 * PendingRequests. Running against a Sentry scope clears the scope's transaction only when it is
 * the tracer the handler was built with.
 */
package listeners

import com.google.android.gms.tasks.Tasks
import fcm.PendingRequests
import helpers.AlertHelper
import host.AppTestRunner
import host.activityIntegration
import io.sentry.NoOpHub
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.SentryTracer
import io.sentry.TransactionContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ScopeUpdateHandlerTest {
    @Test
    fun downloadedModelSetsTheLanguageThenTellsTheCaller() {
        var downloaded: Boolean? = null
        // The callback asserts inside itself that the language is already "fr", so the order is
        // checked too: language first, then the caller; a null result still reports true.
        ScopeUpdateHandler("fr" as Any, { ok: Boolean -> downloaded = ok; assertEquals("fr", AlertHelper.langLocal) } as Any)
            .onSuccess(null)
        assertEquals(true, downloaded)
    }

    @Test
    fun finishedRequestLeavesThePendingMap() {
        val pending = PendingRequests()
        val task = Tasks.forResult("token")
        // Both keys map to the same task, so the surviving other key shows removal goes by the
        // handler's own key, not by the task value.
        pending.requestsByKey["sender|*"] = task
        pending.requestsByKey["other|*"] = task
        assertSame(task, ScopeUpdateHandler(pending, "sender|*").then(task))
        assertEquals(setOf("other|*"), pending.requestsByKey.keys)
    }

    @Test
    fun scopeTransactionIsClearedOnlyWhenItIsTheFinishedOne() {
        val scope = Scope(SentryOptions())
        val current = SentryTracer(TransactionContext("Main", "ui.load"), NoOpHub.getInstance())
        val other = SentryTracer(TransactionContext("Other", "ui.load"), NoOpHub.getInstance())
        scope.transaction = current
        val integration = activityIntegration()
        // A different transaction leaves the scope untouched; only the identical tracer clears
        // both the transaction and its name.
        ScopeUpdateHandler(integration, other as Any).run(scope)
        assertSame(current, scope.transaction)
        ScopeUpdateHandler(integration, current as Any).run(scope)
        assertNull(scope.transaction)
        assertTrue(scope.transactionName == null)
    }
}
