/*
 * Clickable text span that opens its URL through LiveChatUtil when tapped and is drawn black and
 * underlined.
 */
package chat.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil

class UrlSpan(private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
       LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // The base call applies the default link style first; the lines below then force black
        // text and an underline.
        super.updateDrawState(textPaint)
        textPaint.color = Color.BLACK;
        textPaint.isUnderlineText = true
    }
}
