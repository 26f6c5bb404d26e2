/*
 * Keeps waiting chat details in a concurrent map, so threads can add and read entries without
 * locking. It also remembers one triggered acknowledgement key. Adding under an existing key
 * replaces that key's details.
 */
package waiting

import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import java.util.concurrent.ConcurrentHashMap

/** Triggered chats waiting for their bot, by acknowledgement key. */
object WaitingChatStore {
    private val waitingChats = ConcurrentHashMap<String, WaitingChatDetails>()
    private var triggeredAcknowledgementKey: String? = null

    @JvmStatic
    fun addWaitingChat(acknowledgementKey: String, details: WaitingChatDetails) {
        waitingChats[acknowledgementKey] = details
    }

    @JvmStatic
    fun getWaitingChat(acknowledgementKey: String): WaitingChatDetails? = waitingChats[acknowledgementKey]

    @JvmStatic
    fun getTriggeredAcknowledgementKey(): String? = triggeredAcknowledgementKey

    @JvmStatic
    fun setTriggeredAcknowledgementKey(key: String?) {
        triggeredAcknowledgementKey = key
    }
}
