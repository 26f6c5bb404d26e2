/*
 * A single process-wide instance that reads and writes messages through ChatDatabase and talks to
 * the chat server through ChatApi. Stored lists are re-read on every database change signal and
 * re-emitted only when they differ. Upload percentages live in an in-memory map keyed
 * chatId_messageId. Server replies pass through fromServer, which lays the server's fields over
 * the stored message so that local-only values survive. Network errors are not caught here; the
 * use cases wrap them.
 */
package messages

import android.app.Application
import api.ChatApi
import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.provider.MobilistenInitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject
import storage.ChatDatabase
import java.io.File

/**
 * Messages: the local store's copy, which the chat screen's flows read, and the chat server's,
 * which sends, transcripts, read marks and deletes go to.
 */
class MessagesRepository private constructor(application: Application) {
    /**
     * Public so use cases can reach the chats directly, as GetLastMessageUseCase does.
     */
    val database = ChatDatabase.getInstance(application)
    private val gson = Gson()
    /**
     * Kept in memory only, never in the database, so progress does not outlive the process.
     */
    private val progress = MutableStateFlow<Map<String, MessageProgress>>(emptyMap())

    /**
     * Each database change triggers a fresh query on the IO dispatcher. distinctUntilChanged drops
     * lists equal to the previous one, so unrelated writes do not redraw the chat.
     */
    fun messagesFlow(chatId: String, type: Message.MessageType? = null): Flow<List<Message>> =
        database.changes.map {
            database.getMessages(chatId, type)
        }.distinctUntilChanged().flowOn(Dispatchers.IO)

    /**
     * Matches on the chatId plus underscore prefix, so chat 12 sees 12_a but not 123_a. Every
     * change to any chat's percent makes this emit again.
     */
    fun progressFlow(chatId: String): Flow<List<MessageProgress>> =
        progress.map { all -> all.filterKeys { it.startsWith(chatId + "_") }.values.toList() }

    fun setProgress(chatId: String, messageId: String, percent: Int?) {
        val key = chatId + "_" + messageId
        // A null percent removes the entry, which is how finished or cancelled transfers leave the
        // flow. A number adds or replaces the entry.
        progress.value = if (percent == null) progress.value - key else progress.value + (key to MessageProgress(messageId, percent))
    }

    fun getMessages(chatId: String): List<Message> = database.getMessages(chatId)

    /**
     * chatId may be null; the use cases pass null to look a message up without its chat.
     */
    fun getMessage(chatId: String?, anyId: String?): Message? = database.getMessage(chatId, anyId)

    fun save(messages: List<Message>) = database.saveMessages(messages)

    /**
     * Reads, changes and saves the message, returning the changed copy. If nothing matches, it
     * returns null and saves nothing.
     */
    fun update(chatId: String?, anyId: String?, change: (Message) -> Message): Message? =
        getMessage(chatId, anyId)?.let(change)?.also { save(listOf(it)) }

    /**
     * Matches either id column, so both local and server ids delete.
     */
    fun delete(chatId: String, messageId: String) = database.deleteMessages(chatId, "id = ? OR unique_id = ?", messageId, messageId)

    /**
     * The type column is matched against the enum's name.
     */
    fun deleteByType(chatId: String, type: Message.MessageType) = database.deleteMessages(chatId, "type = ?", type.name)

    fun getSyncData(chatId: String): MessageSyncData? = database.getSyncData(chatId)

    fun saveSyncData(chatId: String, data: MessageSyncData) = database.saveSyncData(chatId, data)

    /** Posts a message (and its file, if any) to the server and returns it as the server stored it. */
    suspend fun sendToServer(message: Message, file: File?, isEdit: Boolean): Message {
        val path = "/conversations/${message.chatId}/messages"
        val response = if (file != null) {
            // A file is uploaded to path/file, with its id, type and URL-encoded file name in the
            // query, so my photo.jpg is sent as my+photo.jpg. Each progress callback updates the
            // map that progressFlow reads.
            ChatApi.upload("$path/file?id=${message.id}&type=${message.messageType.name}&file_name=${java.net.URLEncoder.encode(file.name, "UTF-8")}", file, message.attachment?.contentType) {
                setProgress(message.chatId, message.id, it)
            }
        } else {
            // Without a file, the message is posted as JSON, and optional fields are added only
            // when present.
            ChatApi.post(path, JSONObject().apply {
                put("id", message.id)
                put("type", message.messageType.name)
                // A null content leaves text out, because org.json's put with null removes the
                // key.
                put("text", message.content)
                put("edit", isEdit)
                message.uniqueID?.let { put("unique_id", it) }
                // A reply names its target by the target's server unique id; without one, no
                // reply_to is sent.
                message.repliedMessage?.uniqueID?.let { put("reply_to", it) }
                // A card reply's chosen options are sent as value and label pairs.
                message.respondedMessage?.values?.let { values ->
                    put("values", JSONArray(values.map { JSONObject().put("value", it.value).put("label", it.label) }))
                }
                message.extras?.chainedMessageIds?.let { put("chained_ids", JSONArray(it)) }
            })
        }
        // The reply must hold a message object. The pending message serves as the local copy, so
        // its clientTime and other local fields carry over.
        return fromServer(message.chatId, response.getJSONObject("message"), message)
    }

