/*
 * This single callback is how a card hands back the visitor's reply, passing an id alongside the
 * text, type and value.
 */
package listeners;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/**
 * Sends the visitor's reply to a card: the text shown, the message type and the value the server reads.
 */
public interface MessageSender {
    void sendMessage(String text, Message.MessageType type, String value, String id);
}
