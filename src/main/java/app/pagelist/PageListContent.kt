package app.pagelist

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/**
 * Root content of the page list: a padded, coloured box holding the lazy list and the refresh
 * indicator.
 */
class PageListContent(
    private val pageList: AMSPageListComposeView,
    private val modifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Composes unless nothing changed and the composer allows skipping.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            composer.startReplaceableGroup(-492369756)
            var remembered = composer.rememberedValue()
            // The loading state is created only on first composition, so it survives
            // recomposition.
            if (remembered == Composer.Empty) {
                remembered = s0.j3_2.d(false)
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceableGroup()
            val loading = remembered as MutableState<Boolean>

            // A new handler is built on every composition, but it reads and writes the same
            // remembered state.
            val pullRefreshAction = RefreshAction(pageList, loading)
            val pullRefreshState = a1.f_2.M(loading.value, pullRefreshAction, composer)

            val background = androidx.compose.foundation.c_2.a(Modifier, pageList.backgroundColor, null, 6)
            // Ten units of vertical padding at the top and bottom; none at the sides.
            val padding = androidx.compose.foundation.layout.e_2.f(background, 0.0f, 10.0f, 0.0f, 10.0f)
            val pullRefreshModifier = o0.k_2.a(androidx.compose.foundation.layout.f_2.f(padding), pullRefreshState)

            // layout node holding the list and the pull-refresh indicator
            composer.startReplaceableGroup(733328855)
            val measurePolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val nodeFactory = ComposeUiNode.Constructor
            val nodeContent = x1.s_2.a(pullRefreshModifier)
            // This node needs a matching applier; any other one fails at once.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // A node is created on first insertion and reused on later compositions.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            s0.j3_2.f(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            s0.j3_2.f(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // one.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                androidx.activity.result.d_2.c(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            androidx.activity.t.c(0, nodeContent, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a

            val listItemsBuilder = ListItemsBuilder(pageList, modifier, contentModifier)
            // Bottom content padding of 30 keeps the last row clear of the screen edge.
            LazyColumn(null, null, c0.w0_2(0.0f, 0.0f, 0.0f, 30.0f), false, null, null, null, false, listItemsBuilder,
                composer, 384, 251)

            // The indicator is drawn only when pull refresh is on; the refresh state is still
            // created either way.
            if (pageList.pullRefreshEnabled) {
                o0.f_2.a(loading.value, pullRefreshState, boxScope.b(Modifier, e1.a_2.a_3.b), 0L, 0L, false, composer, 64, 56)
            }
            com.google.android.gms.internal.mlkit_common.a_2.f(composer)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
