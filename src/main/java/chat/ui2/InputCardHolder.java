/*
 * Binds an input card message: an optional image, the card text and, only on the last message of a
 * chat with status 2, 5 or 6 that carries an input card, a text field with a submit button. Typed
 * text does not go straight to the sender. As a TextWatcher, the holder copies every change into
 * the adapter's form data under the key "value", and the submit handler reads it back from there.
 * So edits reach the store only while addWatcher is in effect, and removeWatcher detaches it. A
 * good submit sends the trimmed text and clears the form data, while an empty one shows the card's
 * first error or a default message.
 */
package chat.ui2;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import settings.ChatSettings;

import listeners.MessageActionListener;
import listeners.MessageSender;

import com.zoho.livechat.android.ThemeAttributes;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ResourceStrings;
import com.zoho.livechat.android.utils.ColorUtils;

import app.chat.async.ChatAdapter;

import imaging.ImageLoader;

import java.util.Hashtable;
import java.util.List;

public class InputCardHolder extends ChatMessageViewHolder implements TextWatcher {
    private MessageSender sender;
    /**
     * Adapter-held form data that outlives each bind. It is the only place the typed value is kept
     * between an edit and a submit.
     */
    private ChatAdapter formStore;
    private ImageView image;
    private EditText inputField;
    private LinearLayout inputContainer;
    private RelativeLayout submitButton;
    private TextView timeView;
    private TextView errorText;
    private ImageView clearIcon;

    public InputCardHolder(View view, ConstraintLayout chatArea, MessageSender listener,
                           ChatAdapter
                                   store, MessageActionListener actionListener) {
        // The MessageActionListener goes to the base class and is reached through
        // getActionListener(). The field sender holds the MessageSender used to submit.
        super(view, actionListener);
        setParentLayout(chatArea);
        this.sender = listener;
        this.formStore = store;
        this.image = view.findViewById(ResourceIds.cardImage);
        this.inputField = view.findViewById(ResourceIds.nameInput);
        inputField.setBackground(ColorUtils.createShapeDrawable(Color.TRANSPARENT, ColorUtils.getAttributeColor(inputField.getContext(), ThemeAttributes.cardControlColor), ChatSettings.dpToPx(4.0F), 0, 0));
        inputField.setTypeface(ChatSettings.getRegularTypeface());
        styleInputField(inputField);
        this.inputContainer = view.findViewById(ResourceIds.nameInputContainer);
        this.submitButton = view.findViewById(ResourceIds.submitButton);
        this.clearIcon = view.findViewById(ResourceIds.inputClearIcon);
        clearIcon.setColorFilter(ColorUtils.getAttributeColor(clearIcon.getContext(), ThemeAttributes.inputClearIconColor));
        this.errorText = view.findViewById(ResourceIds.inputError);
        errorText.setTypeface(ChatSettings.getRegularTypeface());
        this.timeView = view.findViewById(ResourceIds.messageTime);
        timeView.setTypeface(ChatSettings.getRegularTypeface());
    }

    @Override
    public void bind(SalesIQChat chat, final Message message) {
        super.bind(chat, message);

        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, isIncoming(), !message.isLastMessage());
        // true only when neither the image nor the input field is shown
        boolean textOnly = false;
        boolean imageHidden = false;
        // The image hides when meta, display card or image is null. imageHidden feeds textOnly
        // below.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null || message.getMeta().getDisplayCard().getImage() == null) {
            image.setVisibility(View.GONE);
            imageHidden = true;
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(image, message.getMeta().getDisplayCard().getImage(), 10.0F);
        }
        // The listener is replaced on each bind, so a click reports the message that is bound now.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActionListener().onImageClick(message);
            }
        });
        // Input is offered only on the last message, with a non-null chat in status 2, 5 or 6 and
        // an input card in meta. Otherwise the input is hidden.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputField.setHint(message.getMeta().getInputCard().getPlaceholder());
            errorText.setVisibility(View.GONE);
            String formData = null;
            Hashtable<String, String> data = formStore.getFormData();
            if (data != null) {
                formData = data.get("value");
            }

            // Stored form data wins over the card's preset value, so text typed before a rebind is
            // restored. The selection call puts the cursor after the last character.
            if (formData != null && formData.length() > 0) {
                inputField.setText(formData);
                inputField.setSelection(inputField.getText().toString().length());
            } else if (message.getMeta().getInputCard().getValue() != null) {
                // The preset is also written to the store, because submit reads only the store.
                // Without this, submitting an untouched preset would show the error.
                Hashtable<String, String> mHashtable = new Hashtable<>();
                mHashtable.put("value", message.getMeta().getInputCard().getValue());
                formStore.setFormData(mHashtable);
                inputField.setText(message.getMeta().getInputCard().getValue());
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                inputField.setText(null);
            }
            attachInputField(inputField);
            applyRoundedBackground(submitButton, ChatSettings.dpToPx(3.0F), ThemeAttributes.accentColor);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = null;
                    // Reads the store rather than the field, so it gets the last text the watcher
                    // recorded.
                    Hashtable<String, String> data = formStore.getFormData();
                    if (data != null) {
                        value = data.get("value");
                    }
                    // Whitespace-only input counts as empty: "  " trims to length 0 and shows the
                    // error. The trimmed text is sent as both the display text and the value.
                    if (value != null && value.trim().length() > 0) {
                        sender.sendMessage(value.trim(), Message.MessageType.WidgetInputName, value.trim(), null);
                        // Clearing the store keeps a later rebind from restoring text that was
                        // already submitted.
                        formStore.setFormData(null);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        // Only the first error string is shown.
                        List<String> errors = message.getMeta().getInputCard().getError();
                        if (errors != null && errors.size() > 0) {
                            errorText.setText(String.valueOf(errors.get(0)));
                        } else {
                            errorText.setText(ResourceStrings.inputNameError);
                        }
                    }
                }
            });
        } else {
            inputContainer.setVisibility(View.GONE);
            textOnly = imageHidden;
        }
        bindTimeView(message, textOnly, timeView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaces the stored table with a fresh one-entry table on each change, so typing "ab"
        // leaves value=ab.
        Hashtable<String, String> mHashtable = new Hashtable<>();
        mHashtable.put("value", s.toString());
        formStore.setFormData(mHashtable);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides an error left by a failed submit.
        errorText.setVisibility(View.GONE);
    }

    /**
     * Paired with addWatcher. While the watcher is detached, edits don't reach the store, and
     * submit sees the older value.
     */
    public void removeWatcher() {
        inputField.removeTextChangedListener(this);
    }

    public void addWatcher() {
        inputField.addTextChangedListener(this);
    }

}
