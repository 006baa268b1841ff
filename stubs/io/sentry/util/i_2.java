// Stand-in for Sentry's package-private TracingUtils.PropagationContextHolder: the slot a scope callback fills
// with the propagation context it read.
package io.sentry.util;

import io.sentry.PropagationContext;

/** Holds the holder type. */
public final class i_2 {
    private i_2() {
    }

    /** The propagation context read from a scope, or null before one is read. */
    public static final class a_2 {
        public PropagationContext a;
    }
}
