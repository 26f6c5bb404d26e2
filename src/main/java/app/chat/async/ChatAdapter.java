/*
 * Flattens the message list into two parallel lists, one message and one view type per row, and
 * serves RecyclerView from them. A view type is either one of the small TYPE_ constants or a
 * layout resource id. onCreateViewHolder inflates that layout and pairs it with a holder class,
 * and onBindViewHolder chooses how to fill the row by the holder's class. Upload progress reaches
 * rows two ways: setProgress keeps a percent for full binds, and a Progress payload rewrites only
 * the state line. The name and email input holders are handed the adapter itself, the holder of
 * formData.
 */
package app.chat.async;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import chat.ui.ChatFragment;
import chat.ui2.ActionCardViewHolder;
import chat.ui2.AudioAttachmentViewHolder;
import chat.ui2.CardMessageViewHolder;
import chat.ui2.ChatMessageViewHolder;
import chat.ui2.DisplayCardHolder;
import chat.ui2.DisplayCardViewHolder;
import chat.ui2.DropdownInputHolder;
import chat.ui2.EmailInputCardHolder;
import chat.ui2.FileAttachmentViewHolder;
import chat.ui2.InfoMessageHolder;
import chat.ui2.InputCardHolder;
import chat.ui2.InputCardViewHolder;
import chat.ui2.MediaCardViewHolder;
import chat.ui2.MessageViewHolder;
import chat.ui2.RatingViewHolder;
import chat.ui2.SliderCardHolder;
import listeners.MessageActionListener;
import listeners.MessageSender;
import viewholder.ChatViewHolder;

