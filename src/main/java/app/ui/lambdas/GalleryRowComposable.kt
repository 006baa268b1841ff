package app.ui.lambdas

import com.solrotor.app566126.ui.activities.GalleryActivity

import d0.a_2
import d0.o0_2

import s0.b0_2
import s0.j_2
import s0.l0_2

class GalleryRowComposable(
    private val activity: GalleryActivity
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, currentComposer: Int) {
        // The body is skipped only when the 0xB bits equal 0x2 and composer.t() is true.
        if ((currentComposer and 0xB) != 0x2 || !composer.t()) {
            val state = o0_2.a(composer)
            composer.f(773894976)
            composer.f(-492369756)
            var remembered = composer.g()
            // The holder is created only when nothing is stored yet. Later compositions reuse it,
            // so coroutineScope stays the same across recompositions.
            if (remembered == j_2.a_2.a) {
                val scopeHolder = b0_2(l0_2.f(composer))
                composer.A(scopeHolder)
                remembered = scopeHolder
            }
            composer.D()
            val coroutineScope = (remembered as b0_2).n
            composer.D()

            a_2.b(
                null,
                state,
                null,
                false,
                null,
                null,
                null,
                false,
                GalleryLazyRowBuilder(
                    activity = activity,
                    coroutineScope = coroutineScope,
                    state = state
                ),
                composer,
                0,
                253
            )
        } else {
            composer.w()
        }
    }
}
