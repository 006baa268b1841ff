package chat

/**
 * What the chat view is started with: the chat provider's mode (6 = Intercom), the account, widget,
 * property and channel of the other providers, and the provider app's id and API key.
 */
class ChatConfig(
    val mode: Int,
    val accountId: String,
    val widgetId: String,
    val propertyId: String,
    val channelKey: String,
    val appId: String,
    val apiKey: String,
) {
    /**
     * chatMode is one shared, writable value for the whole app, so it can differ from the mode of
     * any one ChatConfig.
     */
    companion object {
        /** The provider of the chat in use. */
        var chatMode = 0
        /** The ids of the providers the settings don't configure: none. */
        const val defaultAccountId = ""
        const val defaultWidgetId = ""
        const val defaultPropertyId = ""
        const val defaultChannelKey = ""
    }
}
