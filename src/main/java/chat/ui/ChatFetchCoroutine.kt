/*
 * Fetches the chat for this fragment's chatId through LiveChatUtil, as an inline suspend
 * extension.
 */
package chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil

internal suspend inline fun ChatFragment.chatFetchCoroutine() = LiveChatUtil.getChat(chatId)
