/*
 * Refreshes a conversation's messages when no chat with a visitor id is found, looking first by
 * conversation id, then by chat id.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.utils.LiveChatUtil

internal class RefreshMessagesIfVisitorMissing(
    private val chatId: String,
    private val conversationId: String,
    private val model: ChatViewModel,
) {
    suspend operator fun invoke() {
        val chat = LiveChatUtil.getChatFromConvID(conversationId) ?: LiveChatUtil.getChat(chatId)
        if (chat?.visitorid == null) {
            model.refreshMessages(conversationId, chatId)
        }
    }
}
