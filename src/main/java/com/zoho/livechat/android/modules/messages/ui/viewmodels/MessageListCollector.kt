/*
 * Collects message-list emissions from a flow into the chat view model, publishing each list to
 * its state flow and clearing reply or edit state that targets a deleted message. It also records,
 * once, that messages arrived after the initial transcript call.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class MessageListCollector(
    private val scope: CoroutineScope,
    private val model: ChatViewModel,
) : FlowCollector<List<Message>> {
    override suspend fun emit(value: List<Message>) {
        emitMessages(value)
    }

    suspend fun emitMessages(messages: List<Message>) {
        // Launched, not awaited, so the list below is published before this check may run.
        scope.launch {
            // Drop the reply/edit state when the message it points to has been deleted
            val targetMessage =
                messages.firstOrNull { message ->
                    message.uniqueID == model.replyMessageUId.value ||
                        message.uniqueID == model.currentEditMessage.value?.uniqueID
                }
            if (targetMessage?.isDeleted == true) {
                model.resetMessageActionState()
            }
        }
        model.messagesMutableStateFlow.value = messages
        if (model.isInitialTranscriptCallCompleted && !model.isMessagesReceivedAfterFirstApi) {
            model.isMessagesReceivedAfterFirstApi = true
        }
    }
}
