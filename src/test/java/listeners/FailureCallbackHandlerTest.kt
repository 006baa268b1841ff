/*
 * Tests three uses of FailureCallbackHandler, each built with different arguments: a failure
 * callback that returns the untranslated text, a runner that copies a Sentry scope's propagation
 * context into a holder, and a callable step that reads one byte from a traced stream.
 */
package listeners

import host.AppTestRunner
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.instrumentation.file.TracedFileInputStream
import io.sentry.util.PropagationContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import java.io.ByteArrayInputStream
import java.util.concurrent.atomic.AtomicInteger

@RunWith(AppTestRunner::class)
class FailureCallbackHandlerTest {
    @Test
    fun failedTranslationHandsBackTheOriginalText() {
        var shown: String? = null
        // The failure's message is not shown; the text passed at construction, Hello, is what
        // reaches the callback.
        FailureCallbackHandler({ text: String -> shown = text }, "Hello").onFailure(Exception("no model"))
        assertEquals("Hello", shown)
    }

    @Test
    fun scopeTraceIsCopiedWithItsBaggageFilledOnce() {
        val options = SentryOptions().apply {
            dsn = "https://pubkey@sentry.example/42"
            release = "app@1.0"
            environment = "test"
        }
        val scope = Scope(options)
        val holder = PropagationContextHolder()
        FailureCallbackHandler(holder, options).run(scope)

        val copy = holder.propagationContext
        // The holder gets a new context object carrying the scope's trace id, with baggage built
        // from the DSN's public key, the release and the environment, and then frozen.
        assertNotSame(scope.propagationContext, copy)
        assertEquals(scope.propagationContext.traceId, copy.traceId)
        val baggage = copy.baggage!!
        assertEquals(scope.propagationContext.traceId.toString(), baggage.traceId)
        assertEquals("pubkey", baggage.publicKey)
        assertEquals("app@1.0", baggage.release)
        assertEquals("test", baggage.environment)
        assertFalse(baggage.isMutable)

        // a frozen baggage is left as it is on the next call
        options.release = "app@2.0"
        FailureCallbackHandler(holder, options).run(scope)
        assertEquals("app@1.0", holder.propagationContext.baggage!!.release)
    }

    @Test
    fun readStepStoresTheByteAndTellsWhetherTheStreamEnded() {
        val stream = TracedFileInputStream(ByteArrayInputStream(byteArrayOf(65)))
        val result = AtomicInteger()
        // One byte, 65: the first call stores it and returns 1; the second finds the end, stores
        // -1 and returns 0.
        assertEquals(1, FailureCallbackHandler(stream, result).call())
        assertEquals(65, result.get())
        assertEquals(0, FailureCallbackHandler(stream, result).call())
        assertEquals(-1, result.get())
    }
}
