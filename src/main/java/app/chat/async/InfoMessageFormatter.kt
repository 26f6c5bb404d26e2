/*
 * Builds the spannable for one info line, optionally with tappable web links.
 */
package app.chat.async

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.util.Linkify
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** The text of an info line of a chat (joined, transferred, ended ...). */
class InfoMessageFormatter {
    companion object {
        /** The info's text with its links tappable when [linkify]; null when it has none. */
        fun format(context: Context, chatStatus: Int, info: Message.InfoMessage, linkify: Boolean): Spannable? {
            // text wins over mode, and null is returned only when both are null. An empty text
            // gives an empty spannable, not null.
            val text = info.text ?: info.mode ?: return null
            val spannable = SpannableString(text)
            if (linkify) Linkify.addLinks(spannable, Linkify.WEB_URLS)
            return spannable
        }
    }
}
