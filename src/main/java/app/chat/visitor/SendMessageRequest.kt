/*
 * Sends one visitor message in the background. It loads the stored copy, or builds one, and hands
 * it to the repository's sendToServer. It then saves the outcome and switches to the main thread
 * for the callback.
 */
package app.chat.visitor

import api.ApiException
import app.concurrency.AppScopes
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messages.MessagesRepository

/**
 * Sends a visitor's message, already stored locally under [id], in the conversation [chid]. The
 * stored copy becomes Sent (or Failed), and [callback] is told on the main thread.
 */
class SendMessageRequest(
    private val content: String?,
    private val visitorId: String?,
    private val id: String,
    private val chid: String?,
    private val callback: ChatActionCallback?
) {
    fun execute() {
        // execute returns at once; the work runs on AppScopes.appScope.
        AppScopes.appScope.launch {
            val repository = MessagesRepository.getInstance()
            val chatId = chid.orEmpty()
            // With no stored copy, one is built from the constructor's fields. A null chid becomes
            // an empty chat id.
            val message = repository.getMessage(chatId, id)
                ?: Message(chatId = chatId, id = id, content = content, sender = "visitor", clientTime = System.currentTimeMillis())
            // Any exception from sendToServer is caught here and becomes the failure.
            val result = runCatching { repository.sendToServer(message.copy(status = Message.MessageStatus.Sending), null, false) }
            // The outcome is saved before the callback runs, so the callback sees the new status:
            // either the copy sendToServer returned or the message marked Failed.
            repository.save(listOf(result.getOrNull() ?: message.copy(status = Message.MessageStatus.Failed)))
            withContext(Dispatchers.Main) {
                val error = result.exceptionOrNull()
                if (error == null) {
                    callback?.onSuccess()
                } else {
                    // reason is the ApiException's code, or -1 for any other failure such as a
                    // timeout. The error text goes in both error and message.
                    callback?.onFailure(error.message, (error as? ApiException)?.code ?: -1, error.message)
                }
                callback?.onComplete()
            }
        }
    }
}
