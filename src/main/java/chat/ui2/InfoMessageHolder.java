/*
 * Shows an info-type chat message as one line of formatted text with tappable links, built from
 * the message's info item and the chat's status.
 */
package chat.ui2;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.async.InfoMessageFormatter;

public class InfoMessageHolder extends ChatMessageViewHolder {
    public TextView messageText;

    public InfoMessageHolder(View view) {
        super(view);
        messageText = view.findViewById(ResourceIds.infoMessageText);
        // Lets link spans in the formatted text respond to taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showInfoMessage(SalesIQChat chat, Message message) {
        // The text is cleared first, so a recycled row shows nothing instead of an earlier message
        // when the info item or chat is null or the formatter returns null.
        messageText.setText(null);
        Message.InfoMessage infoItem = message.getInfoMessage();
        if (infoItem != null && chat != null) {
            Spannable formattedText = InfoMessageFormatter.Companion.format(messageText.getContext(), chat.getStatus(), infoItem, true);
            if (formattedText != null) {
                messageText.setText(formattedText);
            }
        }
    }
}
