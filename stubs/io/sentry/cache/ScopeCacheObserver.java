// Stand-in for Sentry's PersistingScopeObserver, whose options are private: the options whose cache folder the
// scope is kept in.
package io.sentry.cache;

import io.sentry.SentryOptions;

/** Keeps the scope on disk, under the cache folder of [options]. */
public final class ScopeCacheObserver {
    public final SentryOptions options;

    public ScopeCacheObserver(SentryOptions options) {
        this.options = options;
    }
}
