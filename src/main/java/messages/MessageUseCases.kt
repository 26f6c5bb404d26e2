/*
 * Thin use cases the chat screen calls, each wrapping MessagesRepository calls in a SalesIQResult
 * so that failures are returned rather than thrown. Reads come back as Flows or lists from the
 * local store. Every send goes through the shared send function, which stores the message as
 * pending, posts it, clears its progress, and stores either the server's copy or a failed one.
 * Upload jobs sit in UploadJobs.uploadJobs under the key chatId_messageId, and cancel and delete
 * remove them there before touching the store. Transcript sync pages server messages into the
 * store and records per-chat sync flags.
 */
package messages

import actions.MessageAction
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.utils.UploadJobs
import kotlinx.coroutines.flow.Flow
import result.SalesIQResult
import result.salesIQResult
import storage.PreferenceRepository
import java.io.File

// The chat screen's message use cases, each over the MessagesRepository.

/** Stores messages that arrived for the chat; typing ones stay hidden until their delay ends. */
class AddMessagesUseCase(private val repository: MessagesRepository) {
    /**
     * Every message in the batch is stored with the same isTyping flag, overwriting whatever flag
     * it carried.
     */
    suspend operator fun invoke(messages: List<Message>, isTyping: Boolean = false) = salesIQResult {
        repository.save(messages.map { it.copy(isTyping = isTyping) })
    }
}

/** Stops a file message's upload and marks it failed, so it can be retried. */
class CancelMessageTransferUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String) = salesIQResult {
        // Removing the job from the shared map comes before cancelling. If no job is there,
        // because it finished or never started, ?.cancel() is simply skipped.
        UploadJobs.uploadJobs.remove(chatId + "_" + messageId)?.cancel()
        // Clearing progress removes the entry from progressFlow, so the progress bar goes away
        // before the row turns failed.
        repository.setProgress(chatId, messageId, null)
        repository.update(chatId, messageId) { it.copy(status = Message.MessageStatus.Failed) }
        // Returning Unit makes the result SalesIQResult<Unit> instead of exposing update's
        // Message? value.
        Unit
    }
}

/** Removes the chat's feedback cards that have expired ([onlyUnrated]: those without a rating). */
class DeleteFeedbackCardsIfExpiredUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, onlyUnrated: Boolean) = salesIQResult {
        // With onlyUnrated false, every expired card is deleted. With true, a card whose
        // attachment has a rating stays, and a card with no attachment counts as unrated.
        repository.getMessages(chatId).filter { isExpiredFeedbackCard(it) && (!onlyUnrated || it.attachment?.rating == null) }
            .forEach { repository.delete(chatId, it.id) }
    }
}

/** A feedback card expires when the server says so, or a day after it was sent. */
internal fun isExpiredFeedbackCard(message: Message): Boolean =
    message.messageType == Message.MessageType.Feedback && (message.attachment?.isFeedbackCardExpired == true ||
        System.currentTimeMillis() - (message.serverTime ?: message.clientTime ?: 0L) > 24 * 60 * 60 * 1000L)

/**
 * Returns a function, not an answer, so each later call reads the store afresh. Suppose the stored
 * list holds a card sent 25 hours ago and then one sent an hour ago, neither flagged by the
 * server. onlyLast true checks only the second and gives false, while false finds the first one
 * expired and gives true. A chat with no feedback card gives false.
 */
class IsFeedbackExpiredUseCase(private val repository: MessagesRepository) {
    /** A check of (only the last card?, chat id): whether the chat's feedback card has expired. */
    operator fun invoke(): SalesIQResult<(Boolean, String) -> Boolean> = SalesIQResult.success { onlyLast, chatId ->
        val cards = repository.getMessages(chatId).filter { it.messageType == Message.MessageType.Feedback }
        (if (onlyLast) listOfNotNull(cards.lastOrNull()) else cards).any(::isExpiredFeedbackCard)
    }
}

class DeleteMessageUseCase(private val repository: MessagesRepository) {
    /**
     * Setting ignoreDueToInvalidMessage skips cancelling any upload job, so only the stored row is
     * removed.
     */
    suspend operator fun invoke(chatId: String, messageId: String, ignoreDueToInvalidMessage: Boolean = false) = salesIQResult {
        if (!ignoreDueToInvalidMessage) UploadJobs.uploadJobs.remove(chatId + "_" + messageId)?.cancel()
        // The repository matches either the local id or the server unique_id, so either kind of id
        // works here.
        repository.delete(chatId, messageId)
    }

    suspend operator fun invoke(chatId: String, messageType: Message.MessageType) = salesIQResult {
        // Drops every message of one type in the chat in a single database delete.
        repository.deleteByType(chatId, messageType)
    }

