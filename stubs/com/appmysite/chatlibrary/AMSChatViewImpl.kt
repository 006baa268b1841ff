// Stand-in for the maker's chat library (com.appmysite.chatlibrary, not served): chat services are not part of
// this build, so the chat view keeps the configuration it is given and opens no remote chat.
package com.appmysite.chatlibrary

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import chat.ChatConfig

class AMSChatViewImpl(context: Context) : FrameLayout(context) {
    var chatConfig: ChatConfig? = null
        private set

    fun setChatConfig(config: ChatConfig) {
        chatConfig = config
    }

    /** Starts the chat for [activity]: no chat service is served here, so nothing is opened. */
    @Suppress("UNUSED_PARAMETER")
    fun initChat(activity: Activity, context: Context) = Unit
}
