package com.zoho.livechat.android.modules.messages.ui.viewmodels

import callback.ChatCallbackFailure
import callback.ChatCallbackResult
import com.zoho.livechat.android.utils.LiveChatUtil
import app.chat.launcher.ChatLauncher

/**
 * chatId may be null. The status update is always sent, and reports ChatNotFound when no chat
 * matches.
 */
internal suspend fun updateChatVisitorCoroutine(chatId: String?) {
    val chat = LiveChatUtil.getChatWithAnyId(chatId)
    val chatCallbackResult = chat?.let {
        ChatCallbackResult.success(LiveChatUtil.getVisitorChatObject(chat))
    } ?: ChatCallbackResult.failure(ChatCallbackFailure.ChatNotFound)
    ChatLauncher.updateChatStatus(chatId, chatCallbackResult)
}