    /** Deletes a sent message on the server, then marks the local copy deleted. */
    suspend fun deleteFromRemote(conversationId: String, messageUId: String) = salesIQResult {
        // Looks in the given conversation first, then again with a null chat id. If neither lookup
        // finds the message, the result fails with this exception's message.
        val message = repository.getMessage(conversationId, messageUId) ?: repository.getMessage(null, messageUId) ?: throw IllegalArgumentException("No message $messageUId in $conversationId")
        // Uses the stored message's own chatId, which can differ from conversationId when the
        // second lookup found it.
        repository.deleteFromServer(message.chatId, messageUId)
        // Saved only after the server delete returns, so a thrown error leaves the local copy
        // unchanged. Content is cleared so the row shows as deleted without its text.
        repository.save(listOf(message.copy(isDeleted = true, content = null)))
    }
}

class GetLastMessageUseCase(private val repository: MessagesRepository) {
    /** The chat's last message, or its last one from the operator. */
    suspend operator fun invoke(acknowledgementKey: String?, chatId: String?, fromOperator: Boolean) = salesIQResult {
        // chatId wins over acknowledgementKey, and with both null the empty string is queried.
        // With fromOperator, a message counts only if its sender is set and is not visitor, so a
        // null sender never counts.
        repository.getMessages(chatId ?: acknowledgementKey ?: "")
            .lastOrNull { !fromOperator || (it.sender != null && it.sender != "visitor") }
    }

    /** The last message of every stored chat. */
    suspend operator fun invoke() = salesIQResult {
        // Chats without a chid are skipped, and so are chats with no stored messages, so the list
        // can be shorter than the number of chats.
        repository.database.getChats().mapNotNull { chat -> repository.getMessages(chat.chid ?: return@mapNotNull null).lastOrNull() }
    }
}

class GetMessageDataTransferProgressUseCase(private val repository: MessagesRepository) {
    /**
     * Wrapped as success at once; anything that goes wrong in the flow surfaces when it is
     * collected, not here.
     */
    operator fun invoke(chatId: String): SalesIQResult<Flow<List<MessageProgress>>> = SalesIQResult.success(repository.progressFlow(chatId))
}

class GetMessageUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(conversationId: String?, chatId: String?, position: Message.MessagePosition) = salesIQResult {
        val messages = repository.getMessages(chatId ?: conversationId ?: "")
        // Top gives the first stored message and any other position the last. An empty chat gives
        // null data inside a success.
        if (position == Message.MessagePosition.Top) messages.firstOrNull() else messages.lastOrNull()
    }
}

class GetMessagesUseCase(private val repository: MessagesRepository) {
    /**
     * Uses the same id fallback as above: chatId, then conversationId, then the empty string. A
     * null messageType lists every type.
     */
    operator fun invoke(conversationId: String?, chatId: String?, messageType: Message.MessageType? = null): SalesIQResult<Flow<List<Message>>> =
        SalesIQResult.success(repository.messagesFlow(chatId ?: conversationId ?: "", messageType))
}

class GetTopAndBottomSyncCompletionDataUseCase(private val repository: MessagesRepository) {
    /**
     * Null data means the store holds no sync flags for the chat yet.
     */
    suspend operator fun invoke(chatId: String) = salesIQResult { repository.getSyncData(chatId) }
}

/** Whether a message action is on; the server's settings may turn one off. */
class MessageActionUseCases(private val repository: MessagesRepository) {
    /**
     * The preference key is message_action_ plus the lowercased action name, so an action named
     * Reply would read message_action_reply. An unset key counts as on.
     */
    operator fun invoke(messageAction: MessageAction): SalesIQResult<Boolean> = SalesIQResult.success(
        PreferenceRepository.getInstance().getBoolean("message_action_" + messageAction.name.lowercase(), true)
    )
}

/** Marks a message read, on the server first. */
class ReadMessageUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(conversationId: String?, messageId: String) = salesIQResult {
        // Without a conversation id, the first lookup is skipped and the message is searched with
        // a null chat id.
        val message = conversationId?.let { repository.getMessage(it, messageId) } ?: repository.getMessage(null, messageId) ?: throw IllegalArgumentException("No message $messageId in $conversationId")
        // Both null and false count as unread, so a message already marked read sends no second
        // request.
        if (message.isRead != true) {
            // Prefers the server's uniqueID and falls back to the local id when the message has
            // none.
            repository.markRead(message.chatId, message.uniqueID ?: message.id)
            // Saved only after markRead returns, so a thrown error leaves the stored message
            // unread and a later call tries again.
            repository.save(listOf(message.copy(isRead = true)))
        }
    }
}

