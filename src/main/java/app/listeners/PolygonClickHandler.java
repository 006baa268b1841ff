/*
 * Adapts one captured object to several callbacks. It can hold a Sentry options object for the
 * cached envelope directory, a colour space for clamped encoding, a MapNodeApplier for polygon
 * clicks, or a Ref that receives a transaction from a scope callback. Each method casts captured
 * to its own type, so an instance serves only the role matching what it was built with.
 */
package app.listeners;

import com.google.android.gms.maps.GoogleMap;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.google.android.gms.maps.model.Polygon;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;
import io.sentry.SentryOptions;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

import mapnodes.ClickListenersNode;
import mapnodes.MapNode;
import mapnodes.MapNodeApplier;
import mapnodes.PolygonNode;

import providers.LazyValue;

public final class PolygonClickHandler implements DoubleFunction, GoogleMap.OnPolygonClickListener, SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetDirPath, ScopeCallback, LazyValue.Supplier {
    public final Object captured;

    @Override
    public final String a() {
        return ((SentryOptions) this.captured).getCacheDirPath();
    }

    @Override
    public final String getDirPath() {
        // Delegates to a(), so both interfaces return the same cache directory path.
        return a();
    }

    @Override
    public final double invoke(double d) {
        RgbColorSpace colorSpace = (RgbColorSpace) this.captured;
        // Clamps into [min, max] before encoding, the reverse order of ListenerAdapter.invoke,
        // which decodes and then clamps.
        return colorSpace.oetf.invoke(RangesKt.coerceIn(d, colorSpace.min, colorSpace.max));
    }

    @Override
    public final void onPolygonClick(Polygon polygon) {
        Function1 handler;
        MapNodeApplier applier = (MapNodeApplier) this.captured;
        Intrinsics.checkNotNullParameter(polygon, "polygon");
        // The search matches the ground overlay handler. A node holding the clicked polygon
        // supplies its onClick and stops the scan. Otherwise the polygon listener of the last
        // ClickListenersNode is used, and null means no call.
        Iterator it = applier.nodes.iterator();
        search: while (true) {
            handler = null;
            while (it.hasNext()) {
                MapNode node = (MapNode) it.next();
                if (node instanceof PolygonNode) {
                    PolygonNode polygonNode = (PolygonNode) node;
                    polygonNode.getClass();
                    // The clicked polygon's own node takes the click.
                    if (Intrinsics.areEqual(polygonNode.polygon, polygon)) {
                        handler = polygonNode.onClick;
                        break search;
                    }
                }
                if (node instanceof ClickListenersNode) {
                    handler = (Function1) ((ClickListenersNode) node).polygonClick.getValue();
                }
            }
            break search;
        }
        if (handler != null) {
            handler.invoke(polygon);
        }
    }

    @Override
    public final void run(IScope scope) {
        Ref.ObjectRef transaction = (Ref.ObjectRef) this.captured;
        Intrinsics.checkNotNullParameter(transaction, "$transaction");
        Intrinsics.checkNotNullParameter(scope, "it");
        // Writes the scope's current transaction into the captured Ref for the caller to read
        // after the callback.
        transaction.element = scope.getTransaction();
    }

    public PolygonClickHandler(Object obj) {
        this.captured = obj;
    }
}
