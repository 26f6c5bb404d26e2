/*
 * Handles the dropdown dialog's Done button by checking the shared selection against the card's
 * minimum and, when it passes, sending the chosen options as a chat message. An empty selection
 * never sends, even when the minimum is zero.
 */
package chat.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zoho.livechat.android.ResourceStrings;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import json.JsonUtil;

class DoneClickListener implements View.OnClickListener {
    final DropdownInputHolder holder;
    final AlertDialog dialog;

    DoneClickListener(DropdownInputHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (holder.selectedValues.size() > 0) {
            // Example: minSelection 2 with one value chosen shows the toast and keeps the dialog
            // open.
            if (holder.selectedValues.size() < holder.minSelection) {
                Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(ResourceStrings.min_selection_required, holder.minSelection), Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                // Both arguments are built before clear() runs, so picks "Red" and "Blue" send the
                // text "Red, Blue" with their JSON. Clearing afterwards resets the list for the
                // next opening.
                holder.sender.sendMessage(TextUtils.join(", ", Message.RespondedMessage.Value.getLabels(holder.selectedValues)), Message.MessageType.WidgetInputDropdown, JsonUtil.toJson(holder.selectedValues), null);
                holder.selectedValues.clear();
            }
        } else {
            holder.showMinimumSelectionError(holder.minSelection);
        }
    }
}
