package chat.ui2;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import settings.ChatSettings;

import listeners.MessageActionListener;

import listeners.MessageSender;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zoho.livechat.android.ColorResourceIds;
import com.zoho.livechat.android.ChatStringIds;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ChatResourceIds;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.ColorUtils;

import app.chat.async.ChatAdapter;
import imaging.ImageLoader;
import json.JsonUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Shows one chat message card with an optional image or video thumbnail and a set of tappable
 * options. A single-selection card sends the tapped option at once. Any other card type collects
 * taps and sends them together through the submit button. The holder is rebound to new messages,
 * so all selection state is reset in bindMessage.
 */
public class InputCardViewHolder extends ChatMessageViewHolder implements View.OnClickListener {
    private final ConstraintLayout cardContainer;
    private final RelativeLayout thumbnailLayout;
    private MessageSender sender;
    private Message.MessageType cardType;
    private ImageView mainImage;
    private LinearLayout submitButton;
    private FlexboxLayout optionsContainer;
    private TextView submitLabel;
    private ImageView playIcon;
    private TextView footerView;
    private MessageActionListener messageActionHandler;

    /**
     * Texts of the chosen options that arrived as plain JSON strings, with no id, kept in tap
     * order; cleared on every bind.
     */
    private ArrayList selectedOptions = new ArrayList();
    /**
     * Chosen options that arrived as JSON objects, each stored as a Hashtable with "id" and "text"
     * keys; cleared on every bind.
     */
    private ArrayList selectedOptionMaps = new ArrayList();

    /**
     * Set when any option of the bound card arrives as a JSON object; it decides which of the two
     * lists the submit button sends.
     */
    private boolean hasObjectOptions = false;
    /**
     * Set only when a bound message has an input card, otherwise the previous value stays; onClick
     * passes it to the minimum-selection error.
     */
    private int minimumSelection = 1;

    /**
     * Looks up the card's views and colours the submit button from the theme. The holder itself is
     * registered as the submit button's click listener, so onClick handles it.
     */
    public InputCardViewHolder(View itemView, ConstraintLayout parent, MessageSender sender, Message.MessageType cardType, MessageActionListener messageActionHandler) {
        super(itemView);
        setParentLayout(parent);
        setMessageSender(sender);

        this.sender = sender;
        this.cardType = cardType;
        this.messageActionHandler = messageActionHandler;

        mainImage = itemView.findViewById(ResourceIds.cardImage);
        optionsContainer = itemView.findViewById(ResourceIds.optionsFlexbox);
        cardContainer = itemView.findViewById(ResourceIds.videoContainer);
        thumbnailLayout = itemView.findViewById(ResourceIds.videoPlayLayout);
        playIcon = itemView.findViewById(ResourceIds.videoPlayIcon);
        submitButton = itemView.findViewById(ResourceIds.submitButton);
        // SRC_ATOP keeps the background drawable's shape and alpha but paints over it with the
        // theme's submit colour.
        submitButton.getBackground().setColorFilter(ColorUtils.getThemeColor(submitButton.getContext(), ColorResourceIds.submitButtonColor), PorterDuff.Mode.SRC_ATOP);

        submitButton.setOnClickListener(this);
        submitLabel = itemView.findViewById(ResourceIds.submitText);
        submitLabel.setTypeface(ChatSettings.getMediumTypeface());
        footerView = itemView.findViewById(ResourceIds.footerText);
        footerView.setTypeface(ChatSettings.getRegularTypeface());
    }

