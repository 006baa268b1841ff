package app.profile

import com.appmysite.baselibrary.profile.AMSProfileView

/** Puts the (translated) app version under the profile content. */
class ProfileSyncObserver(private val view: AMSProfileView) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each text handed in replaces the footer.
        view.footerText = text
    }
}
