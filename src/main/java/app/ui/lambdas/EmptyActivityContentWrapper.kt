package app.ui.lambdas

import com.solrotor.app566126.ui.activities.EmptyActivity

import s0.j_2

class EmptyActivityContentWrapper(
    private val activity: EmptyActivity,
    private val flags: Int
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // The low bit is always forced on in the flags passed on, and the changed argument is
        // ignored.
        activity.DownloadFailedContent(composer, flags or 1)
    }
}
