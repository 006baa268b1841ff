// Stand-in for Sentry's package-private FileIOSpanManager.FileIOCallable: the one I/O step a traced stream runs.
package io.sentry.instrumentation.file;

/** One I/O step; its result is what the traced call returns. */
public interface FileIOCallable {
    Object call();
}
