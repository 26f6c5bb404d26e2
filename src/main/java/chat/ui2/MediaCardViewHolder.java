/*
 * Binds a chat card message into a recycled holder. The card shows an image, a video thumbnail
 * with provider, title and favicon rows, or no media, and then a RecyclerView of action rows. bind
 * resets the optional rows and picks the media branch from the card's meta. It drops client
 * actions the app has not registered and attaches a fresh ActionAdapter. A client-action tap
 * stores a pending ClientActionState in ActionStore, keyed by message id, before calling the app's
 * handler; the handler callbacks or the countdown's onFinish then replace that entry with a result
 * and refresh the rows. Every reader and writer of that shared list matches entries on the same
 * three fields under the message id.
 */
package chat.ui2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.MessageActionListener;

import core.ChatNotificationManager;
import settings.ChatSettings;

import actions.ActionCountDownTimer;
import actions.ActionStore;

import com.zoho.livechat.android.ClientActionState;
import com.zoho.livechat.android.CustomActionData;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.ThemeAttributes;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.ResourceLayouts;
import com.zoho.livechat.android.ChatStrings;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.ColorUtils;

import imaging.ImageLoader;

import app.chat.async.ChatAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * View holder for card messages: an image, or a video thumbnail with provider, title and favicon
 * rows, followed by a list of action rows. Holders are recycled, so bind must reset every view it
 * may have changed for an earlier message.
 */
public class MediaCardViewHolder extends ChatMessageViewHolder {

    /**
     * Set on actionsList in bind only when the filtered action list is non-empty; a card without
     * actions just hides the container.
     */
    private final LinearLayoutManager actionsLayoutManager;

    /**
     * Read by the image click listener when a tap happens, so it holds the type from the most
     * recent bind of this holder.
     */
    private Message.MessageType cardType = null;

    private final CardView cardView;
    private final ImageView cardImage;

    /**
     * Replaced on every bind that has actions. The click handler, reportResult and onFinish
     * refresh through this outer field, so a callback that arrives after the holder is rebound
     * refreshes the adapter it holds now.
     */
    private ActionAdapter actionAdapter;
    private final LinearLayout actionsContainer;
    private final RecyclerView actionsList;

    private final RelativeLayout videoContainer;
    private final LinearLayout providerContainer;
    private final LinearLayout providerLayout;
    private final TextView providerNameView;
    private final RelativeLayout titleContainer;
    private final TextView titleView;
    private final ImageView favIconView;
    /**
     * Set only in the video branch. The image click listener opens it only for a Video card
     * without an image, which is exactly when that branch ran in the same bind.
     */
    private String videoUrl = null;
    /**
     * Link metadata of the latest video card; only read during bind.
     */
    private Message.Meta.DisplayCard.LinkInfo linkInfo;

    /**
     * May be null; the image click handler checks it before calling onImageClick.
     */
    private final MessageActionListener listener;

    /**
     * Views are looked up and tinted once per holder; bind only toggles visibility, text, images
     * and listeners.
     */
    public MediaCardViewHolder(View itemView, ConstraintLayout container, MessageActionListener listener) {
        super(itemView, listener);
        super.setParentLayout(container);
        this.listener = listener;
        cardView = itemView.findViewById(ResourceIds.cardView);
        // Theme colors are resolved from attributes of each view's own context, so they follow the
        // theme that was active when the holder was built.
        cardView.setCardBackgroundColor(ColorUtils.getAttributeColor(cardView.getContext(), ThemeAttributes.cardViewColor));

        cardImage = itemView.findViewById(ResourceIds.cardImage);
        actionsContainer = itemView.findViewById(ResourceIds.actionsContainer);
        // SRC_ATOP keeps the background drawable's shape and replaces its color. The layout must
        // give both views a background, because getBackground() is used without a null check.
        actionsContainer.getBackground().setColorFilter(ColorUtils.getAttributeColor(actionsContainer.getContext(), ThemeAttributes.cardControlColor), PorterDuff.Mode.SRC_ATOP);
        actionsList = itemView.findViewById(ResourceIds.actionsRecycler);

        actionsList.getBackground().setColorFilter(ColorUtils.getAttributeColor(actionsList.getContext(), ThemeAttributes.cardControlColor), PorterDuff.Mode.SRC_ATOP);
        // A single layout manager is kept for the holder and attached to the same actionsList on
        // every bind.
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());

