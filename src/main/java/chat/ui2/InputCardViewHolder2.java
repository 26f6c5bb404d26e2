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

import com.zoho.livechat.android.i_2;
import com.zoho.livechat.android.n_2;
import com.zoho.livechat.android.q_2;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.m0_2;

import imaging.ImageLoader;

import java.util.Hashtable;
import java.util.List;

/**
 * Card with an optional image and an email input. Typed text is mirrored into formStore under
 * "value" so it survives rebinds. The TextWatcher is attached only through addWatcher and
 * removeWatcher.
 */
public class InputCardViewHolder2 extends ChatMessageViewHolder implements TextWatcher {

    private ConstraintLayout rootLayout;
    private MessageSender listener;
    private ChatAdapter formStore;

    private ImageView cardImage;

    private LinearLayout inputContainer;
    private EditText inputField;
    private RelativeLayout submitButton;

    private TextView errorText;

    private TextView statusText;

    public InputCardViewHolder2(View chatView, ConstraintLayout rootLayout, MessageSender listener, ChatAdapter formStore, MessageActionListener actionListener) {

        super(chatView, actionListener);

        setRootLayout(rootLayout);

        this.listener = listener;
        this.formStore = formStore;

        // A view looked up in this row. It is separate from the rootLayout argument handed to
        // setRootLayout.
        this.rootLayout = chatView.findViewById(n_2.Z2);

        cardImage = chatView.findViewById(n_2.P1);

        inputField = chatView.findViewById(n_2.W1);
        inputField.setBackground(m0_2.d(
                Color.TRANSPARENT,
                m0_2.e(inputField.getContext(), i_2.J),
                ChatSettings.dpToPx(4.0F),
                0,
                0
        ));
        inputField.setTypeface(ChatSettings.getMediumTypeface());
        addInputField(inputField);

        inputContainer = chatView.findViewById(n_2.X1);
        submitButton = chatView.findViewById(n_2.j2);

        errorText = chatView.findViewById(n_2.Y1);
        errorText.setTypeface(ChatSettings.getMediumTypeface());

        statusText = chatView.findViewById(n_2.h5);
        statusText.setTypeface(ChatSettings.getMediumTypeface());

    }

    @Override
    public void bind(SalesIQChat chat, final Message message) {

        super.bind(chat, message);

        boolean isTextEmpty = true;

        applyBackground(rootLayout, i_2.R0);

        ChatAdapter.setContent(getTextView(), message.getContent(), message, isOutgoing(), !message.isLastMessage());

        if(message.getMeta()!=null && message.getMeta().getDisplayCard()!=null && message.getMeta().getDisplayCard().getImage()!=null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadWithRadius(cardImage, message.getMeta().getDisplayCard().getImage(), 12.0F);
            isTextEmpty = false;
        } else {
            cardImage.setVisibility(View.GONE);
        }

        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActionListener().onMessageClick(message);
            }
        });

        // The input is shown only on the last message, for chat status 2, 5 or 6, and only when
        // the meta has an input card.
        if(message.isLastMessage() && chat!=null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus()==5) && message.getMeta()!=null && message.getMeta().getInputCard()!=null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputField.setHint(message.getMeta().getInputCard().getPlaceholder());
            // Text typed earlier wins over the card's default value. The default is written into
            // formStore so submit sees it even if nothing is typed.
            Hashtable formdata = formStore.getFormValues();
            String text = null;
            if(formdata!=null) {
                text = (String) formdata.get("value");
            }
            if(text!=null && !text.isEmpty()) {
                inputField.setText(text);
                inputField.setSelection(inputField.getText().toString().length());
            } else if(message.getMeta().getInputCard().getValue()!=null) {
                formdata = new Hashtable();
                formdata.put("value", message.getMeta().getInputCard().getValue());
                formStore.setFormValues(formdata);
                inputField.setText(message.getMeta().getInputCard().getValue());
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                inputField.setText(null);
            }

            // An empty field never shows the error. Only non-empty text that is not an email
            // address does.
            String value = inputField.getText().toString().trim();
            boolean showError = value.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(value).matches();

            showInputError(showError, message.getMeta());
            focusInput(inputField);

            setStrokeStyle(submitButton, ChatSettings.dpToPx(3.0F), i_2.a);

            // Submit reads formStore rather than the field and trims the value. After a valid send
            // the store is cleared to null, and invalid input re-shows the error.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Hashtable formdata = formStore.getFormValues();
                    String text = null;
                    if(formdata!=null) {
                        text = (String) formdata.get("value");
                    }
                    if(text!=null && text.trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()) {
                        listener.send(text.trim(), Message.MessageType.WidgetInputEmail, text.trim(), null);
                        formStore.setFormValues(null);
                    } else {
                        showInputError(true, message.getMeta());
                    }
                }
            });

            isTextEmpty = false;
        } else {
            inputContainer.setVisibility(View.GONE);
        }

        showStatus(message, isTextEmpty, statusText);

    }

    /**
     * Shows the first configured error message, or the q_2.p1 fallback when the list is null or
     * empty. If the meta has no input card, the error becomes visible with whatever text it
     * already had.
     */
    private void showInputError(boolean isError, Message.Meta meta) {
        if(isError) {
            errorText.setVisibility(View.VISIBLE);
            if(meta.getInputCard()!=null) {
                List<String> error = meta.getInputCard().getError();
                if(error!=null && error.size()>0) {
                    errorText.setText(error.get(0));
                } else {
                    errorText.setText(q_2.p1);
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
        Hashtable formdata = new Hashtable();
        formdata.put("value", s.toString());
        formStore.setFormValues(formdata);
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

    public void addWatcher() {
        inputField.addTextChangedListener(this);
    }

}
