/*
 * Picks a bot trigger for a chat and starts it, reporting success or failure to the start-chat
 * callbacks. The chat's pending launch entry is removed on every path.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import results.ChatError
import com.zoho.salesiqembed.android.tracking.UTSUtil
import extensions.isValid
import app.chat.launcher.ChatLauncher
import result.SalesIQResult

internal suspend fun ChatViewModel.startBotChatCoroutine(
    customActionId: String?,
    chatId: String,
    shouldIgnoreTrigger: Boolean
): SalesIQResult<String> {
    // A valid custom action id looks up its bot under custom actions; otherwise the widget
    // interaction bot is used.
    val triggerId =
        if (customActionId.isValid()) UTSUtil.getBot("custom_actions", customActionId)?.id
        else UTSUtil.getBot("widget_interaction", null)?.id
    if (triggerId != null) {
        val triggerResult = initiateTrigger(chatId, triggerId, shouldIgnoreTrigger)
        if (triggerResult.isSuccess()) {
            invokeStartChatCallback(chatId)
        }

        if (!triggerResult.isSuccess()) {
            invokeStartChatCallbackFailure(chatId, triggerResult.error())
            // A failed trigger also clears the acknowledgement key.
            acknowledgementKey = null
        }
        ChatLauncher.removePendingChat(chatId)
        return triggerResult
    }
    // When no bot id is found, the result is a BOT_NOT_FOUND failure and no start-chat callback
    // runs.
    val triggerResult: SalesIQResult<String> =
        SalesIQResult.failure(SalesIQResult.Error(ChatError.BOT_NOT_FOUND.failure()))
    ChatLauncher.removePendingChat(chatId)
    return triggerResult
}
