/*
 * Reports sync completion by passing false to an optional callback.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

internal class SyncCompletionNotifier(
    private val callback: ((Boolean) -> Unit)?,
) {
    fun notifyCompletion() {
        callback?.invoke(false)
    }
}
