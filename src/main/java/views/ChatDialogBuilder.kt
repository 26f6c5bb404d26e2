/*
 * Holds the log lines set before show and builds an alert with them as its message. Either button
 * forwards to the same click handler.
 */
package views

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.beltatix.R

/** Asks whether to send the app's logs to the chat, showing the lines that would go. */
class ChatDialogBuilder(private val activity: Activity?, private val onClick: (DialogInterface, Int) -> Unit) {
    private var logs: List<String> = emptyList()

    fun setLogs(logs: List<String>) {
        this.logs = logs
    }

    /** Shows the dialog; nothing without a live activity. */
    fun show(): AlertDialog? {
        val activity = activity?.takeUnless { it.isFinishing || it.isDestroyed } ?: return null
        return AlertDialog.Builder(activity)
            .setTitle(R.string.chat_attach_send_logs_title)
            .setMessage(logs.joinToString(""))
            .setPositiveButton(R.string.chat_attach_send_logs_send) { dialog, which -> onClick(dialog, which) }
            .setNegativeButton(android.R.string.cancel) { dialog, which -> onClick(dialog, which) }
            .show()
    }
}
