package app.chat.async

import com.zoho.livechat.android.q_2
import dialogs.AlertDialogHelper
import utils.ApplicationManager

suspend fun showDialogSuspend(): Any? {
    val context = ApplicationManager.getCurrentActivity()
    // Returns null without showing anything when no current activity exists.
    return context?.let {
        AlertDialogHelper.showAlertDialog(it, title = context.getString(q_2.Z2), message = context.getString(q_2.E2))
    }
}
