package bottommenu

/** One entry of the bottom menu: its title, icon and whether it is the tab shown first. */
class BottomMenuItemConfig {
    /**
     * Values change only through the setters below.
     */
    var title: String = ""
        private set
    var iconUrl: String? = null
        private set
    var isDefault = false
        private set
    /** The icon is drawn black (flaticon colour "black"); allBlack: every entry is. */
    var blackIcon = false
        private set
    var allBlack = false
        private set

    fun setTitle(title: String) { this.title = title }
    fun setIconUrl(url: String?) { iconUrl = url }
    /**
     * Only 1 marks the default tab; 0 or any other value does not.
     */
    fun setDefault(isDefault: Int) { this.isDefault = isDefault == 1 }
    fun setBlackIcon(black: Boolean) { blackIcon = black }
    fun setAllBlack(black: Boolean) { allBlack = black }
}
