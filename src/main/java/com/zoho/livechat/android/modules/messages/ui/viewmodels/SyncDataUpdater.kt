/*
 * Signals sync progress by passing true to an optional callback, then merges the bottom and top
 * availability flags from sync data into the view model's state; null data leaves state untouched.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import extensions.toSyncFlag

internal class SyncDataUpdater(
    private val callback: ((Boolean) -> Unit)?,
    private val data: MessageSyncData?,
    private val model: ChatViewModel,
) {
    fun update() {
        callback?.invoke(true)
        data?.let {
            model.messagesSyncDataMutableStateFlow.value =
                model.messagesSyncDataMutableStateFlow.value.copy(
                    it.hasMoreDataAvailableAtBottom.toSyncFlag(),
                    it.isAllMessagesReceivedFromTop.toSyncFlag(),
                )
        }
    }
}
