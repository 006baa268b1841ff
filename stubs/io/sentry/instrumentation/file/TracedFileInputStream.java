// Stand-in for Sentry's SentryFileInputStream, whose delegate stream is private: the stream a traced read reads
// from.
package io.sentry.instrumentation.file;

import java.io.InputStream;

/** A traced file stream: [delegate] is the stream the reads go to. */
public final class TracedFileInputStream {
    public final InputStream delegate;

    public TracedFileInputStream(InputStream delegate) {
        this.delegate = delegate;
    }
}
