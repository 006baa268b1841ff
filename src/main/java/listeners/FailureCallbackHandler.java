package listeners;

import callbacks.Function1Callback;

import com.google.android.gms.tasks.OnFailureListener;

import io.sentry.SentryOptions;
import io.sentry.q1_2;
import io.sentry.r1_2;
import io.sentry.s1_2;

import java.util.concurrent.atomic.AtomicInteger;

import logging.AppLogUtil;

import runtime.KotlinChecks;

/**
 * first and second are cast differently in each callback. An instance must be built with the pair
 * its callback expects.
 */
public final class FailureCallbackHandler implements OnFailureListener, io.sentry.instrumentation.file.a_2.a_3, s1_2 {
    public final Object first;
    public final Object second;

    public FailureCallbackHandler(Object first, Object obj) {
        this.first = first;
        this.second = obj;
    }

    @Override // io.sentry.s1_2
    public final void c(r1_2 scope) {
        q1_2 propagationContext;
        io.sentry.util.i_2.a_2 holder = (io.sentry.util.i_2.a_2) this.first;
        SentryOptions options = (SentryOptions) this.second;
        ScopeUpdateHandler scopeUpdateHandler = new ScopeUpdateHandler(options, scope);
        // Headers are applied and the context copied under scope.o. The holder thus receives a
        // copy that matches the applied headers.
        synchronized (scope.o) {
            scopeUpdateHandler.applyTraceHeaders(scope.r);
            propagationContext = new q1_2(scope.r);
        }
        holder.a = propagationContext;
    }

    @Override // io.sentry.instrumentation.file.a_2.a_3
    public final Object call() {
        try {
            io.sentry.instrumentation.file.f_2 stream = (io.sentry.instrumentation.file.f_2) this.first;
            AtomicInteger result = (AtomicInteger) this.second;
            int read = stream.n.read();
            result.set(read);
            // The byte read is stored in result, and 1 is returned unless the stream ended. For
            // example, reading 65 stores 65 and returns 1, while -1 stores -1 and returns 0.
            return read != -1 ? 1 : 0;
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so any throwable, checked ones included, leaves
            // unchanged. The throw keyword only satisfies the compiler.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        Function1Callback translation = (Function1Callback) this.first;
        String string = (String) this.second;
        KotlinChecks.checkParameter(translation, "$translation");
        KotlinChecks.checkParameter(string, "$string");
        KotlinChecks.checkParameter(e, "e");
        // On failure the callback still gets the original string, so the caller always has text to
        // use.
        translation.invoke(string);
        AppLogUtil.logFailure("MLKitError", "Translation failed " + e);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
