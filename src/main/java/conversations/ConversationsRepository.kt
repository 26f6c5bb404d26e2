/*
 * Keeps conversations in the local database and syncs them with the chat server. Every server call
 * passes its "conversation" object through saveFromServer, which merges it into the stored chat,
 * or a new one, and saves it. saveFromServer also stores the answer's flow messages in preferences
 * under "flow_messages_" plus the chat id, and adopts the server's visitor id when none is stored.
 * The stored visitor id is attached to start, join, leave-message and listing calls.
 */
package conversations

import android.app.Application
import api.ChatApi
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import org.json.JSONObject
import storage.ChatDatabase
import storage.PreferenceRepository

/**
 * Conversations: the local store's chats and the chat server's conversations (start, join, leave
 * a message, status). A new conversation's chat id is its acknowledgement key.
 */
class ConversationsRepository private constructor(application: Application) {
    val database = ChatDatabase.getInstance(application)
    private val preferences = PreferenceRepository.getInstance(application)

    fun getChat(anyId: String?): SalesIQChat? = database.getChat(anyId)

    fun getChats(): List<SalesIQChat> = database.getChats()

    fun save(chat: SalesIQChat) = database.saveChat(chat)

    /**
     * Loads the chat, lets change edit it in place, then saves it. It returns null and runs
     * nothing when no chat matches.
     */
    fun update(anyId: String?, change: (SalesIQChat) -> Unit): SalesIQChat? = getChat(anyId)?.also { change(it); save(it) }

    fun delete(chid: String) = database.deleteChat(chid)

    var visitorId: String?
        get() = preferences.getString("visitor_id")
        set(value) = preferences.putString("visitor_id", value)

    suspend fun start(body: JSONObject): SalesIQChat {
        // A stored visitor id replaces any visitor_id the caller put in the body.
        visitorId?.let { body.put("visitor_id", it) }
        return saveFromServer(ChatApi.post("/conversations", body).getJSONObject("conversation"))
    }

    suspend fun join(chatId: String): SalesIQChat =
        saveFromServer(ChatApi.post("/conversations/$chatId/join", JSONObject().put("visitor_id", visitorId)).getJSONObject("conversation"))

    suspend fun refresh(chatId: String): SalesIQChat = saveFromServer(ChatApi.get("/conversations/$chatId").getJSONObject("conversation"))

    /** Leaves a message on a conversation no operator took; the answer tells whether one was started. */
    suspend fun leaveMessage(chatId: String, body: JSONObject): JSONObject {
        // Unlike start, a caller's visitor_id wins here; the stored one only fills a gap.
        visitorId?.let { if (!body.has("visitor_id")) body.put("visitor_id", it) }
        val response = ChatApi.post("/conversations/$chatId/missed", body)
        // The conversation is saved before the whole answer is returned, so callers can also read
        // fields such as conversation_started.
        saveFromServer(response.getJSONObject("conversation"))
        return response
    }

    /** Ids of the server's conversations for this visitor. */
    suspend fun fetchConversationIds(): List<String> {
        // With no stored visitor id, the query carries an empty visitor_id.
        val array = ChatApi.get("/conversations?visitor_id=${visitorId.orEmpty()}").getJSONArray("conversations")
        return (0 until array.length()).map { array.getJSONObject(it).getString("chat_id") }
    }

    private fun saveFromServer(json: JSONObject): SalesIQChat {
        val chatId = json.getString("chat_id")
        // A chat new to the store takes the acknowledgement key as its convID, or the chat id when
        // the answer has none.
        val chat = getChat(chatId) ?: SalesIQChat(chid = chatId, convID = json.optString("acknowledgement_key", chatId))
        // Each field keeps its stored value when the answer lacks it. Text fields also keep it
        // when the answer's text is empty, so attender_name "" leaves the old name. rchatid
        // becomes empty text when both are missing.
        chat.rchatid = json.optString("rchat_id", chat.rchatid ?: "")
        chat.visitorid = json.optString("visitor_id").ifEmpty { chat.visitorid }
        chat.status = json.optInt("status", chat.status)
        chat.departmentName = json.optString("department").ifEmpty { chat.departmentName }
        chat.question = json.optString("question").ifEmpty { chat.question }
        chat.attenderid = json.optString("attender_id").ifEmpty { chat.attenderid }
        chat.attenderName = json.optString("attender_name").ifEmpty { chat.attenderName }
        chat.isBotAttender = json.optBoolean("is_bot", chat.isBotAttender)
        chat.queuePosition = json.optInt("queue_position", chat.queuePosition)
        chat.lastModifiedTime = json.optLong("time", chat.lastModifiedTime)
        json.optJSONObject("flow_messages")?.let { preferences.putString("flow_messages_$chatId", it.toString()) }
        // The first answer that carries a chat with a visitor id sets the stored one; while one is
        // stored, later answers never replace it.
        if (visitorId == null) visitorId = chat.visitorid
        save(chat)
        return chat
    }

    /**
     * Null until a server answer carried flow_messages for this chat; the stored text is parsed
     * again on each call.
     */
    fun getFlowMessages(chatId: String): JSONObject? = preferences.getString("flow_messages_$chatId")?.let { JSONObject(it) }

    companion object {
        @Volatile
        private var instance: ConversationsRepository? = null

        /**
         * Double-checked creation behind the volatile field: the first caller's application fixes
         * the instance, and the default argument throws when the init provider holds none yet.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(application: Application = MobilistenInitProvider.getApplication()!!): ConversationsRepository =
            instance ?: synchronized(this) { instance ?: ConversationsRepository(application).also { instance = it } }
    }
}
