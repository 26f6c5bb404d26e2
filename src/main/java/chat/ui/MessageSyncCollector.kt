/*
 * On sync, redraws the list from the view model's current messages, if there are any, then always
 * refreshes chat state.
 */
package chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData

internal suspend fun collectMessageSync(fragment: ChatFragment, messageSyncData: MessageSyncData) {
    fragment.viewModel.messagesStateFlow.value?.let {
        fragment.updateMessageList(it)
    }

    fragment.updateChatState()
}
