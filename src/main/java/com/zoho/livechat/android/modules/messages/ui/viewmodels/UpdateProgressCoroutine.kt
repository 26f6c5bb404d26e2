/*
 * Publishes the latest per-message transfer progress list to the view model's state flow,
 * replacing the previous list.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress

internal fun ChatViewModel.updateProgressCoroutine(progressList: List<MessageProgress>) {
    messageDataTransferProgressMutableStateFlow.value = progressList
}
