/*
 * Each class forwards one operation to the conversations repository. The suspending ones build
 * their result with the shared result helper, while the others return or change state directly.
 */
package usecases

import conversations.ConversationsRepository
import result.SalesIQResult
import result.salesIQResult

// The use cases ChatLauncher runs over the ConversationsRepository.

/** The server's number for a chat (its rchatid). */
class GetChatIdentifierUseCase(private val repository: ConversationsRepository) {
    /**
     * Always a success. The value is null when the chat is unknown or its rchatid is not a number.
     */
    operator fun invoke(chatId: String): SalesIQResult<Long?> = SalesIQResult.success(repository.getChat(chatId)?.rchatid?.toLongOrNull())
}

class RefreshChatStatusUseCase(private val repository: ConversationsRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult { repository.refresh(chatId) }
}

/** Forgets the visitor, so that the next conversation starts a new session. */
class ResetChatSessionUseCase(private val repository: ConversationsRepository) {
    operator fun invoke() {
        repository.visitorId = null
    }
}

class UpdateChatTimestampUseCase(private val repository: ConversationsRepository) {
    operator fun invoke(chatId: String, time: Long) {
        repository.update(chatId) { it.lastModifiedTime = time }
    }
}

/** Drops the stored chats the server no longer has; true when any were dropped. */
class ValidateConversationsUseCase(private val repository: ConversationsRepository) {
    suspend operator fun invoke(availableIds: List<String>) = salesIQResult {
        // Only chats the server has numbered (rchatid set) are checked. With stored chats a and b
        // numbered, c unnumbered, and availableIds [a], only b is deleted and the result is true.
        val stale = repository.getChats().filter { it.rchatid != null && it.chid !in availableIds }
        stale.forEach { repository.delete(it.chid!!) }
        stale.isNotEmpty()
    }
}
