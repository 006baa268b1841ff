// Stand-in for Sentry's package-private file I/O span manager (FileIOSpanManager): only its callable type, the
// one I/O step a traced stream runs.
package io.sentry.instrumentation.file;

/** Holds the I/O step type. */
public final class a_2 {
    private a_2() {
    }

    /** One I/O step; its result is what the traced call returns. */
    public interface a_3 {
        Object call();
    }
}
