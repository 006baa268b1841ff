// Stand-in for Sentry's PersistingScopeObserver, whose options are private: the options whose cache folder the
// scope is kept in.
package io.sentry.cache;

import io.sentry.SentryOptions;

/** Keeps the scope on disk, under the cache folder of [a]. */
public final class h_2 {
    public final SentryOptions a;

    public h_2(SentryOptions options) {
        this.a = options;
    }
}
