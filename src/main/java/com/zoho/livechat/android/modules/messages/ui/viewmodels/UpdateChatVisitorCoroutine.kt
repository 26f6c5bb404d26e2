/*
 * Looks up a chat by any of its ids and sends the launcher either its visitor chat object or a
 * CHAT_NOT_FOUND failure as the chat status.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import results.ChatError
import results.ChatResult
import com.zoho.livechat.android.utils.LiveChatUtil
import app.chat.launcher.ChatLauncher

internal suspend fun updateChatVisitorCoroutine(chatId: String?) {
    val chat = LiveChatUtil.getChatWithAnyId(chatId)
    val chatCallbackResult = chat?.let {
        ChatResult.success(LiveChatUtil.getVisitorChatObject(chat))
    } ?: ChatResult.failure(ChatError.CHAT_NOT_FOUND)
    // A null chat id is passed on as an empty string.
    ChatLauncher.updateChatStatusSuspend(chatId.orEmpty(), chatCallbackResult)
}
