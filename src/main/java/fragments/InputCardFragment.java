/*
 * Inflates the input card layout and fills it from the card meta, which Gson parses from the
 * "data" argument. With no arguments or no input card, the label and field keep their layout
 * defaults. The host sets the MessageSender; if none is set, submit drops the reply but still
 * closes the form.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import listeners.MessageSender;

/**
 * The input card's full-screen form: the card's label and a field with its placeholder and value. Submit
 * hands the trimmed text to the listener as the visitor's reply and closes the form.
 * Its argument "data" is the card message's meta as JSON.
 */
public class InputCardFragment extends Fragment {

    private MessageSender listener;

    public void setOnInputListener(MessageSender listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_input_card_fragment, container, false);
        // Gson returns null for null text, so a missing "data" string also leaves the views
        // unfilled.
        Message.Meta meta = getArguments() == null ? null : new Gson().fromJson(getArguments().getString("data"), Message.Meta.class);
        Message.Meta.InputCard card = meta == null ? null : meta.getInputCard();
        TextView label = view.findViewById(R.id.inputCardFormLabel);
        EditText field = view.findViewById(R.id.inputCardFormField);
        if (card != null) {
            label.setText(card.getLabel());
            field.setHint(card.getPlaceholder());
            field.setText(card.getValue());
        }
        view.findViewById(R.id.inputCardFormSubmit).setOnClickListener(v -> {
            String text = field.getText().toString().trim();
            // A blank entry keeps the form open and sends nothing: "   " trims to empty.
            if (text.isEmpty()) {
                return;
            }
            if (listener != null) {
                // The trimmed text goes both as the message and as its second text argument, with
                // Text type and a null last argument.
                listener.sendMessage(text, Message.MessageType.Text, text, null);
            }
            // Pops the parent fragment manager's back stack, which closes this form when it was
            // added with a back-stack entry.
            getParentFragmentManager().popBackStack();
        });
        return view;
    }
}
