/*
 * Shows a chat message row carrying a dropdown input card and, when the row is the last message of
 * a chat in one of the listed statuses, lets the user pick options in a dialog. bindMessage copies
 * the card's options, pre-selected option, selection limits and button label into fields, and a
 * tap on the input calls showDropdownDialog, which builds the dialog around an OptionsAdapter. The
 * holder's selectedValues list is the shared state: row handlers, chip cancel listeners, the
 * search watcher and the Done and Cancel listeners all read or change that one list. After a
 * change, the SelectionCallback leads to populateChips, which redraws the chip row. respondedValue
 * keeps the card's pre-selection until the user deselects or replaces it.
 */
package chat.ui2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import settings.ChatSettings;

import listeners.MessageActionListener;

import listeners.MessageSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.ChatResourceIds;
import com.zoho.livechat.android.ResourceAttrs;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.ResourceLayouts;
import com.zoho.livechat.android.ResourceStrings;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.FlowLayout;
import com.zoho.livechat.android.utils.ColorUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.async.ChatAdapter;
import dialogs.AlertDialogHelper;
import imaging.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DropdownInputHolder extends ChatMessageViewHolder {
    private ImageView cardImage;
    private TextView placeholderText;
    private LinearLayout inputContainer;
    private RelativeLayout dropdownContainer;
    private ImageView dropdownArrow;
    private TextView statusText;

    /**
     * Full option list of the bound card, or null when the card has none. Search passes filtered
     * copies to the adapter and leaves this field unchanged, so an empty search can restore it.
     */
    JsonArray options = new JsonArray();
    private MessageActionListener actionListener;
    /**
     * Raw list of Message.RespondedMessage.Value that every listener and the adapter share by
     * reference. contains() and remove() rely on Value equality.
     */
    ArrayList selectedValues = new ArrayList();
    /**
     * Replaces the Done button text only when non-empty.
     */
    private String selectLabel;
    /**
     * Null until the first dialog opens; refreshAdapter and SearchTextWatcher dereference it, so
     * they may only run once a dialog exists.
     */
    OptionsAdapter adapter = null;
    /**
     * False (single-select) when the bound card's isMultiple is false or null; true is just the
     * value before the first bind.
     */
    boolean multiple = true;
    /**
     * Zero means no upper limit (see the row handlers).
     */
    int maxSelection = 0;
    /**
     * Checked by DoneClickListener only once at least one value is selected.
     */
    int minSelection = 0;

    /**
     * Option the card flags as "selected"; if several are flagged, bindMessage keeps the last one.
     */
    Message.RespondedMessage.Value respondedValue = null;

    MessageSender sender;

    public DropdownInputHolder(View itemView, ConstraintLayout constraintLayout, MessageSender sender, MessageActionListener messageActionListener) {
        super(itemView);
        setParentLayout(constraintLayout);
        this.actionListener = messageActionListener;
        this.sender = sender;

        cardImage = itemView.findViewById(ResourceIds.dropdown_card_image);
        placeholderText = itemView.findViewById(ResourceIds.dropdown_placeholder);
        Drawable placeholderBg = ColorUtils.createShapeDrawable(Color.TRANSPARENT, ColorUtils.getAttributeColor(placeholderText.getContext(), ResourceAttrs.placeholder_background_color), ChatSettings.dpToPx(4), Color.TRANSPARENT, 0);
        placeholderText.setBackground(placeholderBg);
        placeholderText.setTypeface(ChatSettings.getRegularTypeface());
        inputContainer = itemView.findViewById(ResourceIds.dropdown_input_layout);
        dropdownContainer = itemView.findViewById(ResourceIds.dropdown_container);
        dropdownArrow = itemView.findViewById(ResourceIds.dropdown_arrow);
        // SRC_ATOP paints the theme colour over the arrow's opaque pixels, so the icon takes that
        // colour while keeping its shape.
        dropdownArrow.setColorFilter(ColorUtils.getAttributeColor(dropdownArrow.getContext(), ResourceAttrs.dropdown_arrow_color), PorterDuff.Mode.SRC_ATOP);
        statusText = itemView.findViewById(ResourceIds.dropdown_status_text);
        statusText.setTypeface(ChatSettings.getRegularTypeface());
    }

    /**
     * Reads "value" and "label" as strings, so each option passed here needs both keys present
     * with string values.
     */
    private Message.RespondedMessage.Value parseValue(JsonObject obj) {
        return new Message.RespondedMessage.Value(obj.get("value").getAsString(), obj.get("label").getAsString());
    }

    /**
     * Rebuilds the chip row from scratch on each call. The hint is shown only while there are no
     * chips, and Done stays in the tertiary colour until a chip exists. The callback call inside
     * the first branch runs populateChips again. That nested call skips the branch because the
     * value is now in the list, and draws every chip, so this call ends there.
     */
    private void populateChips(FlowLayout chipsContainer, View container, TextView doneTV, ArrayList selectedValues, SelectionCallback callback) {
        // A local copy, so the checks and the chip below all use the same reference even when a
        // listener later sets the field to null.
        Message.RespondedMessage.Value value = respondedValue;
        // Clearing first keeps repeated calls from stacking duplicate chips; the hint then shows
        // again until a chip is added below.
        chipsContainer.removeAllViews();
        container.setVisibility(View.VISIBLE);
        chipsContainer.setVisibility(View.GONE);
        doneTV.setTextColor(ColorUtils.getAttributeColor(doneTV.getContext(), android.R.attr.textColorTertiary));
        // The value pre-selected in the card is shown as the first chip
        if (value != null && value.getLabel() != null && value.getLabel().length() > 0 && !selectedValues.contains(value)) {
            selectedValues.add(value);
            doneTV.setTextColor(ColorUtils.getAttributeColor(doneTV.getContext(), ResourceAttrs.done_active_color));
            View chip = LayoutInflater.from(itemView.getContext()).inflate(ResourceLayouts.dropdown_chip, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout wrapper = chip.findViewById(ResourceIds.chip_wrapper);
            wrapper.setLayoutParams(layoutParams);
            Drawable bg = ColorUtils.createShapeDrawable(Color.TRANSPARENT, ColorUtils.getAttributeColor(wrapper.getContext(), ResourceAttrs.chip_background_color), ChatSettings.dpToPx(20), ChatSettings.dpToPx(1.5f), ColorUtils.getAttributeColor(wrapper.getContext(), ResourceAttrs.chip_stroke_color));
            wrapper.setBackground(bg);
            ImageView cancelIC = chip.findViewById(ResourceIds.chip_cancel);
            cancelIC.setColorFilter(ColorUtils.getAttributeColor(cancelIC.getContext(), ResourceAttrs.chip_icon_color));
            TextView chipLabel = chip.findViewById(ResourceIds.chip_label);
            chipLabel.setTextColor(ColorUtils.getAttributeColor(chipLabel.getContext(), android.R.attr.textColorPrimary));
            chipLabel.setTypeface(ChatSettings.getRegularTypeface());
            chipLabel.setText(value.getLabel());
            container.setVisibility(View.INVISIBLE);
            chipsContainer.setVisibility(View.VISIBLE);
            chipsContainer.addView(chip);
            // This chip cancels by value through SelectionClickListener rather than by index,
            // because it was added outside the loop.
            cancelIC.setOnClickListener(new SelectionClickListener(this, selectedValues, value));
            callback.onSelectionChanged(selectedValues, callback);
            return;
        }
        // One chip per entry in list order. For [A, B], B's chip captures index 1, which its
        // cancel listener uses to find B.
        for (int i = 0; i < selectedValues.size(); i++) {
            doneTV.setTextColor(ColorUtils.getAttributeColor(doneTV.getContext(), ResourceAttrs.done_active_color));
            View chip = LayoutInflater.from(itemView.getContext()).inflate(ResourceLayouts.dropdown_chip, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout wrapper = chip.findViewById(ResourceIds.chip_wrapper);
            wrapper.setLayoutParams(layoutParams);
            Drawable bg = ColorUtils.createShapeDrawable(Color.TRANSPARENT, ColorUtils.getAttributeColor(wrapper.getContext(), ResourceAttrs.chip_background_color), ChatSettings.dpToPx(20), ChatSettings.dpToPx(1.5f), ColorUtils.getAttributeColor(wrapper.getContext(), ResourceAttrs.chip_stroke_color));
            wrapper.setBackground(bg);
            ImageView cancelIC = chip.findViewById(ResourceIds.chip_cancel);
            cancelIC.setColorFilter(ColorUtils.getAttributeColor(cancelIC.getContext(), ResourceAttrs.chip_icon_color));
            TextView chipLabel = chip.findViewById(ResourceIds.chip_label);
            chipLabel.setTextColor(ColorUtils.getAttributeColor(chipLabel.getContext(), android.R.attr.textColorPrimary));
            chipLabel.setTypeface(ChatSettings.getRegularTypeface());
            chipLabel.setText(((Message.RespondedMessage.Value)selectedValues.get(i)).getLabel());
            // INVISIBLE rather than GONE, so the hint keeps its layout space under the chips.
            container.setVisibility(View.INVISIBLE);
            chipsContainer.setVisibility(View.VISIBLE);
            chipsContainer.addView(chip);
            cancelIC.setOnClickListener(new IndexedSelectionClickListener(this, selectedValues, i, callback));
        }
    }

    /**
     * value is the pre-selection captured when the row was bound, not necessarily the current
     * respondedValue.
     */
    private void showDropdownDialog(Message.RespondedMessage.Value value, View container) {
        // Each opening starts from only the pre-selection, dropping picks left over from a dialog
        // closed without Done or Cancel.
        selectedValues.clear();
        AlertDialog.Builder builder = AlertDialogHelper.createBuilder(container.getContext());
        // The row's context must be an AppCompatActivity, or this cast throws.
        View view = ((AppCompatActivity)container.getContext()).getLayoutInflater().inflate(ResourceLayouts.dropdown_dialog, null);
        builder.setView(view);
        // Hint view shown while the chip row is empty; populateChips toggles it.
        View dismissContainer = view.findViewById(ResourceIds.dropdown_dialog_hint);
        FlowLayout chips = view.findViewById(ResourceIds.dropdown_dialog_chips);
        TextView doneTV = view.findViewById(ResourceIds.dropdown_dialog_done);
        if (selectLabel != null && selectLabel.length() > 0) {
            doneTV.setText(selectLabel);
        }
        doneTV.setTypeface(ChatSettings.getMediumTypeface());
        doneTV.setTextColor(ColorUtils.getAttributeColor(doneTV.getContext(), android.R.attr.textColorTertiary));
        TextView cancelTV = view.findViewById(ResourceIds.dropdown_dialog_cancel);
        cancelTV.setTypeface(ChatSettings.getMediumTypeface());
        cancelTV.setTextColor(ColorUtils.getAttributeColor(cancelTV.getContext(), android.R.attr.textColorTertiary));
        cancelTV.setPadding(ChatMessageViewHolder.getHorizontalPadding(), ChatMessageViewHolder.getVerticalPadding(), ChatMessageViewHolder.getHorizontalPadding(), ChatMessageViewHolder.getVerticalPadding());
        doneTV.setPadding(ChatMessageViewHolder.getHorizontalPadding(), ChatMessageViewHolder.getVerticalPadding(), ChatMessageViewHolder.getHorizontalPadding(), ChatMessageViewHolder.getVerticalPadding());
        LiveChatUtil.applySelectableItemBackground(cancelTV);
        LiveChatUtil.applySelectableItemBackground(doneTV);
        EditText searchET = view.findViewById(ResourceIds.dropdown_dialog_search);
        searchET.setTypeface(ChatSettings.getRegularTypeface());
        RelativeLayout searchBar = view.findViewById(ResourceIds.dropdown_dialog_search_bar);
        searchBar.getBackground().setColorFilter(ColorUtils.getAttributeColor(searchBar.getContext(), ResourceAttrs.chip_background_color), PorterDuff.Mode.SRC_ATOP);
        TextView noResultsTV = view.findViewById(ResourceIds.dropdown_dialog_no_results);
        noResultsTV.setVisibility(View.GONE);
        RecyclerView optionsList = view.findViewById(ResourceIds.dropdown_dialog_list);
        // The dialog is created before its listeners so Done and Cancel can hold it and dismiss
        // it.
        AlertDialog dialog = builder.create();

        if(dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(ChatResourceIds.dropdown_dialog_background);
        }
        // No chip is drawn here. The chip row first appears when the adapter binds a selected row
        // and its callback reaches populateChips.
        if (value != null && value.getLabel() != null && value.getLabel().length() > 0 && !selectedValues.contains(value)) {
            selectedValues.add(value);
        }

        // The lambda ties this dialog's chip row, hint and Done views to populateChips, so each
        // selection change redraws them with the current list.
        adapter = new OptionsAdapter(options, (selected, callback) -> populateChips(chips, dismissContainer, doneTV, selected, callback));

        optionsList.setAdapter(adapter);
        optionsList.setHasFixedSize(true);
        optionsList.setLayoutManager(new LinearLayoutManager(container.getContext()));
        // The watcher swaps the adapter's items but leaves holder.options untouched.
        searchET.addTextChangedListener(new SearchTextWatcher(this, noResultsTV));
        doneTV.setOnClickListener(new DoneClickListener(this, dialog));
        cancelTV.setOnClickListener(new ClearClickListener(this, dialog));
        dialog.show();

        if (dialog.getWindow() != null) {
            // The size is set after show(), giving the window the screen width and height each
            // reduced by dpToPx(50).
            dialog.getWindow().setLayout(ChatSettings.getScreenWidth() - ChatSettings.dpToPx(50.0F), ChatSettings.getScreenHeight() - ChatSettings.dpToPx(50.0F));
        }
    }

    /**
     * Used by chip cancel listeners so checkboxes follow the list. The rebind it requests happens
     * in a later layout pass, so rows see the list after the listener changes it.
     */
    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the options to checkbox rows. Its options field may be replaced by updateItems with a
     * filtered list, while selection state stays in the outer holder's selectedValues.
     */
    class OptionsAdapter extends RecyclerView.Adapter {
        JsonArray options;
        SelectionCallback callback;

        OptionsAdapter(JsonArray options, SelectionCallback callback) {
            this.options = options;
            this.callback = callback;
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            AppCompatCheckBox checkBox;
            TextView label;

            public OptionViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(ResourceIds.option_container);
                checkBox = itemView.findViewById(ResourceIds.option_checkbox);
                label = itemView.findViewById(ResourceIds.option_label);
                label.setTypeface(ChatSettings.getRegularTypeface());
                label.setTextColor(ColorUtils.getAttributeColor(label.getContext(), ResourceAttrs.option_text_color));
            }
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.dropdown_option_item, parent, false);
            return new OptionViewHolder(view);
        }

        /**
         * Elements that are not JSON objects are skipped, so their row keeps whatever it last
         * showed.
         */
        public void bindOption(OptionViewHolder holder, int position) {
            JsonElement option = options.get(position);

            if (option.isJsonObject()) {
                JsonObject optionObject = option.getAsJsonObject();
                // label is null when the JSON value is null; the text view then shows nothing.
                String label = optionObject.get("label").isJsonNull() ? null : optionObject.get("label").getAsString();
                Message.RespondedMessage.Value value = parseValue(optionObject);
                holder.label.setText(label);

                // Both branches set the checkbox, because a recycled row still carries the checked
                // state of the option it showed before.
                if (!selectedValues.contains(value)) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                    // Binding a selected row calls the callback, which redraws the chips; this is
                    // how chips appear once the list first lays out.
                    callback.onSelectionChanged(selectedValues, callback);
                }

                // Tapping anywhere on the row. In multiple mode it adds the option unless
                // maxSelection is reached (e.g. limit 3 with 3 chosen shows a toast and changes
                // nothing), or removes it. In single mode it always forgets the pre-selection,
                // then replaces or empties the list.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiple) {
                            if (!selectedValues.contains(value)) {
                                if (maxSelection != 0 && selectedValues.size() == maxSelection) {
                                    Toast.makeText(holder.container.getContext(), ResourceStrings.max_selection_reached, Toast.LENGTH_SHORT).show();
                                } else {
                                    holder.checkBox.setChecked(true);
                                    selectedValues.add(value);
                                }
                            } else {
                                holder.checkBox.setChecked(false);
                                selectedValues.remove(value);
                                // The pre-selection is matched by label, ignoring case, rather
                                // than by Value equality.
                                if (respondedValue != null && respondedValue.getLabel() != null && respondedValue.getLabel().equalsIgnoreCase(label)) {
                                    respondedValue = null;
                                }
                            }
                        } else {
                            respondedValue = null;
                            if (!selectedValues.contains(value)) {
                                selectedValues.clear();
                                selectedValues.add(value);
                                holder.checkBox.setChecked(true);
                            } else {
                                selectedValues.clear();
                                holder.checkBox.setChecked(false);
                            }
                            // Single mode refreshes every row so the previously checked option is
                            // unchecked.
                            adapter.notifyDataSetChanged();
                        }
                        callback.onSelectionChanged(outerHolder().selectedValues, callback);
                    }
                });

                // A checkbox toggles itself before this listener runs, so every branch sets the
                // checked state explicitly. At the limit it is reset to false, undoing the toggle.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiple) {
                            if (!selectedValues.contains(value)) {
                                if (maxSelection != 0 && selectedValues.size() == maxSelection) {
                                    Toast.makeText(holder.container.getContext(), ResourceStrings.max_selection_reached, Toast.LENGTH_SHORT).show();
                                    holder.checkBox.setChecked(false);
                                } else {
                                    holder.checkBox.setChecked(true);
                                    selectedValues.add(value);
                                }
                            } else {
                                holder.checkBox.setChecked(false);
                                selectedValues.remove(value);
                                if (respondedValue != null && respondedValue.getLabel() != null && respondedValue.getLabel().equalsIgnoreCase(label)) {
                                    respondedValue = null;
                                }
                            }
                        } else {
                            if (!selectedValues.contains(value)) {
                                // Another option replaces the card's pre-selection too.
                                respondedValue = null;
                                selectedValues.clear();
                                selectedValues.add(value);
                                holder.checkBox.setChecked(true);
                            } else {
                                // Unlike the row handler, single mode here forgets the
                                // pre-selection only when the option being unchecked has the same
                                // label.
                                selectedValues.clear();
                                holder.checkBox.setChecked(false);
                                if (respondedValue != null && respondedValue.getLabel() != null && respondedValue.getLabel().equalsIgnoreCase(label)) {
                                    respondedValue = null;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Same list as selectedValues; the callback redraws the chip row for the
                        // new selection.
                        callback.onSelectionChanged(outerHolder().selectedValues, callback);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A card without options gives an empty list rather than failing.
            return options == null ? 0 : options.size();
        }

        /**
         * Called by the search watcher with the full or a filtered array. Selection is kept in the
         * holder, so filtering does not change it.
         */
        public void updateItems(JsonArray options) {
            this.options = options;
            notifyDataSetChanged();
        }

        final DropdownInputHolder outerHolder() {
            return DropdownInputHolder.this;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindOption((OptionViewHolder) holder, position);
        }
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        // Sets the message text shown above the card.
        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, true, !message.isLastMessage());
        // Stays true only when neither the image nor the input is shown, and is passed to
        // bindTimeView.
        boolean isHide = true;

        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
            isHide = false;
        } else {
            cardImage.setVisibility(View.GONE);
        }

        // The listener is set even when the image is hidden, so it fires only while the image is
        // visible.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onImageClick(message);
            }
        });

        // The input is offered only on the last message, with an input card, a non-null chat and a
        // chat status of 2, 6 or 5. Older rows hide it.
        if (message.isLastMessage() && message.getMeta() != null && message.getMeta().getInputCard() != null && chat != null &&
                (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            inputContainer.setVisibility(View.VISIBLE);
            placeholderText.setText(message.getMeta().getInputCard().getPlaceholder());
            // Rebound on each bind, so a recycled row never keeps the previous card's options.
            options = (message.getMeta().getInputCard().getOptions() != null) ? message.getMeta().getInputCard().getOptions().getAsJsonArray() : null;
            // A recycled row drops the pre-selection of the card it showed before.
            respondedValue = null;
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    JsonElement optionElement = options.get(i);
                    if (optionElement.isJsonObject()) {
                        JsonObject optionObj = optionElement.getAsJsonObject();
                        // Boolean.TRUE.equals autoboxes the primitive, so only a flag of true
                        // counts. If several options are flagged, the last one wins.
                        if (optionObj.has("selected") && Boolean.TRUE.equals(optionObj.get("selected").getAsBoolean())) {
                            respondedValue = parseValue(optionObj);
                        }
                    }
                }
            }
            multiple = message.getMeta().getInputCard().isMultiple() != null && Boolean.TRUE.equals(message.getMeta().getInputCard().isMultiple());
            // Zero is read by the row handlers as no maximum.
            maxSelection = message.getMeta().getInputCard().getMaximumSelection();
            minSelection = message.getMeta().getInputCard().getMinimumSelection();
            selectLabel = message.getMeta().getInputCard().getSelectLabel();
            // The dialog opens with the value selected at bind time
            Message.RespondedMessage.Value value = respondedValue;
            // The tapped view is passed as the container, so the dialog takes its context from it.
            View.OnClickListener listener = v -> showDropdownDialog(value, v);
            inputContainer.setOnClickListener(listener);
            dropdownContainer.setOnClickListener(listener);
            isHide = false;
        } else {
            // Only the input is hidden; fields set by an earlier bind keep their values until the
            // next input card is bound.
            inputContainer.setVisibility(View.GONE);
        }
        bindTimeView(message, isHide, statusText);

    }

    /**
     * Keeps object options whose label contains the text, ignoring case. Pattern.quote makes regex
     * symbols literal, so "a.b" matches "xA.Bz" but not "aXb". Options without a label are
     * dropped. The result is a new array holding the same JsonObject instances, not copies.
     */
    public JsonArray filterOptions(CharSequence filterStr, JsonArray options) {
        JsonArray filteredList = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            JsonElement optionElement = options.get(i);
            if (optionElement.isJsonObject()) {
                JsonObject optionObject = optionElement.getAsJsonObject();
                if (optionObject.get("label") != null && optionObject.get("label").getAsString() != null && Pattern.compile(Pattern.quote(filterStr.toString()), Pattern.CASE_INSENSITIVE).matcher(optionObject.get("label").getAsString()).find()) {
                    filteredList.add(optionObject);
                }
            }
        }
        return filteredList;
    }

    /**
     * The callback receives itself so that handlers can pass it on to listeners built during the
     * redraw.
     */
    interface SelectionCallback {
        void onSelectionChanged(ArrayList selected, SelectionCallback callback);
    }
}
