package app.listeners;

import checks.NullChecks;
import checks.ObjectHolder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;

import io.sentry.r0_2;
import io.sentry.r1_2;
import io.sentry.s0_2;
import io.sentry.s1_2;

import java.util.Iterator;

import lambdas.UnaryCallback;

import mapnodes.ClickListenersNode;
import mapnodes.MapNode;
import mapnodes.MapNodeApplier;
import mapnodes.PolygonNode;

import numeric.Ranges;

import providers.LazyValue;

/**
 * The captured object is cast to a different type by each interface method.
 */
public final class PolygonClickHandler implements Handler, GoogleMap.OnPolygonClickListener, r0_2.b_2, s1_2, LazyValue.Supplier {
    public final Object captured;

    @Override
    public final Object a() {
        return ((s0_2) this.captured).x();
    }

    @Override
    public final double transform(double d) {
        RgbColorSpace colorSpace = (RgbColorSpace) this.captured;
        // The input is clamped to the color space range before the transfer function, the reverse
        // of the adapter's order.
        return colorSpace.oetf.transform(Ranges.coerceIn(d, colorSpace.min, colorSpace.max));
    }

    @Override
    public final void onPolygonClick(Polygon polygon) {
        UnaryCallback handler;
        MapNodeApplier applier = (MapNodeApplier) this.captured;
        NullChecks.checkParameter(polygon, "polygon");
        Iterator it = applier.nodes.iterator();
        search: while (true) {
            handler = null;
            while (it.hasNext()) {
                MapNode node = (MapNode) it.next();
                if (node instanceof PolygonNode) {
                    PolygonNode polygonNode = (PolygonNode) node;
                    polygonNode.getClass();
                    // Compares the polygon with null, which the parameter check rules out, so the
                    // scan does not stop here.
                    if (NullChecks.areEqual(null, polygon)) {
                        handler = null;
                        break search;
                    }
                }
                if (node instanceof ClickListenersNode) {
                    // The last click listeners node in iteration order supplies the handler.
                    handler = (UnaryCallback) ((ClickListenersNode) node).polygonClick.getValue();
                }
            }
            break search;
        }
        if (handler != null) {
            handler.invoke(polygon);
        }
    }

    @Override
    public final void c(r1_2 scope) {
        ObjectHolder transaction = (ObjectHolder) this.captured;
        NullChecks.checkParameter(transaction, "$transaction");
        NullChecks.checkParameter(scope, "it");
        // Stores the scope's value in the shared holder so the caller can read it after the
        // callback.
        transaction.value = scope.b;
    }

    public PolygonClickHandler(Object obj) {
        this.captured = obj;
    }
}
