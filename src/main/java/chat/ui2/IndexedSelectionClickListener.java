package chat.ui2;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;

/**
 * Cancel handler for a chip. It removes the value at the index captured when the chip was built,
 * then rebuilds the chips so later indices match the list again. Removing the card's pre-selection
 * forgets it, so the rebuild does not add it back.
 */
class IndexedSelectionClickListener implements View.OnClickListener {
    final DropdownInputHolder holder;
    final ArrayList selectedValues;
    final int index;
    final DropdownInputHolder.SelectionCallback callback;

    IndexedSelectionClickListener(DropdownInputHolder holder, ArrayList selectedValues, int index, DropdownInputHolder.SelectionCallback callback) {
        this.holder = holder;
        this.selectedValues = selectedValues;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        holder.refreshAdapter();
        // Throws IndexOutOfBoundsException if the list has shrunk below index since this chip was
        // built.
        Message.RespondedMessage.Value value = (Message.RespondedMessage.Value) selectedValues.get(index);
        if (!selectedValues.contains(value)) {
            selectedValues.add(value);
        } else {
            selectedValues.remove(value);
        }
        if (selectedValues.isEmpty() || value.equals(holder.respondedValue)) holder.respondedValue = null;
        callback.onSelectionChanged(selectedValues, callback);
    }
}
