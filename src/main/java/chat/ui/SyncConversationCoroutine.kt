/*
 * Syncs the fragment's current chat, which may be null, through ConversationSyncer.
 */
package chat.ui

import com.zoho.livechat.android.provider.ConversationSyncer

internal suspend inline fun ChatFragment.syncConversationCoroutine() {
    ConversationSyncer.syncConversation(salesIQChat)
}
