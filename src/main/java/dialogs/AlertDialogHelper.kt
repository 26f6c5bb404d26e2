/*
 * Builds AppCompat alert dialogs. The shown one has a title, a message and an OK button whose null
 * listener only dismisses it, and the shown dialog is returned.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The chat's dialogs. */
object AlertDialogHelper {
    @JvmStatic
    fun createBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)

    @JvmStatic
    fun showAlertDialog(context: Context, title: String?, message: String?): AlertDialog =
        createBuilder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}
