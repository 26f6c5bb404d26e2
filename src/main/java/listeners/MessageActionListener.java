/*
 * The host implements these callbacks and message rows call them. The two onImageClick overloads
 * tell a lone image apart from one picked inside a card carousel.
 */
package listeners;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.io.File;

/**
 * What the chat screen does when a row's image, file or retry control is used.
 */
public interface MessageActionListener {
    void onImageClick(Message message);

    /** An image of a card carousel, at its position. */
    void onImageClick(Message message, int position);

    void onOpenFile(File file);

    void onRetry(Message message);
}
