/*
 * One class serves three unrelated callbacks, and each method casts the two constructor fields to
 * its own pair of types. The scope callback fills trace baggage and hands the resulting
 * propagation context to a holder. The file callable reads one byte through a traced stream. The
 * failure listener passes the original text back and logs the error. Which objects were passed as
 * first and second decides which method may be called, since any other method's casts would throw
 * ClassCastException.
 */
package listeners;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.OnFailureListener;

import io.sentry.IScope;
import io.sentry.PropagationContext;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.instrumentation.file.FileIOCallable;
import io.sentry.instrumentation.file.TracedFileInputStream;
import io.sentry.util.PropagationContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class FailureCallbackHandler implements OnFailureListener, FileIOCallable, ScopeCallback {
    public final Object first;
    public final Object second;

    public FailureCallbackHandler(Object first, Object obj) {
        this.first = first;
        this.second = obj;
    }

    @Override // io.sentry.ScopeCallback
    public final void run(IScope scope) {
        PropagationContext propagationContext;
        PropagationContextHolder holder = (PropagationContextHolder) this.first;
        SentryOptions options = (SentryOptions) this.second;
        // The handler is built with the options first and the scope second, the order in which
        // applyTraceHeaders casts them.
        ScopeUpdateHandler scopeUpdateHandler = new ScopeUpdateHandler(options, scope);
        // Headers are applied and the context copied under the scope's lock. The holder thus
        // receives a copy that matches the applied headers.
        propagationContext = scope.withPropagationContext(scopeUpdateHandler::applyTraceHeaders);
        holder.propagationContext = propagationContext;
    }

    @Override // io.sentry.instrumentation.file.FileIOCallable
    public final Object call() {
        try {
            TracedFileInputStream stream = (TracedFileInputStream) this.first;
            AtomicInteger result = (AtomicInteger) this.second;
            // Reads straight from the wrapped stream and stores the byte, or -1 at end of stream,
            // in result. A read of 65 stores 65 and returns 1; a read of -1 stores -1 and returns
            // 0.
            int read = stream.delegate.read();
            result.set(read);
            return read != -1 ? 1 : 0;
        } catch (Throwable thrown) {
            // Any throwable, including checked ones such as IOException, propagates unchanged
            // instead of being wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        Function1 translation = (Function1) this.first;
        String string = (String) this.second;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        Intrinsics.checkNotNullParameter(string, "$string");
        Intrinsics.checkNotNullParameter(e, "e");
        // On failure the callback still receives text: the untranslated input string. The error is
        // logged only after the callback returns.
        translation.invoke(string);
        Log.e("MLKitError", "Translation failed " + e);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