    /**
     * Builds one option chip as a RelativeLayout holding a transparent, flat CardView for rounded
     * corners, which holds a clickable LinearLayout holding the label. The id decides which
     * selection list a tap updates: null uses selectedOptions, otherwise selectedOptionMaps. A
     * maximumSelection of 0 means no upper limit. The minimumSelection parameter hides the field
     * of the same name inside this method and its listener.
     */
    private View createOptionView(String optionText, String id, int minimumSelection, int maximumSelection) {
        RelativeLayout layout = new RelativeLayout(optionsContainer.getContext());
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        CardView optionLayoutContainer = new CardView(optionsContainer.getContext());
        optionLayoutContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optionLayoutContainer.setRadius(getOptionCornerRadius());
        optionLayoutContainer.setCardElevation(0);
        optionLayoutContainer.setCardBackgroundColor(android.graphics.Color.TRANSPARENT);

        LinearLayout optionLayout = new LinearLayout(optionsContainer.getContext());
        optionLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LiveChatUtil.applySelectableItemBackground(optionLayout);
        optionLayout.setMinimumWidth(ChatSettings.dpToPx(42));
        optionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Unselected colours depend on the card type. The multi-select colours are the ones
        // restored when a chip is deselected.
        if (cardType == Message.MessageType.WidgetSingleSelection)
            optionLayout.setBackgroundColor(ColorUtils.getThemeColor(optionLayout.getContext(), ColorResourceIds.singleSelectionBackground));
        else
            optionLayout.setBackgroundColor(ColorUtils.getThemeColor(optionLayout.getContext(), ColorResourceIds.multiSelectionBackground));

        optionLayout.setClickable(true);
        TextView label = new TextView(optionsContainer.getContext());
        label.setTypeface(ChatSettings.getRegularTypeface());

        LinearLayout.LayoutParams labelLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayoutParam.setMargins(getOptionHorizontalMargin(), getOptionVerticalMargin(), getOptionHorizontalMargin(), getOptionVerticalMargin());
        label.setLayoutParams(labelLayoutParam);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (this.cardType == Message.MessageType.WidgetSingleSelection)
            label.setTextColor(ColorUtils.getThemeColor(label.getContext(), ColorResourceIds.singleSelectionTextColor));
        else
            label.setTextColor(ColorUtils.getThemeColor(label.getContext(), ColorResourceIds.multiSelectionTextColor));

        label.setText(optionText);
        label.setTypeface(ChatSettings.getRegularTypeface());

        // A single-selection tap sends the text as both the shown content and the value, along
        // with the id, and keeps no state. Other card types toggle the chip and then re-check the
        // minimum.
        optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardType == Message.MessageType.WidgetSingleSelection) {
                    if (sender != null)
                        sender.sendMessage(optionText, Message.MessageType.WidgetSingleSelection, optionText, id);
                } else {
                    // String options are matched by exact text. A second tap on the same text
                    // removes it, so a chosen text is stored at most once.
                    if (id == null) {
                        if (selectedOptions.contains(optionText)) {
                            selectedOptions.remove(optionText);
                            optionLayout.setBackgroundColor(ColorUtils.getThemeColor(optionLayout.getContext(), ColorResourceIds.multiSelectionBackground));
                            label.setTextColor(ColorUtils.getThemeColor(label.getContext(), ColorResourceIds.multiSelectionTextColor));
                        } else {
                            // The limit blocks only adding, never removing. With maximumSelection
                            // 2 and two texts already chosen, a third tap shows the toast and
                            // nothing changes. With 0, every tap adds.
                            if (maximumSelection == 0 || selectedOptions.size() != maximumSelection) {
                                selectedOptions.add(optionText);
                                optionLayout.setBackgroundColor(ColorUtils.getThemeColor(optionLayout.getContext(), ColorResourceIds.selectedOptionBackground));
                                label.setTextColor(ColorUtils.getThemeColor(label.getContext(), ColorResourceIds.selectedOptionTextColor));
                            } else {
                                Toast.makeText(optionLayoutContainer.getContext(), ChatStringIds.maximumSelectionReached, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A dimmed submit label marks the minimum selection as not yet met
                        if (selectedOptions.size() < minimumSelection)
                            submitLabel.setAlpha(0.38F);
                        else
                            submitLabel.setAlpha(1.0F);
                    } else {
                        // Object options are matched by text ignoring case, not by id. The first
                        // map whose "text" matches is treated as this chip's entry and removed.
                        for (int i = 0; i < selectedOptionMaps.size(); i++) {
                            Hashtable map = (Hashtable) selectedOptionMaps.get(i);
                            if (map != null) {
                                if (optionText.equalsIgnoreCase(LiveChatUtil.getString(map.get("text")))) {
                                    selectedOptionMaps.remove(i);
                                    optionLayout.setBackgroundColor(ColorUtils.getThemeColor(optionLayout.getContext(), ColorResourceIds.multiSelectionBackground));
                                    label.setTextColor(ColorUtils.getThemeColor(label.getContext(), ColorResourceIds.multiSelectionTextColor));
                                    if (selectedOptionMaps.size() < minimumSelection)
                                        submitLabel.setAlpha(0.38F);
                                    else
                                        submitLabel.setAlpha(1.0F);
                                    // Returning here makes a tap on an already chosen chip only
                                    // deselect it, skipping the add path below.
                                    return;
                                }
                            }
                        }

                        // Same limit rule as for string options: at the maximum, the tap shows a
                        // toast instead of adding a map.
                        if (maximumSelection == 0 || selectedOptionMaps.size() != maximumSelection) {
                            Hashtable selectedMap = new Hashtable();
                            selectedMap.put("id", id);
                            selectedMap.put("text", optionText);
                            selectedOptionMaps.add(selectedMap);
                            optionLayout.setBackgroundColor(ColorUtils.getThemeColor(optionLayout.getContext(), ColorResourceIds.selectedOptionBackground));
                            label.setTextColor(ColorUtils.getThemeColor(label.getContext(), ColorResourceIds.selectedOptionTextColor));
                        } else {
                            Toast.makeText(optionLayoutContainer.getContext(), ChatStringIds.maximumSelectionReached, Toast.LENGTH_SHORT).show();
                        }

                        if (selectedOptionMaps.size() < minimumSelection)
                            submitLabel.setAlpha(0.38F);
                        else
                            submitLabel.setAlpha(1.0F);
                    }
                }
            }
        });
        optionLayout.addView(label);
        optionLayoutContainer.addView(optionLayout);
        layout.addView(optionLayoutContainer);
        return layout;
    }


    /**
     * Opens the display card's link URL through LiveChatUtil. It does so only when an action
     * handler is set and every object on the path down to the URL is non-null; otherwise the tap
     * does nothing.
     */
    private void openCardLink(Message message, View view) {
        if (messageActionHandler != null && message.getMeta() != null && message.getMeta().getDisplayCard() != null &&
                message.getMeta().getDisplayCard().getLinkInfo() != null && message.getMeta().getDisplayCard().getLinkInfo().getUrl() != null) {
            String linkUrl = LiveChatUtil.getString(message.getMeta().getDisplayCard().getLinkInfo().getUrl());
            LiveChatUtil.openUrl(linkUrl);
        }
    }

    /**
     * Converts the given dp value to pixels for the footer's bottom margin. The footer's layout
     * params must be MarginLayoutParams or the cast fails.
     */
    private void setFooterBottomMargin(int bottomMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
        layoutParams.bottomMargin = ChatSettings.dpToPx(bottomMargin);
        footerView.setLayoutParams(layoutParams);
    }

    /**
     * Resets selection state, then decides whether the image, the video frame and the options are
     * shown, and finally lays out the footer. Visibilities are set explicitly in each case because
     * a recycled holder still carries the previous message's views.
     */
    @Override
    public void bindMessage(SalesIQChat chat, final Message message) {
        super.bindMessage(chat, message);
        selectedOptions.clear();
        selectedOptionMaps.clear();
        hasObjectOptions = false;

        // True only when neither an image nor the options are shown
        boolean isTextOnly = false;
        boolean isImageHidden = false;
        // The last argument is true for every message except the last one in the chat.
        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, shouldFormatText(), !message.isLastMessage());
        // Hidden by default; only a display card of type WidgetVideo makes the video frame visible
        // again.
        cardContainer.setVisibility(View.GONE);

        // The image is shown when the display card has an image URL, or when its link has a
        // thumbnail URL.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && (message.getMeta().getDisplayCard().getImage() != null || message.getMeta().getDisplayCard().getLinkInfo() != null && message.getMeta().getDisplayCard().getLinkInfo().getThumbnailUrl() != null)) {
            String imageUrl = message.getMeta().getDisplayCard().getImage();
            // For video cards the link's thumbnail replaces the image URL, and tapping the
            // thumbnail area opens the link through openCardLink.
            if (message.getMeta().getDisplayCard().getType() == Message.MessageType.WidgetVideo) {
                if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getLinkInfo() != null) {
                    imageUrl = LiveChatUtil.getString(message.getMeta().getDisplayCard().getLinkInfo().getThumbnailUrl());
                }
                cardContainer.setVisibility(View.VISIBLE);
                playIcon.setImageResource(ChatResourceIds.playIcon);
                playIcon.setPadding(0, 0, 0, 0);
                thumbnailLayout.setOnClickListener(v -> openCardLink(message, v));
            }
            mainImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mainImage, imageUrl, 10f);
            isImageHidden = false;
        } else {
            mainImage.setVisibility(View.GONE);
            isImageHidden = true;
        }

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageActionHandler.onImageClick(message);
            }
        });

        // Options and submit start hidden with no padding, and are shown only when the checks
        // below pass.
        optionsContainer.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        optionsContainer.setPadding(0, 0, 0, 0);

        // Options appear only on the chat's last message, and only while the chat status is 2, 5
        // or 6. Older messages show just their text and image.
        if (message.getMeta() != null && message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            if (message.getMeta().getInputCard() != null) {
                this.minimumSelection = message.getMeta().getInputCard().getMinimumSelection();
                // Clears chips left over from a previously bound message before new ones are
                // added.
                optionsContainer.removeAllViews();
                JsonArray options = null;
                if (message.getMeta().getInputCard().getOptions() != null)
                    options = message.getMeta().getInputCard().getOptions().getAsJsonArray();
                if (options != null && !options.isEmpty()) {
                    optionsContainer.setPadding(0, 0, 0, getOptionsBottomPadding());
                    optionsContainer.setVisibility(View.VISIBLE);
                    // Only WidgetMultiSelect cards get a submit button. The lists were just
                    // cleared, so the size is 0: a minimum of 1 dims the label, while a minimum of
                    // 0 shows it at full strength.
                    if (cardType == Message.MessageType.WidgetMultiSelect) {
                        submitButton.setVisibility(View.VISIBLE);
                        if (selectedOptions.size() < message.getMeta().getInputCard().getMinimumSelection())
                            submitLabel.setAlpha(0.38F);
                        else
                            submitLabel.setAlpha(1.0F);
                    }

                    // A JSON object supplies text and id, and other non-null elements are read as
                    // a plain string with a null id. Null elements produce no chip.
                    for (int i = 0; i < options.size(); i++) {
                        JsonElement optionElement = options.get(i);
                        if (optionElement != null && !optionElement.isJsonNull()) {
                            View optionLayout = null;
                            if (optionElement.isJsonObject()) {
                                // One object option is enough to make the submit button send
                                // selectedOptionMaps. Any string options in the same array are
                                // then never sent.
                                hasObjectOptions = true;
                                optionLayout = createOptionView(optionElement.getAsJsonObject().get("text").getAsString(), optionElement.getAsJsonObject().get("id").getAsString(), message.getMeta().getInputCard().getMinimumSelection(), message.getMeta().getInputCard().getMaximumSelection());
                            } else if (!optionElement.isJsonNull()) {
                                optionLayout = createOptionView(optionElement.getAsString(), null, message.getMeta().getInputCard().getMinimumSelection(), message.getMeta().getInputCard().getMaximumSelection());
                            }

                            if (optionLayout != null)
                                optionsContainer.addView(optionLayout);
                        }
                    }
                } else {
                    // With no options shown, the footer's layout treats the card as text-only when
                    // there is also no image. In the options branch it stays false.
                    isTextOnly = isImageHidden;
                }
            } else {
                isTextOnly = isImageHidden;
            }
        } else {
            isTextOnly = isImageHidden;
        }
        // The footer sits 4dp from the bottom above a visible submit button, and 10dp otherwise.
        bindTimeView(message, isTextOnly, footerView);
        if (submitButton.getVisibility() == View.VISIBLE)
            setFooterBottomMargin(4);
        else
            setFooterBottomMargin(10);
    }

    /**
     * A full-alpha label is the sign that the minimum is met. A dimmed label shows the
     * minimum-selection error instead of sending.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            if (submitLabel.getAlpha() == 1F) {
                if (hasObjectOptions) {
                    if (!selectedOptionMaps.isEmpty() && sender != null) {
                        // The shown text joins the chosen texts in tap order, e.g. "Red, Blue".
                        // The value is the JSON of the full id and text maps. An empty selection
                        // sends nothing, even when the label is at full alpha.
                        ArrayList titles = new ArrayList();
                        for (int i = 0; i < selectedOptionMaps.size(); i++) {
                            titles.add((String) ((Hashtable) selectedOptionMaps.get(i)).get("text"));
                        }
                        sender.sendMessage(TextUtils.join(", ", titles), Message.MessageType.WidgetMultiSelect, JsonUtil.toJson(selectedOptionMaps), null);
                    }
                } else {
                    // For string options the shown text is the joined texts, e.g. "Yes, Maybe",
                    // and the value is the JSON array of those same strings.
                    if (!selectedOptions.isEmpty() && sender != null)
                        sender.sendMessage(TextUtils.join(", ", selectedOptions), Message.MessageType.WidgetMultiSelect, JsonUtil.toJson(selectedOptions), null);
                }
            } else {
                showMinimumSelectionError(minimumSelection);
            }
        }
    }
}
