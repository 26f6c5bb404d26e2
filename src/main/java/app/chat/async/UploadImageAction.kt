package app.chat.async

import chat.ui.ChatFragment
import com.zoho.livechat.android.ui.activities.ChatActivity
import ig.q_2
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.ApplicationManager

/**
 * Does nothing unless the current activity is a ChatActivity whose fragments, passed through
 * q_2.i0, give a ChatFragment; content type is always image/jpeg.
 */
suspend fun uploadImageAction(chatId: Ref.ObjectRef<String>, file: File, scopeId: Long?) {
    val fragment = (ApplicationManager.getCurrentActivity() as? ChatActivity)?.supportFragmentManager?.fragments
        ?.let { q_2.i0(it) } as? ChatFragment
    // The chat id is read before the file length is measured off the main thread
    fragment?.uploadFile(
        file = file,
        contentType = "image/jpeg",
        chatId = chatId.element,
        contentLength = withContext(Dispatchers.IO) { file.length() },
        scopeId = scopeId
    )
}
