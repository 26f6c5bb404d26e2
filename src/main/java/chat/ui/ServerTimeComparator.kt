/*
 * Orders messages by server time, newest first; null messages or null times sort last.
 */
package chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class ServerTimeComparator: Comparator<Message?> {
    override fun compare(first: Message?, second: Message?): Int {
        return compareValues(second?.serverTime, first?.serverTime)
    }
}
