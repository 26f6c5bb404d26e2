/*
 * A clickable span that opens its URL on tap and draws its text underlined in the theme color of
 * the fragment's context.
 */
package chat.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zoho.livechat.android.utils.ColorUtils
import com.zoho.livechat.android.utils.LiveChatUtil

class ThemedLinkSpan(private val url: String, private val fragment: ChatFragment) : ClickableSpan() {

    override fun onClick(textView: View) {
        LiveChatUtil.openUrl(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // A fragment has no context when it is not attached, so black is used in that case instead
        // of the theme color.
        if (fragment.context != null) {
            ds.color = ColorUtils.getThemeColor(fragment.context)
        } else {
            ds.color = Color.BLACK
        }
        ds.isUnderlineText = true
    }
}
