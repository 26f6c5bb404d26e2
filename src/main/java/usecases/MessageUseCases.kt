/*
 * Wraps single message operations over the messages repository. The draft case writes the chat row
 * directly through the repository's database.
 */
package usecases

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messages.MessagesRepository
import result.SalesIQResult
import result.salesIQResult

// Message use cases that only the app.chat.async providers name, over the MessagesRepository.

/** Removes every stored message of a chat. */
class ClearMessagesUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult {
        // Reads the whole list first, then deletes one message at a time by id.
        repository.getMessages(chatId).forEach { repository.delete(chatId, it.id) }
    }
}

class MessageCountUseCase(private val repository: MessagesRepository) {
    /**
     * Counts by loading every message of the chat.
     */
    operator fun invoke(chatId: String): SalesIQResult<Int> = SalesIQResult.success(repository.getMessages(chatId).size)
}

/** Keeps what the visitor typed but did not send as the chat's draft. */
class MessageDraftUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, draft: String?) = salesIQResult {
        // Nothing is saved when the chat is not stored, and a null draft clears the existing one.
        repository.database.getChat(chatId)?.let { chat ->
            chat.draft = draft
            repository.database.saveChat(chat)
        }
    }
}

class MessageListUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult { repository.getMessages(chatId) }
}

/** The chat's messages whose text holds the query, ignoring case. */
class SearchMessagesUseCase(private val repository: MessagesRepository) {
    operator fun invoke(chatId: String, query: String): SalesIQResult<List<Message>> =
        SalesIQResult.success(repository.getMessages(chatId).filter { it.content?.contains(query, true) == true })
}
