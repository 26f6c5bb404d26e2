package app.chat.async

import com.beltatix.R
import dialogs.AlertDialogHelper
import lifecycle.ApplicationManager

suspend fun showDialogSuspend(): Any? {
    val context = ApplicationManager.getCurrentActivity()
    // Returns null without showing anything when no current activity exists.
    return context?.let {
        AlertDialogHelper.showAlertDialog(it, title = context.getString(R.string.chat_screen_file_too_large), message = context.getString(R.string.chat_attach_file_limit))
    }
}
