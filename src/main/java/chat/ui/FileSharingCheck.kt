/*
 * Reports whether file sharing is enabled, as a no-argument Boolean function object.
 */
package chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil

internal object FileSharingCheck : () -> Boolean {
    override fun invoke(): Boolean = LiveChatUtil.isFileSharingEnabled()
}
