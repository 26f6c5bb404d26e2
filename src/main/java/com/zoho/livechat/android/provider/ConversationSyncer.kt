/*
 * Refreshes one conversation's messages through RefreshMessagesUseCase; a failed result reaches
 * callers only as a log line.
 */
package com.zoho.livechat.android.provider

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import messages.MessagesRepository
import messages.RefreshMessagesUseCase

/** Brings a conversation's new messages from the server into the local store. */
object ConversationSyncer {
    @JvmStatic
    suspend fun syncConversation(chat: SalesIQChat?) {
        // A null chat or a null chat id ends the call without doing any work.
        val chatId = chat?.chid ?: return
        val result = RefreshMessagesUseCase(MessagesRepository.getInstance())(chat.convID, chatId)
        if (!result.isSuccess) LiveChatUtil.log("Sync of $chatId failed: " + result.error)
    }
}
