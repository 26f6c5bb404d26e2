/*
 * Cancel handler for the chip built from the card's pre-selection; it toggles that value in the
 * shared list.
 */
package chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

class SelectionClickListener implements View.OnClickListener {
    final DropdownInputHolder holder;
    final ArrayList selectedValues;
    final Message.RespondedMessage.Value value;
    SelectionClickListener(DropdownInputHolder holder, ArrayList selectedValues, Message.RespondedMessage.Value value) {
        this.holder = holder;
        this.selectedValues = selectedValues;
        this.value = value;
    }
    @Override
    public void onClick(View v) {
        // It does not redraw the chips itself; it asks the adapter to rebind rows.
        holder.refreshAdapter();
        if (!selectedValues.contains(value)) {
            selectedValues.add(value);
        } else {
            selectedValues.remove(value);
        }
        // The pre-selection is forgotten only when the list becomes empty.
        if (selectedValues.isEmpty()) holder.respondedValue = null;
    }
}
