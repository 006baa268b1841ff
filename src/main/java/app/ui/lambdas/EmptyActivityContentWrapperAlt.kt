package app.ui.lambdas

import com.solrotor.app566126.ui.activities.EmptyActivity

import s0.j_2

class EmptyActivityContentWrapperAlt(
    private val activity: EmptyActivity,
    private val flags: Int
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // Same as the failed wrapper, but shows the progress content, with the low flag bit forced
        // on.
        activity.DownloadProgressContent(composer, flags or 1)
    }
}
