package app.ui.lambdas

import com.solrotor.app566126.ui.activities.GalleryActivity

import d0.b_2

import k1.u_2

import s0.j3_2
import s0.j_2
import s0.o2_2

import z.q0_2

class GalleryItemContent(
    private val activity: GalleryActivity
) : (b_2, Int, j_2, Int) -> Unit {
    override fun invoke(
        itemScope: b_2,
        index: Int,
        composer: j_2,
        currentComposer: Int
    ) {
        var changed = currentComposer
        // When bits 0x70 carry no information about index, they are filled in: 0x20 when
        // composer.i(index) is true, otherwise 0x10.
        if ((changed and 0x70) == 0) {
            changed = changed or if (composer.i(index)) 0x20 else 0x10
        }

        // The body is skipped only when the masked flags equal 0x90 and composer.t() is true;
        // composer.w() runs instead.
        if (((changed and 0x2D1) == 0x90 && composer.t()).not()) {
            // Selection is read from viewPosition during composition, so only the matching item
            // gets border width 1.
            val isSelected = activity.viewPosition == index

            // Padding of 4 comes before the radius-10 clip, so the click area and the border share
            // the same rounded shape.
            val baseModifier = androidx.compose.ui.e_2.a_2.b
            val paddedModifier = androidx.compose.foundation.layout.e_2.d(baseModifier, 4f)
            val cornerRadius = 10f
            // Clipped, clickable thumbnail with a border that is visible only for the selected item
            val selectedModifier = b0.g_2.d(
                androidx.compose.foundation.e_2.c(
                    ka.b_2.r0(paddedModifier, i0.g_2.a(cornerRadius)),
                    GalleryItemClickAction(activity, index)
                ),
                if (isSelected) 1f else 0f,
                u_2.c,
                i0.g_2.a(cornerRadius)
            )

            composer.f(733328855)
            val measurePolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.B()
            val localMap = composer.y()
            val nodeFactory = z1.f_2.a_2.b_4
            val skippableContent = x1.s_2.a(selectedModifier)
            if (composer.u() !is s0.d_2) {
                ka.b_2.N0()
            }
            composer.s()
            if (composer.m()) {
                composer.G(nodeFactory)
            } else {
                composer.z()
            }
            j3_2.f(composer, measurePolicy, z1.f_2.a_2.f_4)
            j3_2.f(composer, localMap, z1.f_2.a_2.e_4)
            val setCompositeKeyHash = z1.f_2.a_2.i
            // The key hash is written when inserting, or when the stored value differs from it.
            if (composer.m() || composer.g() != compositeKeyHash) {
                androidx.activity.result.d_2.c(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            androidx.activity.t.c(0, skippableContent, o2_2<Any>(composer), composer, 2058660585)

            // Both placeholder slots use the same drawable. The image is 80 in size and clipped
            // with the same radius 10 as the outer box.
            q0_2.a(
                b6.o_2.b(
                    activity.imageList[index],
                    d2.d_2.a(com.solrotor.app566126.R.drawable.img_placeholder, composer),
                    d2.d_2.a(com.solrotor.app566126.R.drawable.img_placeholder, composer),
                    null,
                    null,
                    composer,
                    576,
                    504
                ),
                "",
                ka.b_2.r0(
                    androidx.compose.foundation.layout.f_2.l(baseModifier, 80f),
                    i0.g_2.a(cornerRadius)
                ),
                null,
                x1.f_2.a_2.f,
                0.0f,
                null,
                composer,
                24624,
                104
            )
            com.google.android.gms.internal.mlkit_common.a_2.f(composer)
        } else {
            composer.w()
        }
    }
}