/** Fetches what the server holds after the newest stored message. */
class RefreshMessagesUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(conversationId: String?, chatId: String) = salesIQResult {
        // The newest server time among stored messages. With none stored it is null, and the fetch
        // has no lower bound.
        val newest = repository.getMessages(chatId).mapNotNull { it.serverTime }.maxOrNull()
        // Fetches at most 50 messages. The has-more flag is dropped, so anything past this page
        // waits for another refresh or a Bottom sync.
        val (messages, _) = repository.fetchTranscript(chatId, null, newest, 50)
        repository.save(messages)
        // Returns only the fetched page, not the whole chat.
        messages
    }
}

class RetrySendingMessageUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String): SalesIQResult<Boolean> {
        // A missing message fails with no code and no exception, before anything is stored.
        val message = repository.getMessage(chatId, messageId)
            ?: return SalesIQResult.failure(SalesIQResult.Error(null, "No message $messageId", null))
        // The file is sent again only if its path is set and the file still exists. Otherwise send
        // gets null and posts the message as JSON without it.
        val file = message.extras?.localFilePath?.let(::File)?.takeIf { it.exists() }
        // Status goes back to Sending before send stores it, so the row leaves Failed while
        // retrying. isEdit false posts it as a new message.
        return send(repository, message.copy(status = Message.MessageStatus.Sending), file, false).let {
            // The sent Message is dropped; the caller learns only whether the send worked.
            if (it.isSuccess) SalesIQResult.success(true) else SalesIQResult.failure(it.error)
        }
    }
}

/** Sends several waiting messages as one, keeping their ids as its chained ids. */
class SendAllMessageAsSingleMessageUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(conversationId: String?, chatId: String, visitorId: String, messages: List<Message>): SalesIQResult<Message> {
        // An empty list fails at once, without touching the store.
        val first = messages.firstOrNull() ?: return SalesIQResult.failure(SalesIQResult.Error(null, "No messages", null))
        // The first message carries the merged text: the contents joined by newlines, with null
        // ones skipped. For example, hi, null and there become hi and there on two lines. Its
        // chainedMessageIds list every message's id, the first's included.
        val single = first.copy(
            acknowledgementKey = conversationId, content = messages.mapNotNull { it.content }.joinToString("\n"),
            status = Message.MessageStatus.Sending, extras = (first.extras ?: Message.Extras()).copy(chainedMessageIds = messages.map { it.id })
        )
        // The others are deleted before sending, so if the send fails only the merged first
        // message remains, stored as failed.
        messages.drop(1).forEach { repository.delete(chatId, it.id) }
        // The merged message keeps the first message's id, so send stores and posts it under that
        // id.
        return send(repository, single, null, false)
    }
}

/**
 * Sends a message: stores it as sending (uploading, with a file), posts it, then stores it as the
 * server answered, or as failed when the server can't be reached or refuses it.
 */
class SendMessageUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(
        conversationId: String?,
        chatId: String,
        visitorId: String,
        clientMessageId: String,
        uniqueId: String? = null,
        text: String? = null,
        messageType: Message.MessageType = Message.MessageType.Text,
        attachment: Message.Attachment? = null,
        extras: Message.Extras? = null,
        respondedMessage: Message.RespondedMessage? = null,
        files: List<File>? = null,
        isEdit: Boolean = false,
        isReply: Boolean = false
    ): SalesIQResult<Message> {
        // Only the first of the files is sent; any further ones are ignored.
        val file = files?.firstOrNull()
        // An edit reloads the stored message by uniqueId and replaces only its text and status,
        // failing if there is none. The remaining arguments are then unused.
        val message = if (isEdit) {
            repository.getMessage(chatId, uniqueId)?.copy(content = text, status = Message.MessageStatus.Sending)
                ?: return SalesIQResult.failure(SalesIQResult.Error(null, "No message $uniqueId to edit", null))
        } else {
            // A new message takes clientMessageId as its id, the current time as clientTime, and
            // Uploading when a file goes with it, Sending otherwise. With isReply, uniqueId names
            // the replied-to message in the same chat, and repliedMessage stays null if it is not
            // found.
            Message(
                chatId = chatId, id = clientMessageId, acknowledgementKey = conversationId, messageType = messageType,
                status = if (file != null) Message.MessageStatus.Uploading else Message.MessageStatus.Sending,
                content = text, sender = "visitor", clientTime = System.currentTimeMillis(), attachment = attachment,
                extras = extras, respondedMessage = respondedMessage,
                repliedMessage = if (isReply) repository.getMessage(chatId, uniqueId) else null
            )
        }
        // isEdit is passed through so the server receives the edit flag in the JSON body.
        return send(repository, message, file, isEdit)
    }
}

/**
 * Every send, whether new, edited, retried or merged, goes through here.
 */
