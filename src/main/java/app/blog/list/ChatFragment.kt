package app.blog.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.data.AppSession
import app.login.BaseFragment
import chat.ChatConfig
import com.appmysite.chatlibrary.AMSChatViewImpl

/**
 * The support chat of the first active support module in the settings (Intercom is mode 6), under a title bar
 * (argument "postTitle"); back closes it unless it is a tab ("fromBottom").
 */
class ChatFragment : BaseFragment() {

    /**
     * Held only while the view exists. It is cleared in onDestroyView, so a later refreshChat does
     * nothing.
     */
    private var chatView: AMSChatViewImpl? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val chat = AMSChatViewImpl(inflater.context)
        chatView = chat
        return titledPage(chat)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshChat()
    }

    /** Starts the chat again with the settings' module (when the tab is shown anew). */
    fun refreshChat() {
        // Nothing to start before createBinding or after the view is destroyed.
        val chat = chatView ?: return
        val modules = AppSession.getInstance().getSettings(requireContext())
            ?.billing?.subscription_add_ons?.customer_support_modules?.data
        // Only the first module with status 1 counts. With none active, the chat is left
        // unconfigured.
        val module = modules?.firstOrNull { it.module_status == 1 } ?: return
        // Any module other than "intercom" keeps the current mode. The result is stored in
        // ChatConfig for later starts.
        val mode = if (module.module == "intercom") 6 else ChatConfig.chatMode
        ChatConfig.chatMode = mode
        chat.setChatConfig(ChatConfig(mode, ChatConfig.defaultAccountId, ChatConfig.defaultWidgetId,
            ChatConfig.defaultPropertyId, ChatConfig.defaultChannelKey,
            module.module_data?.android_app_id ?: "", module.module_data?.android_api_key ?: ""))
        // Initialised after setChatConfig, so it starts with this configuration.
        chat.initChat(requireActivity(), requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatView = null
    }
}
