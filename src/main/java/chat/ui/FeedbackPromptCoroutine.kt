/*
 * Shows the feedback dialog for a message that carries a rating attachment, unless the view model
 * reports that feedback has expired.
 */
package chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

internal suspend inline fun ChatFragment.feedbackPromptCoroutine(lastMessage: Message) {
    if (null != lastMessage.attachment?.rating) {
        if (chatViewModel.isFeedbackExpired().not()) {
            // The rating is converted to Int, and the view context is passed even when it is null.
            LiveChatUtil.showFeedbackDialog(view?.context, salesIQChat, lastMessage.attachment!!.rating!!.toInt())
        }
    }
}
