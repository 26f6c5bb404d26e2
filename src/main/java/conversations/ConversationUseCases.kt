/*
 * Turns repository calls into invokable classes that return SalesIQResult. The suspending ones
 * wrap their work in salesIQResult, and GetFlowMessageUseCase builds a success directly. Starting
 * a conversation reads the local messages under its acknowledgement key and sends the last
 * Question message as the conversation's question. After the server answers, it re-saves that
 * message as Sent under the returned chat id. Loading from forms turns a chat's stored draft into
 * a local Question message with status Sending, then clears the draft.
 */
package conversations

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messages.MessagesRepository
import org.json.JSONObject
import result.SalesIQResult
import result.salesIQResult

// The chat screen's conversation use cases, each over the ConversationsRepository.

/**
 * Starts a conversation on the server under its acknowledgement key, with the question the
 * visitor left in it (its last Question message), which is then marked sent.
 */
class StartNewConversationUseCase(private val repository: ConversationsRepository) {
    suspend operator fun invoke(
        acknowledgementKey: String,
        visitorId: String?,
        departmentId: String,
        isBotChat: Boolean,
        authAPI: Boolean,
        chatInitiator: String?,
        prechatForm: String?,
        page: String?
    ): SalesIQResult<SalesIQChat> = salesIQResult {
        val messages = MessagesRepository.getInstance()
        // lastOrNull takes the last Question in list order. With none, JSONObject.put with a null
        // value drops the key, so neither question nor question_id is sent.
        val question = messages.getMessages(acknowledgementKey).lastOrNull { it.messageType == Message.MessageType.Question }
        val chat = repository.start(JSONObject().apply {
            put("acknowledgement_key", acknowledgementKey)
            // repository.start overwrites this with the stored visitor id whenever one is stored,
            // so the argument only counts for a visitor without one.
            visitorId?.let { put("visitor_id", it) }
            put("department_id", departmentId)
            put("is_bot", isBotChat)
            put("auth", authAPI)
            put("question", question?.content)
            question?.let { put("question_id", it.id) }
            chatInitiator?.let { put("chat_initiator", it) }
            prechatForm?.let { put("prechat_form", it) }
            page?.let { put("page", it) }
        })
        // This runs only after start returned, so a start that throws leaves the question's status
        // and chat id unchanged.
        question?.let { messages.save(listOf(it.copy(status = Message.MessageStatus.Sent, chatId = chat.chid!!))) }
        chat
    }
}

class GetFlowMessageUseCase(private val repository: ConversationsRepository) {
    /** The server's lines for a conversation's states. */
    enum class FlowMessageType(val key: String) { Waiting("waiting"), Missed("missed"), Ended("ended"), Offline("offline") }

    /**
     * Reads the flow messages saved from the chat's last server answer. A missing store entry, a
     * missing key or empty text all give null: Missed on a chat whose flow_messages lacked
     * "missed" succeeds with null.
     */
    operator fun invoke(chatId: String, type: FlowMessageType): SalesIQResult<String?> =
        SalesIQResult.success(repository.getFlowMessages(chatId)?.optString(type.key)?.ifEmpty { null })
}

/** Leaves the visitor's message on a conversation no one answered. */
class LeaveAsMissedConversationUseCase(private val repository: ConversationsRepository) {
    suspend operator fun invoke(
        chatId: String,
        acknowledgementKey: String,
        departmentId: String,
        message: String,
        encryptedVisitorId: String?
    ): SalesIQResult<LeaveMessageResponse> = salesIQResult {
        val response = repository.leaveMessage(chatId, JSONObject().apply {
            put("acknowledgement_key", acknowledgementKey)
            put("department_id", departmentId)
            put("message", message)
            // With no encryptedVisitorId, leaveMessage fills in the stored visitor id; a given one
            // is kept.
            encryptedVisitorId?.let { put("visitor_id", it) }
        })
        // getJSONObject and getString throw when the answer lacks the conversation or its chat_id.
        // A missing conversation_started reads as false.
        LeaveMessageResponse(response.optBoolean("conversation_started"), response.getJSONObject("conversation").getString("chat_id"))
    }
}

/** Joins a conversation the operator started with the visitor. */
class JoinConversationUseCase(private val repository: ConversationsRepository) {
    suspend operator fun invoke(chatId: String, conversationId: String) = salesIQResult { repository.join(chatId) }
}

class SaveDraftMessageUseCase(private val repository: ConversationsRepository) {
    /**
     * update does nothing when no chat matches the id, so a draft for an unknown chat is dropped.
     */
    suspend operator fun invoke(chatId: String, draft: String?) = salesIQResult { repository.update(chatId) { it.draft = draft } }
}

/** What the visitor typed in the pre-chat form, kept as the chat's draft, becomes its question. */
class LoadDraftMessageIntoConversationFromFormsUseCase(private val repository: ConversationsRepository) {
    suspend operator fun invoke(chatId: String) = salesIQResult {
        val chat = repository.getChat(chatId)
        val draft = chat?.draft
        // Only a stored chat with a non-empty draft is touched; otherwise nothing is saved.
        if (chat != null && !draft.isNullOrEmpty()) {
            // The message id is the clock's milliseconds as text, and the message takes the chat's
            // convID as its acknowledgement key.
            MessagesRepository.getInstance().save(listOf(Message(
                chatId = chatId, id = System.currentTimeMillis().toString(), acknowledgementKey = chat.convID,
                messageType = Message.MessageType.Question, status = Message.MessageStatus.Sending, content = draft,
                sender = "visitor", clientTime = System.currentTimeMillis()
            )))
            // Clearing the draft after saving the message keeps the same text from becoming a
            // second question on a later load.
            repository.update(chatId) { it.draft = null }
        }
    }
}

class UpdateConversationUseCase(private val repository: ConversationsRepository) {
    suspend operator fun invoke(chatId: String, unreadCount: Int?) = salesIQResult {
        // A null unreadCount leaves the count as it is but still re-saves the chat.
        repository.update(chatId) { chat -> unreadCount?.let { chat.unreadCount = it } }
    }
}
