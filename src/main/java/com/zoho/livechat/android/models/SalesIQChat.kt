/*
 * A mutable conversation record with defaults for every field except chid and convID, plus a last
 * message cached outside persistence.
 */
package com.zoho.livechat.android.models

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * A conversation as the local store holds it. [convID] is the acknowledgement key the SDK makes
 * when it starts one, [chid] the chat id, [rchatid] the server's id for it. Status: 1 waiting,
 * 2 open, 3 missed, 4 closed, 5 bot, 6 on hold, 7 blocked.
 */
class SalesIQChat(
    var chid: String?,
    var convID: String,
    var visitorid: String? = null,
    var rchatid: String? = null,
    var status: Int = 1,
    var departmentName: String? = null,
    var question: String? = null,
    var attenderid: String? = null,
    var attenderName: String? = null,
    var attenderImgkey: String? = null,
    var isBotAttender: Boolean = false,
    var queuePosition: Int = -1,
    var unreadCount: Int = 0,
    var draft: String? = null,
    var lastModifiedTime: Long = 0L,
) {
    @Transient
    private var lastMessage: Message? = null

    fun getLastMessage(): Message? = lastMessage

    fun setLastMessage(message: Message?) {
        lastMessage = message
    }

    /** The queue position is known, so the chat screen shows it instead of a waiting timer. */
    fun canShowQueue(): Boolean = queuePosition > 0
}
