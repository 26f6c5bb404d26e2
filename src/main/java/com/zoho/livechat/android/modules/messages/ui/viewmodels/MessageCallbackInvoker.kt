/*
 * Defers delivering one fixed message to a callback until the invoker itself is called.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class MessageCallbackInvoker(
    private val callback: (Message) -> Unit,
    private val message: Message,
) {
    operator fun invoke() {
        callback(message)
    }
}
