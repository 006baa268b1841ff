// Stand-in for Sentry's package-private TracingUtils.PropagationContextHolder: the slot a scope callback fills
// with the propagation context it read.
package io.sentry.util;

import io.sentry.PropagationContext;

/** The propagation context read from a scope, or null before one is read. */
public final class PropagationContextHolder {
    public PropagationContext propagationContext;
}
