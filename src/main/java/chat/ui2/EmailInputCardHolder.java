/*
 * Email input card row. The constructor styles the field, error and status views once, and bind
 * decides for each message whether the image and the input are shown. formStore is the one store
 * for the entered value: bind seeds it from the card's default, the watcher rewrites it on each
 * edit, and submit reads only from it. Submitting validates the trimmed value with
 * Patterns.EMAIL_ADDRESS, sends it as a WidgetInputEmail message and then clears the store.
 */
package chat.ui2;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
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

import app.chat.async.ChatAdapter;

import com.zoho.livechat.android.ThemeAttributes;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.ResourceStrings;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.ColorUtils;

import imaging.ImageLoader;

import java.util.Hashtable;
import java.util.List;

/**
 * Card with an optional image and an email input. Typed text is mirrored into formStore under
 * "value" so it survives rebinds. The TextWatcher is attached only through addWatcher and
 * removeWatcher.
 */
public class EmailInputCardHolder extends ChatMessageViewHolder implements TextWatcher {

    private ConstraintLayout rootLayout;
    private MessageSender listener;
    private ChatAdapter formStore;

    private ImageView cardImage;

    private LinearLayout inputContainer;
    private EditText inputField;
    private RelativeLayout submitButton;

    private TextView errorText;

    private TextView statusText;

    public EmailInputCardHolder(View chatView, ConstraintLayout rootLayout, MessageSender listener, ChatAdapter formStore, MessageActionListener actionListener) {

        super(chatView, actionListener);

        setParentLayout(rootLayout);

        this.listener = listener;
        this.formStore = formStore;

        // A view looked up in this row. It is separate from the rootLayout argument handed to
        // setRootLayout.
        this.rootLayout = chatView.findViewById(ResourceIds.inputCardRoot);

        cardImage = chatView.findViewById(ResourceIds.cardImage);

        inputField = chatView.findViewById(ResourceIds.emailInput);
        inputField.setBackground(ColorUtils.createShapeDrawable(
                Color.TRANSPARENT,
                ColorUtils.getAttributeColor(inputField.getContext(), ThemeAttributes.cardControlColor),
                ChatSettings.dpToPx(4.0F),
                0,
                0
        ));
        inputField.setTypeface(ChatSettings.getMediumTypeface());
        styleInputField(inputField);

        inputContainer = chatView.findViewById(ResourceIds.emailInputContainer);
        submitButton = chatView.findViewById(ResourceIds.submitButton);

        errorText = chatView.findViewById(ResourceIds.inputError);
        errorText.setTypeface(ChatSettings.getMediumTypeface());

        statusText = chatView.findViewById(ResourceIds.statusText);
        statusText.setTypeface(ChatSettings.getMediumTypeface());

    }

    @Override
    public void bind(SalesIQChat chat, final Message message) {

        // super.bind runs first so that the chat and message are stored before isOutgoing and
        // getActionListener are used below.
        super.bind(chat, message);

        // Stays true only when neither the image nor the input is shown, and is passed to
        // bindTimeView as its textOnly flag.
        boolean isTextEmpty = true;

        setBackgroundColorAttr(rootLayout, ThemeAttributes.cardBubbleColor);

        // The last argument is true for every message except the chat's last one.
        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, isOutgoing(), !message.isLastMessage());

