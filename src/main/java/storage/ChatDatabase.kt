/*
 * Keeps chats, messages and sync state in one SQLite file behind a process-wide singleton. Each
 * object is stored as Gson JSON, and only the columns that queries filter or sort on are copied
 * out. Writes are synchronized on the instance, and every chat or message write bumps [changes]
 * afterwards; reads take no lock. Message reads go through QueryBuilder with QueryColumn names,
 * which must match the columns created in onCreate.
 */
package storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The chat SDK's local store: conversations, their messages (each kept whole as JSON beside the
 * columns it is looked up by) and how far each transcript has been synced. [changes] ticks on
 * every write, so flows over the store re-read it.
 */
class ChatDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "mobilisten_chat.db", null, 1) {
    /**
     * A StateFlow skips a value equal to its current one. Each write therefore adds one (0, 1, 2,
     * ...) so that every change is a new emission.
     */
    val changes = MutableStateFlow(0L)
    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        // Messages are keyed by chat and id together, so the same id may appear in two different
        // chats.
        db.execSQL("CREATE TABLE chats (chid TEXT PRIMARY KEY, conv_id TEXT, json TEXT NOT NULL, modified INTEGER)")
        db.execSQL("CREATE TABLE messages (chat_id TEXT NOT NULL, id TEXT NOT NULL, unique_id TEXT, type TEXT, time INTEGER, json TEXT NOT NULL, PRIMARY KEY (chat_id, id))")
        db.execSQL("CREATE TABLE sync_data (chat_id TEXT PRIMARY KEY, json TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    private fun changed() {
        changes.value = changes.value + 1
    }

    @Synchronized
    fun saveChat(chat: SalesIQChat) {
        val values = ContentValues().apply {
            // A chat without a chid yet is keyed by its convID, and getChat finds it by either
            // column.
            put("chid", chat.chid ?: chat.convID)
            put("conv_id", chat.convID)
            put("json", gson.toJson(chat))
            put("modified", chat.lastModifiedTime)
        }
        writableDatabase.insertWithOnConflict("chats", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        changed()
    }

    /**
     * Rows come newest modified first. The where clause and args go straight to SQLite, one arg
     * per placeholder, and a null where reads every chat.
     */
    fun getChats(where: String? = null, vararg args: String): List<SalesIQChat> =
        readableDatabase.query("chats", arrayOf("json"), where, args, null, null, "modified DESC").use { cursor ->
            cursor.map { gson.fromJson(it.getString(0), SalesIQChat::class.java) }
        }

    /** A chat found by its chat id or its acknowledgement key. */
    fun getChat(anyId: String?): SalesIQChat? = anyId?.let { getChats("chid = ? OR conv_id = ?", it, it).firstOrNull() }

    @Synchronized
    fun deleteChat(chid: String) {
        // Removes the chat's messages too, matched by the same chid.
        writableDatabase.delete("chats", "chid = ?", arrayOf(chid))
        writableDatabase.delete("messages", "chat_id = ?", arrayOf(chid))
        changed()
    }

    @Synchronized
    fun saveMessages(messages: List<Message>) {
        val db = writableDatabase
        db.beginTransaction()
        // The batch runs in one transaction: either every message is written or, on an exception,
        // none is. Observers then see a single tick.
        try {
            messages.forEach { message ->
                db.insertWithOnConflict("messages", null, ContentValues().apply {
                    put("chat_id", message.chatId)
                    put("id", message.id)
                    put("unique_id", message.uniqueID)
                    put("type", message.messageType.name)
                    // The sort time is the server time when known, else the client time, else 0. A
                    // message with only a client time of 1000 sorts at 1000 until its server time
                    // is saved.
                    put("time", message.serverTime ?: message.clientTime ?: 0L)
                    put("json", gson.toJson(message))
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        changed()
    }

    /** A chat's messages, oldest first, or those of one type. */
    fun getMessages(chatId: String, type: Message.MessageType? = null): List<Message> {
        val query = QueryBuilder("messages").equalsText(QueryColumn.CHAT_ID, chatId).orderAscending()
        type?.let { query.equalsText(QueryColumn.TYPE, it.name) }
        return query.query(readableDatabase, "json").use { cursor -> cursor.map { gson.fromJson(it.getString(0), Message::class.java) } }
    }

    /** A message found by its client id or its server id. */
    fun getMessage(chatId: String?, anyId: String?): Message? {
        anyId ?: return null
        // The chat filter is optional, and listOfNotNull keeps the args in step with the
        // placeholders: three args with a chat id, two without.
        val byChat = chatId?.let { "chat_id = ? AND " } ?: ""
        val args = listOfNotNull(chatId, anyId, anyId).toTypedArray()
        return readableDatabase.query("messages", arrayOf("json"), "$byChat(id = ? OR unique_id = ?)", args, null, null, null).use { cursor ->
            cursor.map { gson.fromJson(it.getString(0), Message::class.java) }.firstOrNull()
        }
    }

    @Synchronized
    fun deleteMessages(chatId: String, where: String, vararg args: String) {
        // The caller's condition is bracketed so that an OR in it cannot escape the chat filter,
        // and chatId binds first. For example, "type = ? OR time < ?" becomes "chat_id = ? AND
        // (type = ? OR time < ?)", with chatId bound before the caller's args.
        writableDatabase.delete("messages", "chat_id = ? AND ($where)", arrayOf(chatId, *args))
        changed()
    }

    @Synchronized
    fun saveSyncData(chatId: String, data: MessageSyncData) {
        // Unlike the chat and message writes, this does not bump [changes].
        writableDatabase.insertWithOnConflict("sync_data", null, ContentValues().apply {
            put("chat_id", chatId)
            put("json", gson.toJson(data))
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getSyncData(chatId: String): MessageSyncData? =
        readableDatabase.query("sync_data", arrayOf("json"), "chat_id = ?", arrayOf(chatId), null, null, null).use { cursor ->
            cursor.map { gson.fromJson(it.getString(0), MessageSyncData::class.java) }.firstOrNull()
        }

    private fun <T> Cursor.map(read: (Cursor) -> T): List<T> {
        val list = ArrayList<T>()
        // Reads every row before use closes the cursor, so the returned list stays valid
        // afterwards.
        while (moveToNext()) list.add(read(this))
        return list
    }

    companion object {
        @Volatile
        private var instance: ChatDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): ChatDatabase =
            instance ?: synchronized(this) { instance ?: ChatDatabase(context.applicationContext).also { instance = it } }
    }
}
