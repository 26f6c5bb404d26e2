/*
 * Orders messages by serverTime with the newest first, because the arguments are swapped.
 */
package chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageTimeComparator : Comparator<Message?> {
    /**
     * compareValues ranks null lowest, so messages with a null message or null time sort last.
     */
    override fun compare(o1: Message?, o2: Message?): Int = compareValues(o2?.serverTime, o1?.serverTime)
}
