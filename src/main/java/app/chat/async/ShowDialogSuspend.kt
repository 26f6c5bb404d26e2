/*
 * Shows an alert dialog titled and worded from two string resources on the current activity,
 * returning null when no activity is current.
 */
package app.chat.async

import com.beltatix.R
import dialogs.AlertDialogHelper
import lifecycle.ApplicationManager

suspend fun showDialogSuspend(): Any? {
    val context = ApplicationManager.getCurrentActivity()
    return context?.let {
        AlertDialogHelper.showAlertDialog(it, title = context.getString(R.string.Z2), message = context.getString(R.string.E2))
    }
}