/**
 * The chat screen's message list: a row for each message, in the order the store gives them, and
 * after a visitor's message that failed to send, its retry row. The visitor's messages are text
 * rows; the others get the row of their type (info, rating, file, audio, input card, display
 * card), whose replies go out through the MessageSender. It also holds what the visitor typed into
 * the open input card, so the text survives the row being rebound.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What a partial update (notifyItemChanged with a payload) carries. */
    public enum PayloadType { Progress }

    /**
     * These small constants sit far below Android's resource ids, so they never clash with the
     * layout ids used as the other view types.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_RETRY = 1;
    // The other rows' view types are their layouts; these two share theirs with the single choice.
    private static final int TYPE_MULTI_SELECT = 2;
    /**
     * A range slider shares chat_row_slider. onCreateViewHolder maps this type back to that layout
     * and tells the holder which slider it is.
     */
    private static final int TYPE_RANGE_SLIDER = 3;

    private final MessageActionListener actionListener;
    private MessageSender sender;
    private SalesIQChat chat;
    /**
     * rows and rowTypes always change together and share indexes. A failed message's object is in
     * rows twice: once at its own row and once at the retry row after it.
     */
    private final List<Message> rows = new ArrayList<>();
    private final List<Integer> rowTypes = new ArrayList<>();
    /**
     * setMessages doesn't clear this, so typed text outlives a reload of the list.
     */
    private Hashtable formData;
    /** The last upload percent of each message, shown again when its row is bound in full. */
    private final Map<String, Integer> progress = new HashMap<>();

    public ChatAdapter(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The one-argument constructor leaves sender null, and the card holders are then built with a
     * null sender.
     */
    public ChatAdapter(MessageActionListener actionListener, MessageSender sender) {
        this(actionListener);
        this.sender = sender;
    }

    /** The chat the rows are bound with: its state decides whether an input card still takes a reply. */
    public void setChat(SalesIQChat chat) {
        this.chat = chat;
    }

    public Hashtable getFormData() {
        return formData;
    }

    public void setFormData(Hashtable formData) {
        this.formData = formData;
    }

    /**
     * Example: messages A (sent), B (failed) and C give rows A, B, B, C, with the second B typed
     * TYPE_RETRY. The whole list is rebound because positions shift.
     */
    public void setMessages(List<Message> messages) {
        rows.clear();
        rowTypes.clear();
        for (Message message : messages) {
            rows.add(message);
            rowTypes.add(rowLayout(message));
            if (message.getStatus() == Message.MessageStatus.Failed) {
                rows.add(message);
                rowTypes.add(TYPE_RETRY);
            }
        }
        notifyDataSetChanged();
    }

    /** The row of the message with this id (or server id), or -1. */
    public int getPositionForMessage(String id) {
        // Retry rows are skipped, so a failed message resolves to its own row. The first match
        // wins, and id must not be null.
        for (int i = 0; i < rows.size(); i++) {
            Message message = rows.get(i);
            if (rowTypes.get(i) != TYPE_RETRY && (message.getId().equals(id) || id.equals(message.getUniqueID()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rowTypes.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_RETRY) {
            return new MessageViewHolder(inflater.inflate(R.layout.chat_row_retry, parent, false), actionListener);
        }
        if (viewType == TYPE_MESSAGE) {
            return new ChatViewHolder(inflater.inflate(R.layout.chat_screen_message_row, parent, false));
        }
        // The two shared constants map back to their layouts; every other view type here is
        // already a layout id.
        int layout = viewType == TYPE_MULTI_SELECT ? R.layout.chat_row_selection : viewType == TYPE_RANGE_SLIDER ? R.layout.chat_row_slider : viewType;
        View row = inflater.inflate(layout, parent, false);
        // A row's holder is given its bubble: the file row sets its minimum width.
        ConstraintLayout chatArea = row instanceof ConstraintLayout ? (ConstraintLayout) row : null;
        // Holders are picked by layout. The one layout rowLayout gives that has no branch,
        // chat_row_input_card_button, falls through to CardMessageViewHolder.
        if (layout == R.layout.chat_row_info) {
            return new InfoMessageHolder(row);
        } else if (layout == R.layout.chat_row_rating) {
            return new RatingViewHolder(row, chatArea);
        } else if (layout == R.layout.chat_row_file) {
            return new FileAttachmentViewHolder(row, chatArea, actionListener);
        } else if (layout == R.layout.chat_row_audio) {
            return new AudioAttachmentViewHolder(row, chatArea, actionListener, null);
        } else if (layout == R.layout.chat_row_selection) {
            // Single and multi select share a layout, so the view type decides which message type
            // the holder is told.
            return new InputCardViewHolder(row, chatArea, sender, viewType == TYPE_MULTI_SELECT
                    ? Message.MessageType.WidgetMultiSelect : Message.MessageType.WidgetSingleSelection, actionListener);
        } else if (layout == R.layout.chat_row_input_name) {
            InputCardHolder holder = new InputCardHolder(row, chatArea, sender, this, actionListener);
            // Only these two input holders get the adapter itself. Their watcher is added once, at
            // creation, not on each bind.
            holder.addWatcher();
            return holder;
        } else if (layout == R.layout.chat_row_input_email) {
            EmailInputCardHolder holder = new EmailInputCardHolder(row, chatArea, sender, this, actionListener);
            holder.addWatcher();
            return holder;
        } else if (layout == R.layout.chat_row_dropdown) {
            return new DropdownInputHolder(row, chatArea, sender, actionListener);
        } else if (layout == R.layout.chat_row_slider) {
            return new SliderCardHolder(row, chatArea, sender, viewType == TYPE_RANGE_SLIDER
                    ? Message.MessageType.WidgetRangeSlider : Message.MessageType.WidgetSlider, actionListener);
        } else if (layout == R.layout.chat_row_card) {
            return new MediaCardViewHolder(row, chatArea, actionListener);
        } else if (layout == R.layout.chat_row_display_cards) {
            return new DisplayCardViewHolder(row, chatArea, actionListener);
        } else if (layout == R.layout.chat_row_action_cards) {
            return new ActionCardViewHolder(row, chatArea, actionListener);
        } else if (layout == R.layout.chat_row_display_card) {
            return new DisplayCardHolder(row, chatArea, actionListener);
        }
        return new CardMessageViewHolder(row, chatArea, sender, actionListener);
    }

    /** The layout of a message's row: its view type. */
    private static int rowLayout(Message message) {
        // Checks run in order and the first that fits wins: info, then the visitor's own messages,
        // then the message type, then the display card, then an input card.
        Message.MessageType type = message.getMessageType();
        if (type == Message.MessageType.Info) {
            return R.layout.chat_row_info;
        }
        // A null sender counts as the visitor, so a visitor's message of any type, a file
        // included, gets the plain text row.
        if (message.getSender() == null || "visitor".equals(message.getSender())) {
            return TYPE_MESSAGE;
        }
        Message.Meta meta = message.getMeta();
        Message.Meta.DisplayCard card = meta != null ? meta.getDisplayCard() : null;
        // The type must not be null here, since a switch on a null enum throws
        // NullPointerException.
        switch (type) {
            case Feedback: return R.layout.chat_row_rating;
            case File: return R.layout.chat_row_file;
            case Audio: return R.layout.chat_row_audio;
            case WidgetSingleSelection: return R.layout.chat_row_selection;
            case WidgetMultiSelect: return TYPE_MULTI_SELECT;
            case WidgetInputName: return R.layout.chat_row_input_name;
            case WidgetInputEmail: return R.layout.chat_row_input_email;
            case WidgetInputDropdown: return R.layout.chat_row_dropdown;
            case WidgetSlider: return R.layout.chat_row_slider;
            case WidgetRangeSlider: return TYPE_RANGE_SLIDER;
            case WidgetImage: case WidgetVideo: return R.layout.chat_row_card;
            default: break;
        }
        // A card that is itself an image or video gets the media card row even when the message's
        // own type is neither.
        if (card != null && (card.getType() == Message.MessageType.WidgetImage || card.getType() == Message.MessageType.WidgetVideo)) {
            return R.layout.chat_row_card;
        }
        // Example: elements [image, image with actions] make the carousel, while [image, image] or
        // an empty list give chat_row_action_cards.
        if (card != null && card.getElements() != null) {
            // Elements with their own actions make the element carousel; bare images share the card's actions.
            for (Message.Meta.DisplayCard.Element element : card.getElements()) {
                if (element.getActions() != null) {
                    return R.layout.chat_row_display_cards;
                }
            }
            return R.layout.chat_row_action_cards;
        }
        if (card != null) {
            return R.layout.chat_row_display_card;
        }
        // Without a card, an input card gives its button row and anything else gives the plain
        // text row.
        return meta != null && meta.getInputCard() != null ? R.layout.chat_row_input_card_button : TYPE_MESSAGE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are filled by holder class. Any holder that is none of the first three is taken to
        // be a ChatViewHolder.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind(rows.get(position));
        } else if (holder instanceof InfoMessageHolder) {
            ((InfoMessageHolder) holder).showInfoMessage(chat, rows.get(position));
        } else if (holder instanceof ChatMessageViewHolder) {
            ((ChatMessageViewHolder) holder).bindMessage(chat, rows.get(position));
        } else {
            // The click listener is set on every bind, and null for non-images, so a recycled row
            // never keeps another message's handler.
            Message message = rows.get(position);
            ChatFragment.bindMessageView(message, (ChatViewHolder) holder);
            // The saved percent is shown only while the message is Uploading. A recycled row picks
            // its last progress back up, and a finished upload ignores the saved value.
            Integer percent = progress.get(message.getId());
            if (message.getStatus() == Message.MessageStatus.Uploading && percent != null) {
                showProgress((ChatViewHolder) holder, percent);
            }
            // An image's row opens the image viewer on it.
            holder.itemView.setOnClickListener(message.getMessageType() == Message.MessageType.Image
                    ? v -> actionListener.onImageClick(message) : null);
        }
    }

    /** A Progress payload ([Progress, message id, percent]) updates only the row's state line. */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked, and its message id is not compared with the row.
        // Example: [Progress, "m1", 40] sets the state line to the uploading string, a space and
        // "40%". Any other payload binds the row in full.
        if (!payloads.isEmpty() && holder instanceof ChatViewHolder && payloads.get(0) instanceof List
                && ((List<?>) payloads.get(0)).get(0) == PayloadType.Progress) {
            showProgress((ChatViewHolder) holder, (Integer) ((List<?>) payloads.get(0)).get(2));
            return;
        }
        onBindViewHolder(holder, position);
    }

    /** Keeps a message's upload percent, for its row now or once it is added. */
    public void setProgress(String messageId, int percent) {
        // This doesn't notify the list, so the caller must ask for the rebind or payload update. A
        // payload update doesn't store its percent, so a full rebind shows only what this method
        // last received.
        progress.put(messageId, percent);
    }

    private static void showProgress(ChatViewHolder holder, int percent) {
        holder.getStatusText().setText(
                holder.itemView.getContext().getString(R.string.chat_screen_status_uploading) + " " + percent + "%");
    }

    /**
     * Shows the text in the view with its links tappable, or hides the view when there is none. The
     * flags are the row's formatting options.
     */
    public static void setMessageText(TextView view, CharSequence text, Message message, boolean... options) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        if (text == null || text.length() == 0) {
            // Null or empty text clears and hides the view; a later call with text shows it again.
            view.setText(null);
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        // Links are found in the text already set, so this must follow setText. Web and email
        // addresses become tappable.
        Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }
}
