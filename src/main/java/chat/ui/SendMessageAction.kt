/*
 * Sends a message from the chat fragment. invoke clears the input, builds a SendMessageRequest
 * from the message and the fragment's current chat, and executes it. On failure the callback
 * records a failed chat status and hands the error to the fragment. On success it loads the
 * visitor chat off the main thread and records a successful status. On completion it clears the
 * chat-opening flag and fires the start-chat callback.
 */
package chat.ui

import androidx.lifecycle.lifecycleScope
import app.chat.launcher.ChatLauncher
import app.chat.visitor.ChatActionCallback
import app.chat.visitor.SendMessageRequest
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import results.ChatResult
import results.ChatError

internal class SendMessageAction(private val fragment: ChatFragment, private val msg: Message) : () -> Unit {

    override fun invoke() {
        val editText = fragment.chatViewHolder.msgEditText
        // The input is cleared before the request runs, so it stays empty even if sending fails.
        fragment.setInputText(editText, "")
        val request = SendMessageRequest(
            msg.content,
            fragment.salesIQChat?.visitorid,
            msg.id,
            fragment.salesIQChat?.chid,
            object : ChatActionCallback {
                override fun onFailure(error: String?, reason: Int, message: String?) {
                    // The status update needs a conversation id; without one, only the fragment's
                    // failure handling runs.
                    if (fragment.salesIQChat?.convID != null) {
                        fragment.lifecycleScope.launch {
                            ChatLauncher.updateChatStatusSuspend(
                                fragment.salesIQChat?.convID!!,
                                ChatResult.failure(ChatError.Failure(reason, message))
                            )
                        }
                    }
                    fragment.handleSendFailure(error, reason)
                }

                override fun onComplete() {
                    fragment.chatViewModel.setChatOpeningApiInProgress(false)
                    // The callback key is the conversation id, then the acknowledgement key, then
                    // an empty string.
                    fragment.chatViewModel.invokeStartChatCallbackAsync(fragment.salesIQChat?.convID ?: msg.acknowledgementKey ?: "")
                }

                override fun onSuccess() {
                    fragment.lifecycleScope.launch {
                        // The lookup runs on the IO dispatcher, and the status update resumes in
                        // the fragment's lifecycle scope.
                        val visitorChat = withContext(Dispatchers.IO) {
                            LiveChatUtil.getChatWithAnyId(fragment.salesIQChat?.convID)?.let { LiveChatUtil.getVisitorChatObject(it) }
                        }
                        // No status is sent when the chat or its visitor object cannot be found.
                        if (visitorChat != null) {
                            ChatLauncher.updateChatStatusSuspend(
                                fragment.salesIQChat?.convID!!,
                                ChatResult.success(visitorChat)
                            )
                        }
                    }
                }
            }
        )

        request.execute()
    }
}