        // The meta, its display card and the card's image must all be non-null; otherwise the
        // image view is hidden.
        if(message.getMeta()!=null && message.getMeta().getDisplayCard()!=null && message.getMeta().getDisplayCard().getImage()!=null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 12.0F);
            isTextEmpty = false;
        } else {
            cardImage.setVisibility(View.GONE);
        }

        // Set even when the image is hidden, but a hidden view receives no clicks.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActionListener().onImageClick(message);
            }
        });

        // The input is shown only on the last message, for chat status 2, 5 or 6, and only when
        // the meta has an input card.
        if(message.isLastMessage() && chat!=null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus()==5) && message.getMeta()!=null && message.getMeta().getInputCard()!=null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputField.setHint(message.getMeta().getInputCard().getPlaceholder());
            // Text typed earlier wins over the card's default value. The default is written into
            // formStore so submit sees it even if nothing is typed.
            Hashtable formdata = formStore.getFormData();
            String text = null;
            if(formdata!=null) {
                text = (String) formdata.get("value");
            }
            if(text!=null && !text.isEmpty()) {
                // setText fires every attached TextWatcher, so if addWatcher was called first,
                // this holder's onTextChanged writes the same text back into formStore.
                inputField.setText(text);
                // Puts the cursor after the last character.
                inputField.setSelection(inputField.getText().toString().length());
            } else if(message.getMeta().getInputCard().getValue()!=null) {
                formdata = new Hashtable();
                formdata.put("value", message.getMeta().getInputCard().getValue());
                formStore.setFormData(formdata);
                inputField.setText(message.getMeta().getInputCard().getValue());
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                // With no stored text and no default, the field is cleared.
                inputField.setText(null);
            }

            // An empty field never shows the error. Only non-empty text that is not an email
            // address does.
            String value = inputField.getText().toString().trim();
            boolean showError = value.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(value).matches();

            showInputError(showError, message.getMeta());
            attachInputField(inputField);

            // A 3 dp radius over the accent colour, rebuilt on every bind.
            applyRoundedBackground(submitButton, ChatSettings.dpToPx(3.0F), ThemeAttributes.accentColor);

            // Submit reads formStore rather than the field and trims the value. After a valid send
            // the store is cleared to null, and invalid input re-shows the error.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validates the store, not the field: with the watcher detached and no
                    // default, typed text never reaches the store and submit shows the error.
                    Hashtable formdata = formStore.getFormData();
                    String text = null;
                    if(formdata!=null) {
                        text = (String) formdata.get("value");
                    }
                    if(text!=null && text.trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()) {
                        listener.sendMessage(text.trim(), Message.MessageType.WidgetInputEmail, text.trim(), null);
                        // With the store cleared, a second submit without new input finds null and
                        // shows the error instead of sending again.
                        formStore.setFormData(null);
                    } else {
                        // The message captured at this bind supplies the error texts.
                        showInputError(true, message.getMeta());
                    }
                }
            });

            isTextEmpty = false;
        } else {
            // Any submit listener from an earlier bind stays set, but the gone container cannot be
            // clicked.
            inputContainer.setVisibility(View.GONE);
        }

        bindTimeView(message, isTextEmpty, statusText);

    }

    /**
     * Shows the first configured error message, or the ResourceStrings.inputEmailError fallback when the list is null or
     * empty. If the meta has no input card, the error becomes visible with whatever text it
     * already had.
     */
    private void showInputError(boolean isError, Message.Meta meta) {
        // Both callers pass a meta they have already checked for null.
        if(isError) {
            errorText.setVisibility(View.VISIBLE);
            if(meta.getInputCard()!=null) {
                List<String> error = meta.getInputCard().getError();
                // Only the first entry of the error list is shown.
                if(error!=null && error.size()>0) {
                    errorText.setText(error.get(0));
                } else {
                    errorText.setText(ResourceStrings.inputEmailError);
                }
            }
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Replaces the whole table on every change, so any other keys in formStore are dropped.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "a" then "b" leaves {value="ab"}; clearing the field leaves {value=""}, which
        // bind treats the same as no text.
        Hashtable formdata = new Hashtable();
        formdata.put("value", s.toString());
        formStore.setFormData(formdata);
    }

    /**
     * Any edit hides the error until the next submit or rebind.
     */
    @Override
    public void afterTextChanged(Editable s) {
        errorText.setVisibility(View.GONE);
    }

    public void removeWatcher() {
        inputField.removeTextChangedListener(this);
    }

    /**
     * TextView keeps its watchers in a list, so calling addWatcher twice runs each callback twice
     * per edit, and removeWatcher takes off one registration at a time.
     */
    public void addWatcher() {
        inputField.addTextChangedListener(this);
    }

}
