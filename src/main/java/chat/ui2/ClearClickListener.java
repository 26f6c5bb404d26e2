/*
 * Handles the dropdown dialog's cancel button: it empties the holder's shared selection list and
 * closes the dialog without sending anything.
 */
package chat.ui2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class ClearClickListener implements View.OnClickListener {
    final DropdownInputHolder holder;
    final AlertDialog dialog;
    ClearClickListener(DropdownInputHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        holder.selectedValues.clear();
        dialog.dismiss();
    }
}
