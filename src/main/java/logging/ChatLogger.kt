/*
 * A process-wide instance, reached through getInstance, whose one method turns an escaped sender
 * name into display text via LiveChatUtil.
 */
package logging

import com.zoho.livechat.android.utils.LiveChatUtil

/** The chat's log, and the names it shows. */
class ChatLogger private constructor() {
    /** A sender's name as the server sends it (HTML-escaped) made readable; none gives "". */
    fun formatDisplayName(name: String?): CharSequence = name?.let { LiveChatUtil.unescapeHtml(it) }.orEmpty()

    companion object {
        // Built once with the companion, so every getInstance call returns this same object.
        private val instance = ChatLogger()

        @JvmStatic
        fun getInstance(): ChatLogger = instance
    }
}