internal suspend fun send(repository: MessagesRepository, message: Message, file: File?, isEdit: Boolean): SalesIQResult<Message> {
    // Stored before the network call, so the pending row shows at once.
    repository.save(listOf(message))
    // Wrapped so that a failed post returns instead of throwing, which lets the failed status
    // below still be saved.
    val result = salesIQResult { repository.sendToServer(message, file, isEdit) }
    // Progress is cleared on both outcomes, so no upload bar stays behind.
    repository.setProgress(message.chatId, message.id, null)
    // On success this stores the server's copy, which fromServer marks Sent. On failure it stores
    // the pending message marked Failed, which retry can pick up.
    repository.save(listOf(result.data ?: message.copy(status = Message.MessageStatus.Failed)))
    // The caller gets the server result, so on failure its data is null.
    return result
}

/** Stores a message made on this side (a question, an info line), in order after the last one. */
class SyncMessageUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(message: Message, addPreviousMessageTime: Boolean = true) = salesIQResult {
        // Skips this message's own id, so saving a message again never orders it after itself.
        val previous = repository.getMessages(message.chatId).lastOrNull { it.id != message.id }
        val previousTime = previous?.let { it.serverTime ?: it.clientTime }
        // An existing clientTime is kept. Otherwise the message goes one millisecond after the
        // previous one, so a previous time of 1,000 gives 1,001 and it sorts straight after. With
        // no previous time, or addPreviousMessageTime false, it takes the current time.
        val time = message.clientTime ?: if (addPreviousMessageTime && previousTime != null) previousTime + 1 else System.currentTimeMillis()
        repository.save(listOf(message.copy(clientTime = time)))
    }
}

/** Pages the server's transcript into the store: older messages (Top) or newer ones (Bottom). */
class SyncMessagesTranscriptUseCase(private val repository: MessagesRepository) {
    /**
     * Top pages back from the oldest known point and Bottom forward from the newest.
     */
    enum class SyncType { Top, Bottom }

    suspend operator fun invoke(
        encryptedConversationId: String?,
        conversationId: String?,
        chatId: String,
        visitorId: String?,
        messageId: String?,
        lowerLimit: Long?,
        higherLimit: Long?,
        isFromSearch: Boolean,
        syncType: SyncType
    ): SalesIQResult<MessageSyncData> = salesIQResult {
        // Server times of stored messages; messages without one are left out.
        val stored = repository.getMessages(chatId).mapNotNull { it.serverTime }
        // The server time of a named message, used as the page anchor when no explicit limit is
        // given.
        val anchor = messageId?.let { repository.getMessage(chatId, it)?.serverTime }
        val (messages, hasMore) = if (syncType == SyncType.Top) {
            // Top fetches messages before higherLimit, or else the anchor, or else the oldest
            // stored time, with lowerLimit as an optional lower bound.
            repository.fetchTranscript(chatId, higherLimit ?: anchor ?: stored.minOrNull(), lowerLimit, PAGE_SIZE)
        } else {
            // Bottom fetches messages after lowerLimit, or else the anchor, or else the newest
            // stored time, with higherLimit as an optional upper bound. If nothing is stored and
            // no limits are set, either direction sends only the page size.
            repository.fetchTranscript(chatId, higherLimit, lowerLimit ?: anchor ?: stored.maxOrNull(), PAGE_SIZE)
        }
        repository.save(messages)
        // Starts from the recorded flags, so a Top sync keeps the Bottom flags and the other way
        // round.
        val previous = repository.getSyncData(chatId) ?: MessageSyncData()
        val data = if (syncType == SyncType.Top) {
            // has_more false marks the top as done; true leaves it open for another page.
            previous.copy(isTopSyncCompleted = !hasMore, isAllMessagesReceivedFromTop = !hasMore)
        } else {
            // The two Bottom flags always hold opposite values: while more data is available, the
            // bottom is not complete.
            previous.copy(isBottomSyncCompleted = !hasMore, hasMoreDataAvailableAtBottom = hasMore)
        }
        repository.saveSyncData(chatId, data)
        // Returns the flags just saved, so the caller can tell whether to page again.
        data
    }

    companion object {
        /**
         * The per-page limit sent to the server. A page that comes back with has_more true needs
         * another call.
         */
        const val PAGE_SIZE = 20
    }
}

class UpdateMessageExtrasUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String, extras: Message.Extras?) = salesIQResult {
        // Replaces the extras whole, so passing null clears them. An unknown message is left alone
        // and gives null data.
        repository.update(chatId, messageId) { it.copy(extras = extras) }
    }
}

class UpdateMessageStatusUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String, status: Message.MessageStatus) = salesIQResult {
        // A message that is not found gives null data, still inside a success.
        repository.update(chatId, messageId) { it.copy(status = status) }
    }
}

class UpdateMessageTypingStatusUseCase(private val repository: MessagesRepository) {
    suspend operator fun invoke(chatId: String, messageId: String, isTyping: Boolean = false) = salesIQResult {
        // isTyping defaults to false, so a call without it reveals a message stored as typing.
        repository.update(chatId, messageId) { it.copy(isTyping = isTyping) }
    }
}
