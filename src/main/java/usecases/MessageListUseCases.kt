package usecases

import messages.MessagesRepository
import result.salesIQResult

// The message use cases that app.chat.async's providers build, each over the MessagesRepository.

/** Resending and retrying a failed message are one job. */
typealias ResendMessageUseCase = messages.RetrySendingMessageUseCase
typealias RetryMessageUseCase = messages.RetrySendingMessageUseCase
typealias TypingIndicatorUseCase = messages.UpdateMessageTypingStatusUseCase
typealias UpdateMessageStateUseCase = messages.UpdateMessageStatusUseCase

/** Deletes every stored message of the chat. */
class ClearMessagesUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult {
        repository.database.deleteMessages(chatId, "1 = 1")
    }
}

class MessageCountUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult { repository.getMessages(chatId).size }
}

/** The text the visitor left unsent in the chat. */
class MessageDraftUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult { repository.database.getChat(chatId)?.draft }
}

class MessageListUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult { repository.getMessages(chatId) }
}

/** The chat's messages whose text holds the query, ignoring case. */
class SearchMessagesUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, query: String) = salesIQResult {
        repository.getMessages(chatId).filter { it.content?.contains(query, true) == true }
    }
}
