package app.chat.async;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import chat.ui.ChatFragment;
import chat.ui2.MessageViewHolder;
import listeners.MessageActionListener;
import viewholder.ChatViewHolder;

/**
 * The chat screen's message list: a row for each message, in the order the store gives them, and
 * after a visitor's message that failed to send, its retry row. It also holds what the visitor
 * typed into the open input card, so the text survives the row being rebound.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What a partial update (notifyItemChanged with a payload) carries. */
    public enum PayloadType { Progress }

    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_RETRY = 1;

    private final MessageActionListener actionListener;
    private final List<Message> rows = new ArrayList<>();
    private final List<Integer> rowTypes = new ArrayList<>();
    private Hashtable formData;
    /** The last upload percent of each message, shown again when its row is bound in full. */
    private final Map<String, Integer> progress = new HashMap<>();

    public ChatAdapter(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public Hashtable getFormData() {
        return formData;
    }

    public void setFormData(Hashtable formData) {
        this.formData = formData;
    }

    public void setMessages(List<Message> messages) {
        rows.clear();
        rowTypes.clear();
        for (Message message : messages) {
            rows.add(message);
            rowTypes.add(TYPE_MESSAGE);
            if (message.getStatus() == Message.MessageStatus.Failed) {
                rows.add(message);
                rowTypes.add(TYPE_RETRY);
            }
        }
        notifyDataSetChanged();
    }

    /** The row of the message with this id (or server id), or -1. */
    public int getPositionForMessage(String id) {
        for (int i = 0; i < rows.size(); i++) {
            Message message = rows.get(i);
            if (rowTypes.get(i) == TYPE_MESSAGE && (message.getId().equals(id) || id.equals(message.getUniqueID()))) {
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
        return new ChatViewHolder(inflater.inflate(R.layout.chat_screen_message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind(rows.get(position));
        } else {
            Message message = rows.get(position);
            ChatFragment.bindMessageView(message, (ChatViewHolder) holder);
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
        if (!payloads.isEmpty() && holder instanceof ChatViewHolder && payloads.get(0) instanceof List
                && ((List<?>) payloads.get(0)).get(0) == PayloadType.Progress) {
            showProgress((ChatViewHolder) holder, (Integer) ((List<?>) payloads.get(0)).get(2));
            return;
        }
        onBindViewHolder(holder, position);
    }

    /** Keeps a message's upload percent, for its row now or once it is added. */
    public void setProgress(String messageId, int percent) {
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
        if (view == null) {
            return;
        }
        if (text == null || text.length() == 0) {
            view.setText(null);
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }
}
