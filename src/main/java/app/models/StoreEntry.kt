package app.models

/**
 * One site of a multi-site app as the site picker shows it: credentials, names, url, icon and what to show.
 */
class StoreEntry(var position: Int) {
    var clientId: String? = null
    var secret: String? = null
    var countryIso: String? = null
    var countryName: String? = null
    var appName: String? = null
    var siteUrl: String? = null
    var iconUrl: String? = null
    var appId: String = ""
    /**
     * These Int flags stay null until set, so readers must handle an unset flag.
     */
    var isParent: Int? = null
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
    /**
     * Whether this entry is the one picked in the list.
     */
    var isChecked = false
}
