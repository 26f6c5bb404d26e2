/*
 * Pushes a new message list into the fragment: it records the last message, refreshes the list and
 * chat state, then re-highlights any pending message. A null list does nothing.
 */
package chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal suspend fun collectMessages(fragment: ChatFragment, messages: List<Message>?) {
    if (messages != null) {
        fragment.latestMessage = messages.lastOrNull()
        fragment.updateMessageList(messages)
        fragment.updateChatState()
        if (fragment.pendingMessage != null) {
            fragment.highlightMessage(fragment.pendingMessage!!, false)
        }
    }
}
