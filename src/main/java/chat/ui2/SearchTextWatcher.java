/*
 * Filters the dropdown dialog's option list as the search text changes, showing the no-results
 * view when nothing matches. The filtered array goes to the adapter, while the holder keeps the
 * full list.
 */
package chat.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class SearchTextWatcher implements TextWatcher {
    final DropdownInputHolder holder;
    final TextView noResultsView;

    SearchTextWatcher(DropdownInputHolder holder, TextView noResultsView) {
        this.holder = holder;
        this.noResultsView = noResultsView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty and restores the full list. Other text is matched
        // untrimmed, so " red" matches only labels containing " red".
        if (s.toString().trim().length() > 0) {
            if (holder.filterOptions(s, holder.options).size() == 0) {
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.GONE);
            }
            // The filter runs a second time here, giving the adapter a fresh array with the same
            // matches.
            holder.adapter.updateItems(holder.filterOptions(s, holder.options));
        } else {
            holder.adapter.updateItems(holder.options);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
