// Stand-in for the maker's UI library (com.appmysite.baselibrary, not served): the site picker of a multi-site app.
// It lists the sites it is handed and reports the one tapped.
package com.appmysite.baselibrary.mergeapp

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.mergeapp.MergeAppConfig
import app.mergeapp.MergeAppListener
import app.models.StoreEntry
import com.appmysite.baselibrary.base.label

/** The picker's title, then one row per site: its app name, country and url as the site asks to show them. */
class AMSMergeComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: MergeAppListener? = null

    init {
        orientation = VERTICAL
    }

    fun setMergeAppListener(listener: MergeAppListener) {
        this.listener = listener
    }

    fun setMergeAppData(sites: List<StoreEntry>, config: MergeAppConfig) {
        removeAllViews()
        label(config.title)
        for (site in sites) {
            val parts = listOfNotNull(
                site.appName.takeIf { site.showAppName != 0 },
                site.countryName.takeIf { site.showCountryName == 1 },
                site.siteUrl.takeIf { site.showSiteUrl == 1 }
            )
            label(parts.joinToString(" · ")).setOnClickListener {
                sites.forEach { it.isChecked = it === site }
                listener?.onSiteSelected(site)
            }
        }
    }
}
