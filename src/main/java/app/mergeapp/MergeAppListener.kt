package app.mergeapp

import app.models.StoreEntry

/**
 * Hears which site was picked.
 */
interface MergeAppListener {
    /**
     * Called with the entry the user picked.
     */
    fun onSiteSelected(site: StoreEntry)
}
