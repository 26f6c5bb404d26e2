package chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import ig.q_2

internal suspend fun collectMessages(fragment: ChatFragment, messages: List<Message>?) {
    // A null list is ignored and leaves the fragment's state as it was.
    if (messages != null) {
        fragment.latestMessage = q_2.i0(messages)
        fragment.updateMessageList(messages)
        fragment.updateChatState()
        // The pending highlight is applied again after every list update.
        if (fragment.pendingMessage != null) {
            fragment.highlightMessage(fragment.pendingMessage!!, false)
        }
    }
}
