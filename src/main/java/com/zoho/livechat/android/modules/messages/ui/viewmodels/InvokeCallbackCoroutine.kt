/*
 * Calls the given callback at once, on the caller's thread.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

internal fun invokeCallbackCoroutine(callback: () -> Unit) {
    callback()
}
