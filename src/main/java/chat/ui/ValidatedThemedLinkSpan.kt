/*
 * Opens its URL on tap, colors its text with the fragment's theme color when a context is
 * available, and underlines the text.
 */
package chat.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.ColorUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import extensions.isNotNull

class ValidatedThemedLinkSpan(private val url: String, private val fragment: ChatFragment) : ClickableSpan() {

    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // Without a context the theme color cannot be read, so black is used instead. The
        // underline is set in both cases.
        if (fragment.context.isNotNull()) {
            textPaint.color = ColorUtils.getThemeColor(fragment.context)
        } else {
            textPaint.color = Color.BLACK
        }
        textPaint.isUnderlineText = true
    }
}
