// Stand-in for Sentry's SentryFileInputStream, whose delegate stream is private: the stream a traced read reads
// from, and the public factory, handed on to io.sentry.instrumentation.file.SentryFileInputStream.Factory.
package io.sentry.instrumentation.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** A traced file stream: [n] is the stream the reads go to. */
public final class f_2 {
    public final InputStream n;

    public f_2(InputStream delegate) {
        this.n = delegate;
    }

    /** Makes traced file streams. */
    public static final class a_2 {
        private a_2() {
        }

        /** Wraps an open file stream so that Sentry traces its reads. */
        public static InputStream a(FileInputStream stream, File file) throws FileNotFoundException {
            return SentryFileInputStream.Factory.create(stream, file);
        }
    }
}
