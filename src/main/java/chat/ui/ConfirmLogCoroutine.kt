/*
 * Shows a dialog that lists the given logs, and sends them through the view model only if the user
 * confirms.
 */
package chat.ui

import android.content.DialogInterface
import extensions.isNotNull
import views.ChatDialogBuilder

internal suspend inline fun ChatFragment.confirmLogCoroutine(logs: ArrayList<String>) {
    val onClickListener = { dialog: DialogInterface, which: Int ->
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss()
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // Logs are sent only when both the visitor id and the chat id are present; the dialog
            // is dismissed in either case, and buttons other than positive and negative do
            // nothing.
            if (salesIQChat?.visitorid.isNotNull() && salesIQChat?.chid.isNotNull()) {
                chatViewModel.sendLog(salesIQChat?.visitorid!!, salesIQChat?.convID, salesIQChat?.chid!!, logs)
            }
            dialog.dismiss()
        }
    }
    val builder = ChatDialogBuilder(activity, onClickListener)
    builder.setLogs(logs)
    builder.show()
}
