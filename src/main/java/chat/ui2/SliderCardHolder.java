/*
 * Binds a slider card message: the card text, an optional image and, on the last message of a chat
 * with status 2, 5 or 6, either a single Slider or a RangeSlider, picked by the message type given
 * at construction. Both sliders run from 0 to one less than the number of input values, with step
 * 1, so each thumb position is an index into the input card's value list. Change listeners turn
 * those indexes into the label under the slider, and the submit button turns them into the message
 * sent through the MessageSender. All listeners are attached once in the constructor and read the
 * bound message through getMessage(), so they follow each rebind.
 */
package chat.ui2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import settings.ChatSettings;

import listeners.MessageActionListener;
import listeners.MessageSender;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.zoho.livechat.android.ThemeAttributes;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ResourceStrings;
import com.zoho.livechat.android.utils.ColorUtils;

import helpers.CollectionUtils;
import helpers.DensityUtils;
import helpers.ViewUtils;

import imaging.ImageLoader;

import app.chat.async.ChatAdapter;

import json.JsonUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SliderCardHolder extends ChatMessageViewHolder {
    private LinearLayout submitContainer;
    /**
     * Kept here because this holder passes no action listener to the base constructor. Image
     * clicks go through this field.
     */
    private MessageActionListener actionListener;
    /**
     * Fixed at construction. WidgetSlider selects the single slider, and any other type uses the
     * range slider.
     */
    private Message.MessageType widgetType;
    private RelativeLayout cardBackground;
    private ConstraintLayout container;
    private Slider slider;
    private RangeSlider rangeSlider;
    private LinearLayout sliderLayout;
    private TextView titleView;
    private TextView minLabel;
    private TextView maxLabel;
    private TextView selectedValueView;
    private ImageView image;
    private TextView timeView;

    public SliderCardHolder(View view, ConstraintLayout chatArea, MessageSender listener, Message.MessageType messageType, MessageActionListener actionListener) {
        super(view);
        setParentLayout(chatArea);
        setMessageSender(listener);
        this.widgetType = messageType;
        this.actionListener = actionListener;
        container = view.findViewById(ResourceIds.sliderCardRoot);
        container.setOnClickListener(null);
        this.image = view.findViewById(ResourceIds.cardImage);
        this.sliderLayout = view.findViewById(ResourceIds.sliderLayout);
        this.submitContainer = view.findViewById(ResourceIds.sliderSubmit);
        this.titleView = view.findViewById(ResourceIds.sliderTitle);
        // Tints the existing background instead of replacing it, so the drawable's shape stays as
        // it is.
        submitContainer.getBackground().setColorFilter(ColorUtils.getAttributeColor(submitContainer.getContext(), ThemeAttributes.cardControlColor), PorterDuff.Mode.SRC_ATOP);
        titleView.setTypeface(ChatSettings.getMediumTypeface());
        titleView.setText(ResourceStrings.sliderTitle);
        titleView.setTextColor(ColorUtils.getThemeColor(titleView.getContext()));
        this.slider = view.findViewById(ResourceIds.slider);
        this.rangeSlider = view.findViewById(ResourceIds.rangeSlider);
        this.cardBackground = view.findViewById(ResourceIds.sliderBackground);
        ViewCompat.setBackground(cardBackground, createRoundedBackground());
        this.selectedValueView = view.findViewById(ResourceIds.sliderValue);
        selectedValueView.setTypeface(ChatSettings.getRegularTypeface());
        minLabel = view.findViewById(ResourceIds.sliderMinLabel);
        minLabel.setTypeface(ChatSettings.getRegularTypeface());
        maxLabel = view.findViewById(ResourceIds.sliderMaxLabel);
        maxLabel.setTypeface(ChatSettings.getRegularTypeface());
        timeView = view.findViewById(ResourceIds.sliderTime);
        timeView.setTypeface(ChatSettings.getRegularTypeface());

        // Registered once here. Each handler looks up getMessage() when the event fires, so it
        // acts on whatever message bind set last.
        slider.addOnChangeListener((s, value, fromUser) -> onSliderChanged(s, value, fromUser));
        rangeSlider.addOnChangeListener((s, value, fromUser) -> onRangeSliderChanged(s, value, fromUser));
        submitContainer.setOnClickListener(v -> onSubmitClicked(listener, messageType, v));
        image.setOnClickListener(v -> onImageClicked(actionListener, v));

    }

    /**
     * Same styling as applySliderStyle, applied to the range slider: 2dp ticks, a 4dp track, an
     * 8dp thumb and an 18dp halo. The floating label is turned off because the value is shown in
     * selectedValueView.
     */
    private void applyRangeSliderStyle(int tickActiveTint, int tickInactiveTint, int trackBackground,
                                       int activeTrackTint) {
        rangeSlider.setTickActiveTintList(ColorStateList.valueOf(tickActiveTint));
        rangeSlider.setTickInactiveTintList(ColorStateList.valueOf(tickInactiveTint));
        rangeSlider.setTickTintList(ColorStateList.valueOf(tickActiveTint));
        rangeSlider.setTickActiveRadius(DensityUtils.dpToPx(2));
        rangeSlider.setTickInactiveRadius(DensityUtils.dpToPx(2));
        rangeSlider.setTrackTintList(ColorStateList.valueOf(trackBackground));
        rangeSlider.setTrackActiveTintList(ColorStateList.valueOf(activeTrackTint));
        rangeSlider.setTrackHeight(DensityUtils.dpToPx(4));
        rangeSlider.setThumbTintList(ColorStateList.valueOf(activeTrackTint));
        rangeSlider.setThumbRadius(DensityUtils.dpToPx(8));
        rangeSlider.setHaloRadius(DensityUtils.dpToPx(18));
        rangeSlider.setLabelBehavior(LabelFormatter.LABEL_GONE);
    }

    private void applySliderStyle(int tickActiveTint, int tickInactiveTint, int trackBackground, int activeTrackTint) {
        slider.setTickActiveTintList(ColorStateList.valueOf(tickActiveTint));
        slider.setTickInactiveTintList(ColorStateList.valueOf(tickInactiveTint));
        slider.setTickTintList(ColorStateList.valueOf(tickActiveTint));
        slider.setTickActiveRadius(DensityUtils.dpToPx(2));
        slider.setTickInactiveRadius(DensityUtils.dpToPx(2));
        slider.setTrackTintList(ColorStateList.valueOf(trackBackground));
        slider.setTrackActiveTintList(ColorStateList.valueOf(activeTrackTint));
        slider.setTrackHeight(DensityUtils.dpToPx(4));
        slider.setThumbTintList(ColorStateList.valueOf(activeTrackTint));
        slider.setThumbRadius(DensityUtils.dpToPx(8));
        slider.setHaloRadius(DensityUtils.dpToPx(18));
        slider.setLabelBehavior(LabelFormatter.LABEL_GONE);
    }

    /**
     * A 4dp-cornered fill in the theme's slider background color, made once per holder in the
     * constructor.
     */
    private GradientDrawable createRoundedBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(4));
        background.setColor(ColorUtils.getAttributeColor(itemView.getContext(), ThemeAttributes.sliderBackground));
        return background;
    }

    /**
     * Needs a non-null meta. Returns an empty list when there is no input card, which
     * onSubmitClicked and updateSliderLabel treat as nothing to send or show.
     */
    private static List getInputValues(Message message) {
        if (message.getMeta().getInputCard() != null) {
            return message.getMeta().getInputCard().getValues();
        } else {
            return new ArrayList();
        }
    }

    /**
     * The float thumb value is cast to an index. Step size 1 keeps it a whole number.
     */
    private void onSliderChanged(Slider slider, float value, boolean fromUser) {
        updateSliderLabel((int) value);
    }

    private void onRangeSliderChanged(RangeSlider slider, float value, boolean fromUser) {
        updateRangeLabel(slider);
    }

    private void onSubmitClicked(MessageSender sender, Message.MessageType messageType, View view) {
        List inputValues = getInputValues(getMessage());
        // Nothing is sent without input values or a sender.
        if (!inputValues.isEmpty() && sender != null) {
            String actualValue = null;
            String displayValue = null;
            if (messageType == Message.MessageType.WidgetSlider) {
                // Single slider: the value at the thumb's index is both shown and sent. With
                // values "Low", "Mid", "High" and the thumb at 2, "High" goes as both display text
                // and value.
                int position = (int) slider.getValue();
                displayValue = (String) inputValues.get(position);
                actualValue = displayValue;
                messageType = Message.MessageType.WidgetSlider;
            } else {
                // Range: each thumb becomes an index, and the values at those indexes are parsed
                // as integers, so range input values must be integer strings. With values "1000",
                // "2000", "3000" and thumbs at 0 and 2, the display is "1,000 - 3,000" in an
                // English locale. actualValue is the JSON of the positions as strings, "0" and
                // "2", not of the values.
                List values = CollectionUtils.map(rangeSlider.getValues(), value -> toInteger((Float) value));
                if (values.size() > 1) {
                    List rangeInputValues = getInputValues(getMessage());
                    NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
                    displayValue = formatter.format(Integer.parseInt((String) rangeInputValues.get((Integer) values.get(0)))) + " - " + formatter.format(Integer.parseInt((String) rangeInputValues.get((Integer) values.get(1))));
                    actualValue = JsonUtil.toJson(CollectionUtils.map(rangeSlider.getValues(), value -> toStringValue((Float) value)));
                }
                messageType = Message.MessageType.WidgetRangeSlider;
            }
            // Only a non-empty display text is sent. A range with fewer than two thumbs leaves it
            // null and sends nothing.
            if (displayValue != null && !TextUtils.isEmpty(displayValue)) {
                sender.sendMessage(displayValue, messageType, actualValue, null);
            }
        }
    }

    private void onImageClicked(MessageActionListener actionListener, View view) {
        actionListener.onImageClick(getMessage());
    }

    /**
     * toInteger and toIntegerIndex truncate toward zero, so 2.9f gives 2, and toStringValue gives
     * the same number as text, "2".
     */
    private static Integer toInteger(Float f) {
        return f.intValue();
    }

    private static String toStringValue(Float f) {
        return String.valueOf(f.intValue());
    }

    private static Integer toIntegerIndex(Float f) {
        return f.intValue();
    }

    /**
     * Labels the range as "start - end" from the values at the two thumb indexes, formatted the
     * same way as the submit text. Does nothing with fewer than two thumbs.
     */
    private void updateRangeLabel(RangeSlider slider) {
        List values = CollectionUtils.map(slider.getValues(), value -> toIntegerIndex((Float) value));
        if (values.size() > 1) {
            List inputValues = getInputValues(getMessage());
            NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
            String start = formatter.format(Integer.parseInt((String) inputValues.get((Integer) values.get(0))));
            String end = formatter.format(Integer.parseInt((String) inputValues.get((Integer) values.get(1))));
            selectedValueView.setText(start + " - " + end);
        }
    }

    /**
     * Shows the raw input value at the index. The type check makes a call on a range card leave
     * the label alone.
     */
    private void updateSliderLabel(int value) {
        List inputValues = getInputValues(getMessage());
        if (!inputValues.isEmpty() && widgetType == Message.MessageType.WidgetSlider) {
            selectedValueView.setText((String) inputValues.get(value));
        }
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        setBackgroundColorAttr(container, ThemeAttributes.cardBubbleColor);
        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, isIncoming(), !message.isLastMessage());
        // true only when neither the image nor the slider input is shown
        boolean textOnly = false;
        boolean imageHidden = false;
        // The image is shown only when meta, display card and image are all present. imageHidden
        // feeds textOnly.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null || message.getMeta().getDisplayCard().getImage() == null) {
            image.setVisibility(View.GONE);
            imageHidden = true;
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(image, message.getMeta().getDisplayCard().getImage(), 10.0F);
        }
        // The slider controls appear only on the last message of a non-null chat with status 2, 5
        // or 6.
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            sliderLayout.setVisibility(View.VISIBLE);
            submitContainer.setVisibility(View.VISIBLE);
            // Track and tick tints come from the theme's active color: alpha 14 for the track,
            // alpha 54 for inactive ticks, and white at alpha 54 for ticks on the active part.
            int activeColor = ColorUtils.getAttributeColor(itemView.getContext(), ThemeAttributes.sliderActiveColor);
            int trackBackground = ColorUtils.withAlpha(activeColor, 14);
            int tickInactiveOnCard = ColorUtils.withAlpha(activeColor, 54);
            int tickActiveOnCard = ColorUtils.withAlpha(Color.WHITE, 54);
            List values = getInputValues(message);
            if (widgetType == Message.MessageType.WidgetSlider) {
                ViewUtils.hide(rangeSlider);
                ViewUtils.show(slider);
                applySliderStyle(tickActiveOnCard, tickInactiveOnCard, trackBackground, activeColor);
                // Stops run from 0 to size - 1, each one an input-value index: 5 values give stops
                // 0 to 4.
                slider.setStepSize(1f);
                slider.setValueFrom(0);
                slider.setValueTo(values.size() - 1);
                if (message.getMeta() != null && message.getMeta().getInputCard() != null && message.getMeta().getInputCard().getDefaultValue() != null) {
                    // The default value is looked up in the list. When it is missing (-1) or
                    // unset, the thumb starts on the first value.
                    int defaultIndex = CollectionUtils.indexOf(values, message.getMeta().getInputCard().getDefaultValue());
                    if (defaultIndex > -1) {
                        slider.setValue(defaultIndex);
                    } else {
                        slider.setValue(0);
                    }
                } else {
                    slider.setValue(0);
                }
                // The label is set directly instead of through the change listener.
                updateSliderLabel((int) slider.getValue());
            } else {
                ViewUtils.hide(slider);
                ViewUtils.show(rangeSlider);
                applyRangeSliderStyle(tickActiveOnCard, tickInactiveOnCard, trackBackground, activeColor);
                rangeSlider.setStepSize(1f);
                rangeSlider.setValueFrom(0);
                rangeSlider.setValueTo(values.size() - 1);
                // The initial range covers the first two positions. With a single entry there is
                // no second position, so the values are left as they are. The label is set
                // directly, as thumbs already there fire no change.
                if (values.size() > 1) {
                    rangeSlider.setValues(0f, 1f);
                    updateRangeLabel(rangeSlider);
                }
                // A minimum separation of 1 keeps the two thumbs at least one index apart.
                rangeSlider.setMinSeparationValue(1);
            }
            // The end labels show the first and last input values, matching the two ends of the
            // track.
            minLabel.setText(values.get(0).toString());
            maxLabel.setText(values.get(values.size() - 1).toString());
        } else {
            // Hidden otherwise, so a recycled row drops the controls it had for an earlier last
            // message.
            submitContainer.setVisibility(View.GONE);
            sliderLayout.setVisibility(View.GONE);
            textOnly = imageHidden;
        }
        bindTimeView(message, textOnly, timeView);
    }
}
