/*
 * Base view holder for chat message rows. bind stores the chat and message and fills the header
 * and comment, and subclasses override bind or bindMessage for their own views. The view getters
 * look up fixed ids on every call and return null when a row's layout lacks an id, so every helper
 * checks for null first. The message's direction comes from isOutgoing, which the header and
 * subclasses read after bind has stored the message. The shared sizes are dp values converted
 * through ChatSettings.dpToPx, so all rows use the same sizes.
 */
package chat.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ResourceStrings;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.ColorUtils;
import com.zoho.livechat.android.utils.FileDownloadManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import listeners.MessageActionListener;
import listeners.MessageSender;
import settings.ChatSettings;

/**
 * The base of the chat's message rows: it holds the bound chat and message, the row's common views
 * (text, time, header, footer, status ...), the listeners, and the sizes and styles the rows share.
 * A message is outgoing when the visitor sent it (its sender is "visitor" or the chat's visitor id).
 */
public class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null when the one-argument constructor was used, and getActionListener then returns null.
     */
    private MessageActionListener actionListener;
    private MessageSender messageSender;
    private ViewGroup parentLayout;
    private Function1<Boolean, Unit> touchCallback;
    private SalesIQChat chat;
    private Message message;

    public ChatMessageViewHolder(View itemView) {
        super(itemView);
    }

    public ChatMessageViewHolder(View itemView, MessageActionListener actionListener) {
        super(itemView);
        this.actionListener = actionListener;
    }

    /** Binds the row to a message of the chat. Rows override this or bindMessage. */
    public void bind(SalesIQChat chat, Message message) {
        // Stored first, because isIncoming below reads both.
        this.chat = chat;
        this.message = message;
        TextView header = getHeaderTextView();
        if (header != null) {
            header.setText(message.getDisplayName());
            // Incoming messages with a display name show the header. Outgoing and nameless
            // messages hide it, even when the view was shown for an earlier message.
            header.setVisibility(isIncoming() && message.getDisplayName() != null ? View.VISIBLE : View.GONE);
        }
        // showComment only ever makes the text visible; hiding it for a message without a comment
        // is left to updateCommentVisibility.
        showComment(message);
    }

    public void bindMessage(SalesIQChat chat, Message message) {
        // Delegates to bind, so a subclass that overrides only bind is reached through either
        // entry point.
        bind(chat, message);
    }

    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    public ViewGroup getParentLayout() {
        return parentLayout;
    }

    public void setMessageSender(MessageSender messageSender) {
        this.messageSender = messageSender;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    /** What a touch on the row's seek bar reports: false on press, true on release. */
    public void setTouchCallback(Function1<Boolean, Unit> touchCallback) {
        this.touchCallback = touchCallback;
    }

    public Function1<Boolean, Unit> getTouchCallback() {
        // Never returns null: without a callback, it returns a lambda that ignores its argument,
        // so callers can invoke the result directly.
        return touchCallback != null ? touchCallback : pressed -> Unit.INSTANCE;
    }

    public MessageActionListener getActionListener() {
        return actionListener;
    }

    public View.OnLongClickListener getLongClickListener() {
        // Returning false leaves the long click unconsumed, so the view's normal handling still
        // runs.
        return v -> false;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public SalesIQChat getChat() {
        return chat;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public boolean isOutgoing() {
        // A sender of "visitor" is outgoing, as is a sender equal to the chat's visitor id. A null
        // message, a null sender, or any other sender when the chat is missing is incoming.
        return message != null && ("visitor".equals(message.getSender()) || (chat != null && message.getSender() != null && message.getSender().equals(chat.getVisitorid())));
    }

    public boolean isIncoming() {
        return !isOutgoing();
    }

    public boolean shouldFormatText() {
        return true;
    }

    public boolean canUpdateMessage() {
        // NO_POSITION means the holder is not bound to an adapter position, for example after its
        // item was removed, and updates are then refused.
        return message != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION;
    }

    // The row's common views; a row's layout has those it uses.

    public TextView getMessageTextView() {
        return itemView.findViewById(R.id.chatMessageText);
    }

    public TextView getTimeTextView() {
        return itemView.findViewById(R.id.chatTimeText);
    }

    public TextView getHeaderTextView() {
        return itemView.findViewById(R.id.chatHeaderText);
    }

    public TextView getTitleView() {
        return itemView.findViewById(R.id.chatTitle);
    }

    public TextView getSubtitleView() {
        return itemView.findViewById(R.id.chatSubtitle);
    }

    public ImageView getIconView() {
        return itemView.findViewById(R.id.chatIcon);
    }

    public View getContentView() {
        return itemView.findViewById(R.id.chatContent);
    }

    public TextView getFooterView() {
        return itemView.findViewById(R.id.chatFooter);
    }

    public View getFileInfoView() {
        return itemView.findViewById(R.id.chatFileInfo);
    }

    public ImageView getStatusView() {
        return itemView.findViewById(R.id.chatStatus);
    }

    public View getMessageTextLayout() {
        return itemView.findViewById(R.id.chatTextLayout);
    }

    public RecyclerView getRecyclerView() {
        return itemView.findViewById(R.id.chatRecycler);
    }

    // Time, status, footer and comment.

    /** Shows the message's time in the view; a row of text only keeps it closer to the text. */
    public void bindTimeView(Message message, boolean textOnly, TextView timeView) {
        // A row without a time view is left alone. Otherwise the time is shown and the view made
        // visible, even if it was hidden before.
        if (timeView == null) {
            return;
        }
        timeView.setText(message.getFormattedClientTime());
        timeView.setVisibility(View.VISIBLE);
    }

    public void showFooter(Message message) {
        // The footer shows the same formatted client time as the time view.
        bindTimeView(message, false, getFooterView());
    }

    /** The comment sent with an attachment, shown as the row's text. */
    public void showComment(Message message) {
        if (message.getHasComment() && getMessageTextView() != null) {
            getMessageTextView().setText(message.getComment());
            getMessageTextView().setVisibility(View.VISIBLE);
        }
    }

    public void updateCommentVisibility(Message message) {
        // Prefers the wrapping text layout and falls back to the text view itself, using GONE so a
        // row without a comment takes no space.
        View layout = getMessageTextLayout() != null ? getMessageTextLayout() : getMessageTextView();
        if (layout != null) {
            layout.setVisibility(message.getHasComment() ? View.VISIBLE : View.GONE);
        }
    }

    public void setupMessage(Message message) {
        // Replaces the stored message but not the chat. The title shows the attachment's file name
        // only when there is an attachment; otherwise the earlier text stays.
        this.message = message;
        TextView title = getTitleView();
        if (title != null && message.getAttachment() != null) {
            title.setText(message.getAttachment().getFileName());
        }
    }

    public void updateStatusView(Message message) {
        updateStatusImage(message, false, getStatusView());
    }

    /** Shows the sending state of an outgoing message on the icon: a retry mark when it failed. */
    public void updateStatusImage(Message message, boolean animate, ImageView statusIcon) {
        if (statusIcon == null) {
            return;
        }
        // Only a failed status gets an image; any other status clears the icon, so a recycled row
        // never keeps an old retry mark.
        if (Message.MessageStatus.isFailed(message.getStatus())) {
            statusIcon.setImageResource(R.drawable.chat_retry_icon);
        } else {
            statusIcon.setImageDrawable(null);
        }
    }

    public void onMessageUpdated(Message message, boolean animate, ImageView statusIcon) {
        // The message is stored before the icon update, so getMessage already returns the updated
        // message.
        this.message = message;
        updateStatusImage(message, animate, statusIcon);
    }

    /**
     * The attachment's action button: a failed message is sent again, a download in progress is
     * stopped. The callback hears whether the row is to be bound again.
     */
    public void handleAttachmentAction(SalesIQChat chat, Message message, ImageView actionIcon, MessageActionListener listener,
                                       Function2<Boolean, Message, Unit> callback) {
        // The failed check comes first, so a failed message is retried even if a download for its
        // id is running. The callback gets false after a retry and true after a cancel; in any
        // other state it is not called at all.
        if (Message.MessageStatus.isFailed(message.getStatus())) {
            if (listener != null) {
                // A null listener skips the retry, but the callback is still told.
                listener.onRetry(message);
            }
            callback.invoke(false, message);
        } else if (FileDownloadManager.getInstance().isDownloading(message.getId())) {
            FileDownloadManager.getInstance().cancel(message.getId());
            callback.invoke(true, message);
        }
    }

    // Input cards.

    public void styleInputField(EditText inputField) {
        // Only the text colour is set, to the theme's primary text colour; hint and background are
        // left to the caller.
        inputField.setTextColor(ColorUtils.getAttributeColor(getContext(), android.R.attr.textColorPrimary));
    }

    /** Lets the links in the text respond to taps. */
    public void setupTextView(TextView textView) {
        // LinkMovementMethod makes ClickableSpans in the text, such as links, react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void attachInputField(EditText inputField) {
        // Moves focus to the field each time a row binds with it.
        inputField.requestFocus();
    }

    public void showMinimumSelectionError(int minimum) {
        // The minimum is formatted into the string, so the resource must take an integer argument.
        Toast.makeText(getContext(), getContext().getString(ResourceStrings.min_selection_required, minimum), Toast.LENGTH_SHORT).show();
    }

    // Backgrounds.

    public void applyRoundedBackground(View view, int radius, int colorAttr) {
        // Builds a new drawable on every call, so views never share one background instance; the
        // radius is in pixels.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(ColorUtils.getAttributeColor(getContext(), colorAttr));
        view.setBackground(background);
    }

    public void setBackgroundColorAttr(View view, int colorAttr) {
        // Resolves the colour from the given view's own context rather than from the row's.
        view.setBackgroundColor(ColorUtils.getAttributeColor(view.getContext(), colorAttr));
    }

    // Sizes shared by the rows.

    public float getCornerRadius() {
        return ChatSettings.dpToPx(12);
    }

    public float[] getBubbleCornerRadii() {
        float r = getCornerRadius();
        // GradientDrawable takes an x and a y radius for each of the four corners, hence eight
        // values; all of them are the same 12 dp.
        return new float[]{r, r, r, r, r, r, r, r};
    }

    public int getSpacing() {
        return ChatSettings.dpToPx(8);
    }

    public int getCommentTopMargin() {
        return ChatSettings.dpToPx(4);
    }

    public int getMessageMinWidth() {
        return ChatSettings.dpToPx(180);
    }

    public int getStartMargin() {
        return ChatSettings.dpToPx(12);
    }

    public int getAvatarPlaceholderWidth() {
        return ChatSettings.dpToPx(16);
    }

    /** The width a row's content can take: the screen's less the row's margins. */
    public int getAvailableWidth() {
        // Reads the system resources' metrics rather than the row's context and subtracts twice
        // getStartMargin: a 1080 px screen with a 36 px margin gives 1008.
        return Resources.getSystem().getDisplayMetrics().widthPixels - 2 * getStartMargin();
    }

    public int getOptionCornerRadius() {
        return ChatSettings.dpToPx(16);
    }

    public int getOptionHorizontalMargin() {
        return ChatSettings.dpToPx(12);
    }

    public int getOptionVerticalMargin() {
        return ChatSettings.dpToPx(6);
    }

    public int getOptionsBottomPadding() {
        return ChatSettings.dpToPx(8);
    }

    /**
     * Static, so code without a holder can use the same paddings.
     */
    public static int getHorizontalPadding() {
        return ChatSettings.dpToPx(16);
    }

    public static int getVerticalPadding() {
        return ChatSettings.dpToPx(10);
    }
}
