/*
 * Shows the result of a feedback request as a chat row. A row is bound only when there is no
 * attachment, the feedback card has expired, or a rating exists. The message text is a rating,
 * feedback or thank-you response, and ratings of 1 to 3 also show an icon on a rounded background.
 * When there is neither a rating nor a comment, the rating text is shown, and tapping it opens the
 * feedback dialog. The time shown is the feedback time when present, otherwise the message time.
 */
package chat.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import settings.ChatSettings;

import app.chat.async.ChatAdapter;

import com.zoho.livechat.android.ResourceAttrs;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.ColorUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;

import helpers.TimeUtils;
import helpers.ViewUtils;

import java.util.Arrays;

public class RatingViewHolder extends ChatMessageViewHolder {
    private TextView ratingText;

    public RatingViewHolder(View v, ConstraintLayout parentView) {
        super(v);
        setParentLayout(parentView);
        ratingText = v.findViewById(ResourceIds.rating_text);
        ratingText.setTypeface(ChatSettings.getTypeface());
        // Only the last four radius values are set to the corner size, so just one side of the
        // rating text gets rounded corners.
        float cornerSize = getCornerRadius();
        float[] corners = new float[]{0, 0, 0, 0, cornerSize, cornerSize, cornerSize, cornerSize};

        ViewUtils.setRoundedBackground(ratingText, ColorUtils.getAttributeColor(getContext(), ResourceAttrs.rating_text_background_color), corners, null, true);

    }

    /**
     * Gives the content view a background with a 20 dp radius on every corner, filled with the
     * rating icon background colour and outlined by a 0.67 dp stroke in the card border colour.
     */
    private GradientDrawable createBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();

        float mRadius = ChatSettings.dpToPx(20);
        float[] radius = new float[8];
        Arrays.fill(radius, mRadius);
        gradientDrawable.setCornerRadii(radius);

        gradientDrawable.setColor(ColorUtils.getAttributeColor(context, ResourceAttrs.rating_icon_background_color));
        gradientDrawable.setStroke(ChatSettings.dpToPx(0.67f),  ColorUtils.getAttributeColor(context, ResourceAttrs.card_border_color));

        return gradientDrawable;
    }

    private void onFeedbackClick(SalesIQChat chat, View view) {
        LiveChatUtil.showFeedbackDialog(getContext(), chat);
    }

    /**
     * Sets and shows the icon, and replaces the content view's background so the icon sits on the
     * rounded shape.
     */
    void showRatingIcon(Drawable ratingDrawable) {
        getIconView().setImageDrawable(ratingDrawable);
        getIconView().setVisibility(View.VISIBLE);
        ViewCompat.setBackground(getContentView(), createBackground(getContext()));
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        // In every other case bind does nothing, super.bind included.
        if (message.getAttachment() == null || message.getAttachment().isFeedbackCardExpired() == Boolean.TRUE || message.getAttachment().getRating() != null) {
            super.bind(chat, message);
            getHeaderTextView().setVisibility(View.GONE);
            // A missing rating stays 0, which selects no icon and the no-rating branch below.
            int rating = 0;
            String feedbackComment = null;
            if (message.getAttachment() != null) {
                if (message.getAttachment().getRating() != null) {
                    rating = message.getAttachment().getRating();
                }
                feedbackComment = message.getAttachment().getRatingMessage();
            }
            ratingText.setOnClickListener((View v)-> onFeedbackClick(chat, v));

            int ratingDrawable;
            // Only 1, 2 and 3 map to icon attributes; any other rating gives 0. For example, a
            // rating of 5 still gets its reply from getRatingResponse but shows no icon.
            switch (rating) {
                case 1:
                    ratingDrawable = ColorUtils.getAttributeResourceId(getContext(), ResourceAttrs.rating_one_icon);
                    break;
                case 2:
                    ratingDrawable = ColorUtils.getAttributeResourceId(getContext(), ResourceAttrs.rating_two_icon);
                    break;
                case 3:
                    ratingDrawable = ColorUtils.getAttributeResourceId(getContext(), ResourceAttrs.rating_three_icon);
                    break;
                default:
                    ratingDrawable = 0;
                    break;
            }

            String reply;
            if (rating != 0) {
                reply = LiveChatUtil.getRatingResponse(getContext(), rating);
                if (ratingDrawable > 0) {
                    Drawable ratingIcon = ResourcesCompat.getDrawable(itemView.getResources(), ratingDrawable, itemView.getContext().getTheme());
                    if (ratingIcon != null) {
                        showRatingIcon(ratingIcon);
                    }
                }
                // Once a rating exists, the prompt text is hidden.
                ratingText.setVisibility(View.GONE);
            } else {
                getIconView().setVisibility(View.GONE);
                // A non-empty comment gets the feedback response with no prompt. With neither a
                // rating nor a comment, the thank-you response is used and the tappable rating
                // text is shown.
                if (feedbackComment != null && !feedbackComment.isEmpty()) {
                    reply = LiveChatUtil.getFeedbackResponse(chat, getContext());
                    ratingText.setVisibility(View.GONE);
                } else {
                    reply = LiveChatUtil.getThankingResponse(chat, getContext());
                    ratingText.setVisibility(View.VISIBLE);
                }
            }

            ChatAdapter.setMessageText(getMessageTextView(), reply, message, isIncoming());

            // The feedback time takes precedence because it records when the rating or comment was
            // given.
            if (message.getAttachment() != null && message.getAttachment().getFeedbackTime() != null) {
                getTimeTextView().setText(TimeUtils.formatTime(
                        message.getAttachment().getFeedbackTime()));
            } else {
                getTimeTextView().setText(message.getFormattedClientTime());
            }
        }
    }
}
