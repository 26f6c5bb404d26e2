/*
 * Shows a chat message that can carry a display-card image and an input-card button, each hiding
 * the message time when shown. bind sets the text, picks what is visible from the message meta and
 * chat status, and rewires the tap handlers for the message now held. Tapping the image passes the
 * message to the action listener. Tapping the button waits 200 ms, opens an InputCardFragment over
 * the activity content with the message meta as JSON, and forwards whatever the fragment returns
 * to the MessageSender.
 */
package chat.ui2;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.chat.async.ChatAdapter;

import fragments.InputCardFragment;

import settings.ChatSettings;

import listeners.MessageActionListener;
import listeners.MessageSender;

import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.StringResources;
import com.zoho.livechat.android.ThemeAttributes;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.ColorUtils;

import imaging.ImageLoader;

import json.JsonUtil;

/**
 * The holder is its own click listener; only the input button registers it, so onClick checks the
 * view id before acting.
 */
public class CardMessageViewHolder extends ChatMessageViewHolder implements View.OnClickListener {
    private ImageView cardImage;
    private LinearLayout inputButton;
    private TextView buttonLabel;
    private ImageView arrowIcon;
    private MessageActionListener messageListener;
    /**
     * Kept here as well as in the base class because the fragment callback reads it; it may be
     * null, and the callback checks for that.
     */
    MessageSender sender;
    private TextView timeView;

    public CardMessageViewHolder(View view, final ConstraintLayout container, MessageSender sender, MessageActionListener messageActionListener) {
        super(view);
        super.setParentLayout(container);
        super.setMessageSender(sender);

        this.sender = sender;
        this.messageListener = messageActionListener;
        cardImage = view.findViewById(ResourceIds.cardImage);
        inputButton = view.findViewById(ResourceIds.inputCardButton);
        timeView = view.findViewById(ResourceIds.messageTime);
        // The theme color is laid over the button background with SRC_ATOP, so it shows only where
        // the background is already drawn.
        inputButton.getBackground().setColorFilter(
                ColorUtils.getAttributeColor(inputButton.getContext(), ThemeAttributes.inputCardButtonBackground)
                , PorterDuff.Mode.SRC_ATOP);
        
        buttonLabel = view.findViewById(ResourceIds.inputCardButtonLabel);
        buttonLabel.setTypeface(ChatSettings.getMediumTypeface());
        arrowIcon = view.findViewById(ResourceIds.inputCardArrow);
        arrowIcon.setColorFilter(ColorUtils.getAttributeColor(view.getContext(), ThemeAttributes.inputCardArrowColor));
    }

    private void onCardImageClick(Message message, View v) {
        messageListener.onImageClick(message);
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);

        ChatAdapter.setMessageText(getMessageTextView(),
                message.getContent(), message,
                isIncoming(), !message.isLastMessage());

        // Starts true and is cleared by the image or the button, so the time shows only when
        // neither is visible.
        boolean shouldShowTime = true;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null
                && message.getMeta().getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
            shouldShowTime = false;
        } else {
            // GONE rather than left alone, so a reused row does not keep the previous message's
            // image.
            cardImage.setVisibility(View.GONE);
        }
        // Set again on every bind so the lambda captures the message now bound. It is set even
        // when the image is hidden.
        cardImage.setOnClickListener(v -> {
            onCardImageClick(message, v);
        });

        // The input button is offered only on the last message with an input card while the chat is in one of these states
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2
                || chat.getStatus() == 6
                || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            // A null label falls back to the default string resource. An empty label is shown as
            // it is.
            String label = message.getMeta().getInputCard().getLabel();
            if (label == null)
                buttonLabel.setText(StringResources.inputCardDefaultLabel);
            else
                buttonLabel.setText(label);

            inputButton.setVisibility(View.VISIBLE);
            inputButton.setOnClickListener(this);
            shouldShowTime = false;
        } else
            inputButton.setVisibility(View.GONE);
        bindTimeView(getMessage(), shouldShowTime, timeView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == inputButton.getId()) {
            // The no-argument Handler posts to the current thread's looper, and the fragment opens
            // 200 ms after the tap, with the card of the message tapped.
            final Message message = getMessage();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the button's context to be an AppCompatActivity; any other
                    // context throws ClassCastException when the task runs.
                    FragmentManager mFragmentManager = ((AppCompatActivity) inputButton.getContext()).getSupportFragmentManager();

                    InputCardFragment mInputFragment = new InputCardFragment();

                    mInputFragment.setOnInputListener((text, type, value, id) -> {
                        if (sender != null) {
                            sender.sendMessage(text, type, value, id);
                        }
                    });

                    Bundle args = new Bundle();
                    // The tapped message's meta goes as JSON under "data", even if the holder is
                    // rebound within the 200 ms.
                    args.putString("data", JsonUtil.toJson(message.getMeta()));
                    mInputFragment.setArguments(args);
                    // Added over android.R.id.content and put on the back stack, so Back removes
                    // the fragment.
                    mFragmentManager.beginTransaction().add(android.R.id.content, mInputFragment).addToBackStack(null).commit();
                }
            }, 200);
        }
    }
}
