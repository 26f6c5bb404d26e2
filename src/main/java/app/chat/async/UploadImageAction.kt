package app.chat.async

import chat.ui.ChatFragment
import com.zoho.livechat.android.ui.activities.ChatActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lifecycle.ApplicationManager

/**
 * Does nothing unless the current activity is a ChatActivity whose last fragment is a
 * ChatFragment; content type is always image/jpeg.
 */
suspend fun uploadImageAction(chatId: Ref.ObjectRef<String>, file: File, scopeId: Long?) {
    val fragment = (ApplicationManager.getCurrentActivity() as? ChatActivity)?.supportFragmentManager?.fragments
        ?.lastOrNull() as? ChatFragment
    // The chat id is read before the file length is measured off the main thread
    fragment?.uploadFile(
        file = file,
        contentType = "image/jpeg",
        chatId = chatId.element,
        contentLength = withContext(Dispatchers.IO) { file.length() },
        scopeId = scopeId
    )
}
