/*
 * Tests PolygonClickHandler in three roles chosen by its constructor argument. It routes a polygon
 * click through map nodes, encodes a clamped colour component, and copies the Sentry scope
 * transaction or the cache folder out of the options.
 */
package app.listeners

import com.google.android.gms.maps.model.Polygon
import host.AppTestRunner
import io.sentry.NoOpHub
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.SentryTracer
import io.sentry.TransactionContext
import kotlin.jvm.internal.Ref
import mapnodes.ClickListenersNode
import mapnodes.MapNodeApplier
import mapnodes.PolygonNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class PolygonClickHandlerTest {
    @Test
    fun polygonClickReachesItsNodeElseTheMapWideListener() {
        val area = polygon()
        val other = polygon()
        val clicks = ArrayList<String>()
        val applier = MapNodeApplier()
        applier.nodes.add(ClickListenersNode(onPolygonClick = { _: Polygon -> clicks.add("first map-wide") }))
        applier.nodes.add(PolygonNode(area) { clicks.add("area") })
        // Two map-wide listeners are added, and the clicks below show that only the later one
        // answers.
        applier.nodes.add(ClickListenersNode(onPolygonClick = { _: Polygon -> clicks.add("map-wide") }))

        PolygonClickHandler(applier).onPolygonClick(area)
        PolygonClickHandler(applier).onPolygonClick(other)
        // The matching node takes the click without any map-wide listener. An unmatched polygon
        // reaches the last map-wide listener, never the first.
        assertEquals(listOf("area", "map-wide"), clicks)
    }

    @Test
    fun componentIsClampedBeforeEncoding() {
        val space = RgbColorSpace({ it * 2 }, { it / 2 }, 0.0, 1.0)
        // Here the component is clamped to 0..1 before the first function doubles it: 1.5 becomes
        // 1 and then 2, -0.5 becomes 0, and 0.5 becomes 1.
        assertEquals(2.0, PolygonClickHandler(space).invoke(1.5), 0.0)
        assertEquals(0.0, PolygonClickHandler(space).invoke(-0.5), 0.0)
        assertEquals(1.0, PolygonClickHandler(space).invoke(0.5), 0.0)
    }

    @Test
    fun scopeTransactionAndCacheFolderAreHandedOut() {
        val scope = Scope(SentryOptions())
        val tx = SentryTracer(TransactionContext("Main", "ui.load"), NoOpHub.getInstance())
        scope.transaction = tx
        val seen = Ref.ObjectRef<Any?>()
        // run places the scope's transaction into the ref's element.
        PolygonClickHandler(seen).run(scope)
        assertSame(tx, seen.element)

        val options = SentryOptions().apply { cacheDirPath = "/data/cache/sentry" }
        assertEquals("/data/cache/sentry", PolygonClickHandler(options).dirPath)
    }
}
