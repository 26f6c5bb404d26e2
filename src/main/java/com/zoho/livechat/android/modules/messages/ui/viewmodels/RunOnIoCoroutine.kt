/*
 * Runs the multiple-chat restriction check on the IO dispatcher, then passes its Boolean result to
 * the callback in the calling context.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun runOnIoCoroutine(callback: (Boolean) -> Unit) {
    val checkMultipleChatRestriction = withContext(Dispatchers.IO) {
        LiveChatUtil.checkMultipleChatRestriction()
    }
    callback(checkMultipleChatRestriction)
}
