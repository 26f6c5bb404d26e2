/*
 * Delivers a batch of messages to the chat view model, either syncing each at once or adding them
 * all and then revealing them one by one after a typing indicator.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.delay

internal class TypingDelayProcessor(
    private val defaultDelay: Long?,
    private val model: ChatViewModel,
    private val messages: List<Message>,
) {
    suspend operator fun invoke() {
        if (defaultDelay == null) {
            messages.forEach { message ->
                model.syncMessage(message)
            }
        } else {
            model.addMessages(messages, true)
            // Show each message as typing for its own delay (or the default one) before revealing it
            messages.forEach { message ->
                model.updateMessageTypingStatus(message.chatId, message.id, true)
                // Delays are in seconds and run in sequence, e.g. 2 then 3 gives 5000 ms in total.
                val delayInSeconds = message.meta?.typingDelay ?: defaultDelay
                delay(delayInSeconds * 1000)
                model.updateMessageTypingStatus(message.chatId, message.id)
            }
        }
    }
}
