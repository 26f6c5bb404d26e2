package app.chat.async;

import android.text.util.Linkify;
import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;

/**
 * The chat screen's message list: it holds what the visitor typed into the open input card, so the text
 * survives the row being rebound, and puts a message's text into its row.
 */
public class ChatAdapter {

    private Hashtable formData;

    public Hashtable getFormData() {
        return formData;
    }

    public void setFormData(Hashtable formData) {
        this.formData = formData;
    }

    /**
     * Shows the text in the view with its links tappable, or hides the view when there is none. The
     * flags are the row's formatting options.
     */
    public static void setMessageText(TextView view, CharSequence text, Message message, boolean... options) {
        if (view == null) {
            return;
        }
        if (text == null || text.length() == 0) {
            view.setText(null);
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.setVisibility(android.view.View.VISIBLE);
        view.setText(text);
        Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }
}