    /** One page of the server's transcript, older than [before] or newer than [after]. */
    suspend fun fetchTranscript(chatId: String, before: Long?, after: Long?, limit: Int): Pair<List<Message>, Boolean> {
        // Only the bounds that are set appear in the query. For example, before 500 with limit 20
        // gives to_time=500&limit=20.
        val query = listOfNotNull(before?.let { "to_time=$it" }, after?.let { "from_time=$it" }, "limit=$limit").joinToString("&")
        val response = ChatApi.get("/conversations/$chatId/messages?$query")
        val array = response.getJSONArray("messages")
        val messages = (0 until array.length()).map { index ->
            val json = array.getJSONObject(index)
            // Each server message is merged over any stored one with the same id, so local fields
            // survive a resync.
            fromServer(chatId, json, getMessage(chatId, json.optString("id")))
        }
        // A missing has_more counts as false.
        return messages to response.optBoolean("has_more")
    }

    suspend fun markRead(chatId: String, uniqueId: String) {
        ChatApi.post("/conversations/$chatId/messages/$uniqueId/read")
    }

    suspend fun deleteFromServer(chatId: String, uniqueId: String) {
        ChatApi.delete("/conversations/$chatId/messages/$uniqueId")
    }

    private fun fromServer(chatId: String, json: JSONObject, local: Message?): Message {
        // An attachment in the reply is laid over the local one. Missing strings become empty and
        // a missing size becomes 0. rating is null unless the key is present.
        val attachment = json.optJSONObject("attachment")?.let {
            (local?.attachment ?: Message.Attachment()).copy(
                fileName = it.optString("file_name"), size = it.optLong("size"),
                contentType = it.optString("content_type"), url = it.optString("url"),
                rating = if (it.has("rating")) it.getInt("rating") else null
            )
        }
        // Without a local copy, a new message is built from the server's id; getString throws if
        // id is absent.
        val base = local ?: Message(chatId = chatId, id = json.getString("id"))
        // Some values always come from the server: status is Sent, serverTime is the reply's time
        // (0 if absent), and unique_id is required, with getString throwing without it. Other
        // fields fall back to local values: a missing or null text keeps the local content, an
        // unknown type name keeps the local type, and an existing clientTime is kept.
        return base.copy(
            uniqueID = json.getString("unique_id"),
            messageType = runCatching { Message.MessageType.valueOf(json.optString("type")) }.getOrDefault(base.messageType),
            status = Message.MessageStatus.Sent,
            content = if (json.has("text") && !json.isNull("text")) json.getString("text") else base.content,
            sender = json.optString("sender", base.sender ?: ""),
            displayName = json.optString("sender_name").ifEmpty { base.displayName },
            serverTime = json.optLong("time"),
            clientTime = base.clientTime ?: json.optLong("time"),
            isRead = json.optBoolean("read"),
            isDeleted = json.optBoolean("deleted"),
            attachment = attachment ?: base.attachment,
            meta = json.optJSONObject("meta")?.let { gson.fromJson(it.toString(), Message.Meta::class.java) } ?: base.meta,
            infoMessage = json.optJSONObject("info")?.let { Message.InfoMessage(it.optString("mode"), it.optString("text")) } ?: base.infoMessage,
        )
    }

    companion object {
        @Volatile
        private var instance: MessagesRepository? = null

        /**
         * The default Application comes from the init provider, and !! throws if it is null. Only
         * the first call's application is used; later calls get the same instance.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(application: Application = MobilistenInitProvider.getApplication()!!): MessagesRepository =
            instance ?: synchronized(this) { instance ?: MessagesRepository(application).also { instance = it } }
    }
}
