/*
 * Applies each progress update to the adapter and, where the message has a row, requests a partial
 * rebind of that row with a progress payload.
 */
package chat.ui

import app.chat.async.ChatAdapter
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress

internal suspend fun collectProgress(fragment: ChatFragment, messageProgressList: List<MessageProgress>) {
    for(messageProgress in messageProgressList) {
        fragment.chatAdapter?.setProgress(messageProgress.messageId, messageProgress.progress)
        // A missing adapter gives -1, which, like a -1 position from the adapter, skips the
        // notify.
        val position = fragment.chatAdapter?.getPositionForMessage(messageProgress.messageId) ?: -1
        if(position != -1) {
            fragment.chatAdapter?.notifyItemChanged(position, listOf(ChatAdapter.PayloadType.Progress, messageProgress.messageId, messageProgress.progress))
        }
    }
}