        videoContainer = itemView.findViewById(ResourceIds.videoContainer);

        providerContainer = itemView.findViewById(ResourceIds.providerContainer);
        providerContainer.setBackgroundColor(ColorUtils.getAttributeColor(providerContainer.getContext(), ThemeAttributes.attachmentCommentBackground));

        providerLayout = itemView.findViewById(ResourceIds.providerLayout);
        providerNameView = itemView.findViewById(ResourceIds.providerName);
        // The chat typeface comes from ChatSettings and is applied once here, not on every bind.
        providerNameView.setTypeface(ChatSettings.getTypeface());
        providerNameView.setTextColor(ColorUtils.getAttributeColor(providerNameView.getContext(), ThemeAttributes.linkProviderColor));

        titleContainer = itemView.findViewById(ResourceIds.titleContainer);
        titleView = itemView.findViewById(ResourceIds.linkTitle);
        titleView.setTypeface(ChatSettings.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(ColorUtils.getAttributeColor(titleView.getContext(), ThemeAttributes.linkTitleColor));

        favIconView = itemView.findViewById(ResourceIds.favIcon);
    }

    @Override
    public void bind(SalesIQChat chat, Message cardMessage) {
        super.bind(chat, cardMessage);
        // The video, title, favicon and provider rows start hidden on every bind so a recycled
        // holder never shows them for a card that lacks them.
        videoContainer.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        favIconView.setVisibility(View.GONE);
        providerContainer.setVisibility(View.GONE);
        // The message text is set from the content for every card type, before any media branch
        // runs.
        ChatAdapter.setMessageText(getMessageTextView(), cardMessage.getContent(), cardMessage, true);

        // A card with no type keeps no type from the holder's earlier card.
        cardType = null;
        if(cardMessage.getMeta() != null && cardMessage.getMeta()
                .getDisplayCard() != null && cardMessage.getMeta().getDisplayCard().getType() != null) {
            cardType = cardMessage.getMeta().getDisplayCard().getType();
        }

        // An image takes precedence over a video. When a card has both, it is shown as a plain
        // image and the video rows stay hidden.
        if(cardMessage.getMeta() != null && cardMessage.getMeta().getDisplayCard() != null) {
            if (cardMessage.getMeta().getDisplayCard().getImage() != null) {
                cardImage.setVisibility(View.VISIBLE);
                Message.Meta.DisplayCard.ImagePosition position = cardMessage.getMeta().getDisplayCard().getImagePosition();
                // A null position leaves the scale type the ImageView already has.
                if (position != null) {
                    // Fit shows the whole image inside the view (FIT_CENTER); Fill covers the view
                    // and crops the overflowing edges (CENTER_CROP).
                    if (position == Message.Meta.DisplayCard.ImagePosition.Fit) {
                        cardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else if (position == Message.Meta.DisplayCard.ImagePosition.Fill) {
                        cardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                ImageLoader.loadImage(cardImage, cardMessage.getMeta().getDisplayCard().getImage());
            } else if (cardType == Message.MessageType.Video) {
                // The image view serves as the thumbnail, and the video container is shown with
                // it.
                cardImage.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.VISIBLE);
                Message.Meta.DisplayCard displayCard = cardMessage.getMeta().getDisplayCard();
                videoUrl = displayCard.getUrl();
                linkInfo = displayCard.getLinkInfo();
                // Without linkInfo no thumbnail is loaded, and the provider, title and favicon
                // rows stay hidden from the reset at the top of bind.
                if (linkInfo != null) {
                    String thumbUrl = linkInfo.getThumbnailUrl();
                    // With no thumbnail, the image view keeps whatever drawable it already holds.
                    if (thumbUrl != null && thumbUrl.length() > 0) {
                        ImageLoader.loadImage(cardImage, thumbUrl);
                    }
                    String providerName = linkInfo.getProviderName();
                    // Fall back to the video's host when no provider name is given
                    if (providerName == null || providerName.isEmpty()) {
                        try {
                            // If the URL cannot be parsed, or has no host, providerName stays null
                            // or empty and the provider row remains hidden.
                            URL url = new URL(videoUrl);
                            providerName = url.getHost();
                        } catch (MalformedURLException ignored) {
                        }
                    }
                    String providerUrl = linkInfo.getProviderUrl();
                    // A provider row is shown only for a non-empty name, whether that name was
                    // given or taken from the host. A provider URL without a name shows nothing.
                    if (providerName != null && !providerName.isEmpty()) {
                        providerContainer.setVisibility(View.VISIBLE);
                        providerNameView.setText(providerName);
                        // The listener is cleared when there is no provider URL, so a recycled row
                        // cannot open the provider of an earlier card.
                        if (providerUrl != null && providerUrl.length() > 0) {
                            // providerUrl is effectively final, so the lambda captures this card's
                            // value.
                            providerLayout.setOnClickListener(view -> openProviderUrl(providerUrl, view));
                        } else {
                            providerLayout.setOnClickListener(null);
                        }
                    }

                    if (linkInfo.getTitle() != null && !linkInfo.getTitle().isEmpty()) {
                        String title = LiveChatUtil.getString(linkInfo.getTitle());
                        // The title is checked again after LiveChatUtil.getString, and only a
                        // non-empty result shows the title row.
                        if (title.length() > 0) {
                            titleContainer.setVisibility(View.VISIBLE);
                            titleView.setText(title);
                        }
                    }
                    if (linkInfo.getFavIconLink() != null && !linkInfo.getFavIconLink().isEmpty()) {
                        String favIconUrl = linkInfo.getFavIconLink();
                        if (favIconUrl.length() > 0) {
                            favIconView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(favIconView, favIconUrl);
                        }
                    }
                }
            } else {
                // Meta exists but there is neither an image nor a video type. The click listener
                // below is still attached, but the view is gone.
                cardImage.setVisibility(View.GONE);
            }
        }
        else  {
            cardImage.setVisibility(View.GONE);
        }

        // Removals act on the list returned by getActions(), and the adapter below is built from
        // that same list.
        if(cardMessage.getMeta() != null && cardMessage.getMeta().getDisplayCard() != null && cardMessage.getMeta().getDisplayCard().getActions() != null) {
            List<Message.Meta.DisplayCard.Action> actions = cardMessage.getMeta().getDisplayCard().getActions();
            // Drop client actions that are not registered with the app
            for (int i = actions.size()-1;i>=0;i--){
                Message.Meta.DisplayCard.Action action = actions.get(i);
                // Null entries and actions of any other type are left in the list unchanged.
                if(action != null && "client_action".equalsIgnoreCase(action.getType())){
                    // Only a client_action whose name is absent from ZohoLiveChat.ClientActions.getRegisteredActions() is
                    // removed.
                    if (!ZohoLiveChat.ClientActions.getRegisteredActions().contains(action.getClientActionName())) {
                        actions.remove(i);
                    }
                }
            }
            if(actions.size() > 0) {
                actionsContainer.setVisibility(View.VISIBLE);
                actionsList.setLayoutManager(actionsLayoutManager);
                // A fresh adapter is built on every bind, so each card's rows hold its own action
                // list and message.
                actionAdapter = new ActionAdapter(actions, cardMessage);
                actionsList.setAdapter(actionAdapter);
            }
            else {
                // If every action was filtered out, the container is hidden just as when there are
                // no actions.
                actionsContainer.setVisibility(View.GONE);
            }
        }
        else {
            actionsContainer.setVisibility(View.GONE);
        }
        // An image card, or one typed WidgetImage, goes to onImageClick. A video card opens
        // videoUrl. Nothing happens without a listener.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // WidgetImage is tested first, so such a card goes to onImageClick even when
                    // it has no image URL.
                    if(cardType == Message.MessageType.WidgetImage || cardMessage.getMeta().getDisplayCard().getImage() != null) {
                        listener.onImageClick(cardMessage);
                    } else if(cardType == Message.MessageType.Video) {
                        LiveChatUtil.openUrl(videoUrl);
                    }
                }
            }
        });
    }

    /**
     * The clicked view is not used; only the URL is opened.
     */
    private static void openProviderUrl(String providerUrl, View v) {
        LiveChatUtil.openUrl(providerUrl);
    }

    /**
     * Drops the drawable so a recycled holder does not show the previous card's image.
     */
    public void clearImage() {
        cardImage.setImageDrawable(null);
    }

    /**
     * Adapter for a card's action rows. It also receives countdown callbacks for pending client
     * actions.
     */
    public class ActionAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

        /**
         * Raw list of DisplayCard.Action items; bindAction casts each element it reads.
         */
        private List actions;
        /**
         * Its id is the key of every stored ClientActionState that belongs to this adapter's rows.
         */
        public Message message;
        /**
         * One field shared by all rows of this adapter. It holds the timer of the matching row
         * bound last, whether found on its entry or started by bindAction.
         */
        private ActionCountDownTimer countDownTimer;


        ActionAdapter(List actions, Message message) {
            this.actions = actions;
            this.message = message;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns an ActionViewHolder.
            bindAction((ActionViewHolder) holder, position);
        }

        /**
         * All view state is reset before the type-specific setup because rows are recycled. Any
         * exception is logged, so one bad action cannot break binding.
         */
        public void bindAction(ActionViewHolder holder, int position) {
            try {
                Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) actions.get(position);
                String label = action.getLabel();
                // Stay empty for url rows; they are only filled and used in the client_action
                // branch.
                String clientActionName = "";
                String clientActionLink = "";
                holder.labelView.setText(label);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setTextColor(ColorUtils.getAttributeColor(holder.labelView.getContext(), ThemeAttributes.accentColor));
                holder.progressBar.setVisibility(View.GONE);
                String type = action.getType();
                // The type is compared case-insensitively, and a null type throws into the catch
                // below. Types other than url and client_action get no new click listener, so a
                // recycled row keeps the listener its earlier action set.
                if (type.equalsIgnoreCase("url")) {
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveChatUtil.openUrl(action.getLink());
                        }
                    });
                } else if (type.equalsIgnoreCase("client_action")) {
                    String clientAction = action.getClientActionName();
                    // The names cross over. The local clientAction matches a stored entry's
                    // clientActionName field, while the local clientActionName (from getName)
                    // matches its name field.
                    clientActionName = action.getName();
                    // For client actions, the label doubles as the link. Stored entries are
                    // matched on clientActionName, label and name, all keyed by message id.
                    clientActionLink = label;
                    // The store is a list of Hashtables, each holding one ClientActionState under
                    // a message id.
                    ArrayList oldHashtablesList = ActionStore.getActions();
                    if (oldHashtablesList != null && oldHashtablesList.size() > 0) {
                        Hashtable oldHashtable;
                        ClientActionState userActionEntry = null;
                        int old = 0;
                        // Only the first matching stored entry is used (see the break). Entries
                        // for other actions hide the progress bar.
                        while (old < oldHashtablesList.size()) {
                            oldHashtable = (Hashtable) oldHashtablesList.get(old);
                            if (oldHashtable != null) {
                                // Entries stored for other messages have a different key, so get
                                // returns null and they are skipped.
                                userActionEntry = (ClientActionState) oldHashtable.get(this.message.getId());
                                if (userActionEntry != null && userActionEntry.clientActionName.equals(clientAction) && userActionEntry.label.equals(label) && userActionEntry.name.equals(clientActionName)) {
                                    boolean restartTimer = false;
                                    int remainingSeconds = 0;
                                    countDownTimer = userActionEntry.timer;
                                    // Resume the countdown of an action that is still pending
                                    if (userActionEntry.startTime != 0) {
                                        // With the default 30 s timeout and a tap 12 s ago this
                                        // gives 18, and an 18000 ms timer ticking every 1000 ms
                                        // starts. After 31 s it gives -1: no new timer starts, and
                                        // the row still shows progress while no status is stored.
                                        remainingSeconds = remainingSeconds(userActionEntry.startTime);
                                        if (remainingSeconds > 0) {
                                            if (countDownTimer != null) {
                                                // The earlier timer is cancelled so two timers for
                                                // the same entry cannot both reach onFinish.
                                                countDownTimer.cancel();
                                            }
                                            // remainingSeconds is at least 1 here, so the timer
                                            // runs for at least one 1000 ms tick.
                                            countDownTimer = new ActionCountDownTimer(remainingSeconds * 1000, 1000L, userActionEntry);
                                            // onFinish then reaches this adapter, which writes the
                                            // timeout result to the store and refreshes through
                                            // the outer actionAdapter.
                                            countDownTimer.setTimerListener(this);
                                            countDownTimer.start();
                                            // The timer is recorded on the entry, where the cancel
                                            // above and storeEntry look for it.
                                            userActionEntry.timer = countDownTimer;
                                            // restartTimer decides whether the new timer is handed
                                            // to the replacement entry built for a stored result.
                                            restartTimer = true;
                                        }
                                    }
                                    // A non-null status means a result was recorded. Without one, the
                                    // action is still pending, so the progress bar replaces the
                                    // label.
                                    if (userActionEntry.status != null) {
                                        holder.labelView.setVisibility(View.VISIBLE);
                                        if (userActionEntry.statusMessage != null) {
                                            if (userActionEntry.statusMessage.equalsIgnoreCase("Timeout")) {
                                                // A "Timeout" message is replaced with the localized
                                                // string. Any other message is shown as is.
                                                holder.labelView.setText(holder.labelView.getContext().getResources().getString(ChatStrings.timeoutLabel));
                                            } else {
                                                holder.labelView.setText(userActionEntry.statusMessage);
                                            }
                                            // Green for success, red for failure or timeout. Any
                                            // other result keeps the default color set above.
                                            if (userActionEntry.status.equalsIgnoreCase("success")) {
                                                holder.labelView.setTextColor(Color.GREEN);
                                            } else if (userActionEntry.status.equalsIgnoreCase("failure") || userActionEntry.status.equalsIgnoreCase("timeout")) {
                                                holder.labelView.setTextColor(Color.RED);
                                            }
                                        }
                                        // The result is shown for this bind only. storeEntry is
                                        // called with isOnBind set, which removes the matching
                                        // stored entry without adding storeHashtable.
                                        userActionEntry = new ClientActionState(this.message.getId(), this.message.getId(), clientActionName, clientActionLink, clientAction, false, null, null, 0L, restartTimer ? countDownTimer : null);
                                        Hashtable storeHashtable = new Hashtable();
                                        storeHashtable.put(this.message.getId(), userActionEntry);
                                        storeEntry(storeHashtable, this.message, clientActionName, clientActionLink, clientAction, true);
                                    } else {
                                        // A pending row shows only the spinner. Its click listener
                                        // still ignores taps while the entry is stored.
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.labelView.setVisibility(View.GONE);
                                    }
                                    break;
                                } else {
                                    holder.progressBar.setVisibility(View.GONE);
                                }
                            }
                            old++;
                        }
                    }
                    // The anonymous listener can capture only effectively final locals, and
                    // clientActionName and clientActionLink are reassigned above.
                    String finalClientActionLink = clientActionLink;
                    String finalClientActionName = clientActionName;
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList hashtablesList = ActionStore.getActions();
                            // 1 lets the tap through; any matching stored entry sets it to 0.
                            int allow = 1;
                            // Ignore the click while the same action is already stored
                            if (hashtablesList != null && hashtablesList.size() > 0) {
                                // Every matching entry blocks the tap, whether it is pending or
                                // holds a result. A row whose result is still stored ignores taps
                                // until a bind removes that entry.
                                for (int i = 0; i < hashtablesList.size(); i++) {
                                    Hashtable hashtable = (Hashtable) hashtablesList.get(i);
                                    if (hashtable != null) {
                                        ClientActionState userActionEntry = (ClientActionState) hashtable.get(message.getId());
                                        if (userActionEntry != null) {
                                            if (userActionEntry.clientActionName.equals(clientAction) && userActionEntry.label.equals(finalClientActionLink) && userActionEntry.name.equals(finalClientActionName)) {
                                                allow = 0;
                                            }
                                        }
                                    }
                                }
                            }
                            if(allow == 0) {
                                return;
                            }
                            // Runs only when a handler is set and the action is still registered.
                            if (ZohoLiveChat.ClientActions.getActionHandler() != null && ZohoLiveChat.ClientActions.getRegisteredActions().contains(clientAction)) {
                                // The pending entry gets the current time and no timer, so a
                                // rebind shows progress and resumes the countdown from this
                                // moment.
                                ClientActionState userActionEntry = new ClientActionState(message.getId(), message.getId(), finalClientActionName, finalClientActionLink, clientAction, true, null, null, ChatNotificationManager.getCurrentTime(), null);
                                if (hashtablesList == null) {
                                    hashtablesList = new ArrayList();
                                }
                                Hashtable hashtable = new Hashtable();
                                hashtable.put(message.getId(), userActionEntry);
                                hashtablesList.add(hashtable);
                                // Saved before the handler is called, so a second tap is ignored
                                // and the result callbacks find this entry to replace.
                                ActionStore.saveActions(hashtablesList);
                                CustomActionData actionParam = new CustomActionData(null, finalClientActionName, finalClientActionLink, clientAction);
                                try {
                                    // Each callback maps to reportResult with "success" or
                                    // "failure". The no-argument variants pass a null message, so
                                    // on the next bind the row keeps its label text and accent
                                    // color, because bindAction changes those only when
                                    // statusMessage is set.
                                    ZohoLiveChat.ClientActions.getActionHandler().handleCustomAction(actionParam, new SalesIQCustomActionListener() {
                                        @Override
                                        public void onFailure() {
                                            reportResult(message, actionParam, "failure", null);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            reportResult(message, actionParam, "success", null);
                                        }

                                        @Override
                                        public void onFailure(String failureMessage) {
                                            reportResult(message, actionParam, "failure", failureMessage);
                                        }

                                        @Override
                                        public void onSuccess(String successMessage) {
                                            reportResult(message, actionParam, "success", successMessage);
                                        }
                                    });
                                    // Rebinds the rows so the tapped action switches to its
                                    // progress state.
                                    if (actionAdapter != null) {
                                        actionAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    // The pending entry saved above stays in the store even when
                                    // the handler throws.
                                    LiveChatUtil.log(e);
                                }
                            }
                        }
                    });
                }
                // The last row has no divider below it.
                if (position == getItemCount()-1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // The row keeps whatever state was set before the exception, including any reset
                // done at the top.
                LiveChatUtil.log(e);
            }
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated against the parent for its layout params but not attached;
            // RecyclerView attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.actionItemLayout, parent, false);
            return new ActionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null action list yields zero rows.
            return actions == null ? 0 : actions.size();
        }

        /**
         * The result entry has time 0 and no timer, so a later bind shows the result instead of
         * restarting a countdown.
         */
        private void reportResult(Message message, CustomActionData actionParam, String result, String resultMessage) {
            ClientActionState userActionEntry = new ClientActionState(LiveChatUtil.getString(message.getId()), actionParam.id, actionParam.name, actionParam.label, actionParam.clientActionName, false, result, resultMessage, 0L, null);
            Hashtable storeHashtable = new Hashtable();
            storeHashtable.put(LiveChatUtil.getString(message.getId()), userActionEntry);
            // isOnBind is false, so the matching pending entry is swapped for storeHashtable.
            storeEntry(storeHashtable, message, actionParam.name, actionParam.label, actionParam.clientActionName, false);
            actionAdapter.notifyDataSetChanged();
        }

        // Removes the matching stored entry and, unless isOnBind is set, stores the new one in its place
        private void storeEntry(Hashtable storeHashtable, Message message, String clientActionName, String clientActionLink, String clientAction, boolean isOnBind) {
            // Entries are matched with the same three-field rule as bindAction, and only the first
            // match is handled. When nothing matches, nothing is saved and storeHashtable is
            // dropped.
            ArrayList hashtablesList = ActionStore.getActions();
            Hashtable oldHashtable = null;
            ClientActionState userActionEntry;
            int old;
            for (old = 0; old<hashtablesList.size(); old++) {
                oldHashtable = (Hashtable) hashtablesList.get(old);
                if (oldHashtable != null) {
                    userActionEntry = (ClientActionState) oldHashtable.get(message.getId());
                    if (userActionEntry != null && userActionEntry.clientActionName.equals(clientAction) && userActionEntry.label.equals(clientActionLink) && userActionEntry.name.equals(clientActionName)) {
                        // The entry's countdown stops: a result has ended the wait.
                        if (userActionEntry.timer != null) {
                            userActionEntry.timer.cancel();
                        }
                        // The method returns right after this removal, so the shifted indices are
                        // never visited. A replacement goes to the end of the list, not into the
                        // old slot.
                        hashtablesList.remove(old);
                        if (!isOnBind)
                            hashtablesList.add(storeHashtable);
                        ActionStore.saveActions(hashtablesList);
                        return;
                    }
                }
            }
        }

        /**
         * Looks up entries by entry.messageId and swaps the first match for newEntry, which goes to the
         * end of the list. If the list is null or nothing matches, nothing is saved.
         */
        private void replaceStoredEntry(Hashtable newEntry, ClientActionState entry) {
            ArrayList hashtableList = ActionStore.getActions();
            if (hashtableList != null) {
                Hashtable oldHashtable = null;
                ClientActionState userActionEntry;
                for (int i=0; i<hashtableList.size(); i++) {
                    oldHashtable = (Hashtable) hashtableList.get(i);
                    if (oldHashtable != null) {
                        userActionEntry = (ClientActionState) oldHashtable.get(entry.messageId);
                        if (userActionEntry != null && userActionEntry.clientActionName.equals(entry.clientActionName) && userActionEntry.label.equals(entry.label) && userActionEntry.name.equals(entry.name)) {
                            hashtableList.remove(i);
                            hashtableList.add(newEntry);
                            ActionStore.saveActions(hashtableList);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Ticks do not update the row; it changes only when the countdown finishes.
         */
        @Override
        public void onTick(int seconds) {
        }

        @Override
        public void onFinish(ClientActionState entry) {
            // Zeroing startTime keeps a rebind from restarting the timer. status and statusMessage
            // make the row show the localized timeout text in red.
            entry.inProgress = Boolean.FALSE;
            entry.status = "timeout";
            entry.statusMessage = "Timeout";
            entry.startTime = 0L;
            Hashtable newEntry = new Hashtable();
            newEntry.put(entry.messageId, entry);
            // The stored entry is found by this entry's own message id and fields. A later bind
            // then shows the localized timeout text in red and removes the entry through
            // storeEntry.
            replaceStoredEntry(newEntry, entry);
            if (actionAdapter != null) {
                actionAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Returns the seconds left of the "timeout" preference (default 30000 ms, i.e. 30 s). The
         * elapsed time is divided by 1000, so both times are treated as milliseconds. The result
         * is 0 when finalTime is not positive and negative once the timeout has passed.
         */
        public int remainingSeconds(long finalTime) {
            // The cast applies before the division, so 30000 becomes 30.
            int time = (int) ChatSettings.getPreferences().getLong("timeout", 30000L) / 1000;
            // A start time of 45 s ago with the default gives 30 - 45 = -15, which bindAction
            // treats as expired.
            if (finalTime > 0) {
                // The elapsed milliseconds are divided before the cast, so 12500 ms elapsed counts
                // as 12 s.
                time -= (int) ((ChatNotificationManager.getCurrentTime() - finalTime) / 1000L);
            } else {
                time = 0;
            }
            return time;
        }

        /**
         * Each row's views are looked up once, and the label typeface is set once, when the row is
         * created.
         */
        class ActionViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout actionButton;
            private TextView labelView;
            private View divider;
            private ProgressBar progressBar;

            ActionViewHolder(View itemView) {
                super(itemView);
                actionButton = itemView.findViewById(ResourceIds.actionItemContainer);
                labelView = itemView.findViewById(ResourceIds.actionLabel);
                labelView.setTypeface(ChatSettings.getLabelTypeface());
                divider = itemView.findViewById(ResourceIds.actionDivider);
                progressBar = itemView.findViewById(ResourceIds.actionProgress);

            }

        }
    }
}
