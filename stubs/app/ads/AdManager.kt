// Stand-in for the app's Google Mobile Ads manager (play-services-ads is not served): no ad is loaded or shown;
// each call hands on at once so the screens go on as after an ad.
package app.ads

import android.app.Activity

/** App-open ads: none are shown; the caller's next step runs straight away. */
class AdManager {
    constructor()

    /** The page list's manager, made for its activity. */
    constructor(activity: Activity) : this()

    /** Whether the manager shows the page list's ads itself: it shows none. */
    fun isEnabled(): Boolean = false

    /** "Loads" the app-open ad [adUnitId]: there is none to load, so [onLoaded] runs at once. */
    fun admob_LoadAppOpenAd(activity: Activity, adUnitId: String, onLoaded: () -> Unit) = onLoaded()

    /** "Shows" the loaded ad: none is shown, so [onDone] hears false (no ad was shown). */
    fun admob_ShowAppOpenAd(activity: Activity, onDone: (Boolean) -> Unit) = onDone(false)
}
