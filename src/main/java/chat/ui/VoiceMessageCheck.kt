/*
 * Reports whether voice messages are enabled, as a no-argument Boolean function object.
 */
package chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil

internal object VoiceMessageCheck : () -> Boolean {
    override fun invoke(): Boolean = LiveChatUtil.isVoiceMessageEnabled()
}
