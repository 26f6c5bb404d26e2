/*
 * Binds a chat message that carries a display card: a horizontal, snapping pager of card elements
 * with a page indicator, an optional title and subtitle, and a vertical list of actions. URL
 * actions open their link. Client actions are passed to the registered action handler, and their
 * state (waiting, result, timeout) is kept in ActionStore as a list of single-key Hashtables keyed
 * by message id. cardPosition is kept current by a scroll listener that CardAdapter installs, and
 * it picks the element whose id goes with a client action. The handler's callbacks and the
 * countdown's finish both write a result entry and refresh the action list; the next action bind
 * shows that result once and then drops the entry.
 */
package chat.ui2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import core.ChatNotificationManager;
import settings.ChatSettings;

import app.chat.async.ChatAdapter;

import listeners.MessageActionListener;

import com.zoho.commons.PagerScrollingIndicator;
import com.zoho.livechat.android.ClientActionState;
import com.zoho.livechat.android.CustomActionData;
import com.zoho.livechat.android.ResourceAttrs;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.ResourceLayouts;
import com.zoho.livechat.android.ResourceStrings;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.ColorUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.MobilistenUtil;

import imaging.ImageLoader;

import actions.ActionCountDownTimer;
import actions.ActionStore;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public class ActionCardViewHolder extends ChatMessageViewHolder {
    private ConstraintLayout cardContainer;
    private RecyclerView cardsRecycler;
    private LinearLayoutManager cardsLayoutManager;
    /**
     * cardFooter carries the message time inside the card when the card has a title or subtitle;
     * otherwise the holder's own time view is used.
     */
    private TextView cardTitle, cardSubTitle, cardFooter;
    private RecyclerView actionsRecycler;
    private LinearLayoutManager actionsLayoutManager;
    /**
     * Index of the card element that action taps resolve against. It is refreshed when card
     * scrolling comes to rest, and is 0 after each bind of a card's elements.
     */
    private int cardPosition = 0;
    private LinearLayout cardsLayout, actionsLayout;

    /**
     * Receives card image taps, with the message and the tapped element's adapter position.
     */
    private MessageActionListener cardListener;
    private CardAdapter cardAdapter;
    /** The listener that keeps cardPosition, the only one of its kind on cardsRecycler. */
    private RecyclerView.OnScrollListener cardScrollListener;
    /**
     * The adapter from the latest bind. Handler callbacks and timer finishes call
     * notifyDataSetChanged through this field, so they refresh whichever adapter the holder holds
     * when they run.
     */
    ActionCardViewHolder.ActionAdapter actionAdapter;

    /**
     * Looks up views and styles backgrounds once per holder; the card layout manager is created
     * here but only set on the recycler in bind, when there are elements to show.
     */
    public ActionCardViewHolder(View v, ConstraintLayout parentView, MessageActionListener actionListener) {
        super(v);
        setParentLayout(parentView);
        cardListener = actionListener;

        cardContainer = v.findViewById(ResourceIds.display_card_layout);
        cardContainer.setBackground(ColorUtils.createShapeDrawable(0, ColorUtils.getAttributeColor(cardContainer.getContext(), ResourceAttrs.card_border_color), getCornerRadius(), 0, 0));
        cardsLayout = v.findViewById(ResourceIds.cards_layout);
        cardsLayout.setBackground(ColorUtils.createShapeDrawable(0, ColorUtils.getAttributeColor(cardsLayout.getContext(), ResourceAttrs.card_border_color), getCornerRadius(), 0, 0));
        actionsLayout = v.findViewById(ResourceIds.actions_layout);
        actionsLayout.setBackground(ColorUtils.createShapeDrawable(0, ColorUtils.getAttributeColor(actionsLayout.getContext(), ResourceAttrs.actions_border_color), getCornerRadius(), 0, 0));

        cardsRecycler = cardsLayout.findViewById(ResourceIds.cards_recycler_view);
        cardsLayoutManager = new LinearLayoutManager(cardsRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The snap helper makes each fling settle on one element page; it is attached once, in the
        // constructor, so the recycler never gets a second one.
        new PagerSnapHelper().attachToRecyclerView(cardsRecycler);
        cardTitle = v.findViewById(ResourceIds.card_title);
        cardTitle.setTypeface(ChatSettings.getTypeface());
        cardSubTitle = v.findViewById(ResourceIds.card_subtitle);
        actionsRecycler = v.findViewById(ResourceIds.actions_recycler_view);
        // SRC_ATOP tints the recycler's existing background drawable with the actions colour while
        // keeping that drawable's shape.
        actionsRecycler.getBackground().setColorFilter(ColorUtils.getAttributeColor(actionsRecycler.getContext(), ResourceAttrs.actions_background_color), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsRecycler.getContext());
        setupTextView(cardSubTitle);
        cardFooter = v.findViewById(ResourceIds.card_time);
    }

    @Override
    public void bind(SalesIQChat chat, Message msg) {
        // super.bind runs first so the shared message views are set up before the card parts
        // change their visibility.
        super.bind(chat, msg);
        ChatAdapter.setMessageText(getMessageTextView(), msg.getContent(), msg, isIncoming(), false);

        if (msg.getMeta() != null && msg.getMeta().getDisplayCard() != null) {
            List<Message.Meta.DisplayCard.Element> cards = msg.getMeta().getDisplayCard().getElements();
            if (cards != null && !cards.isEmpty()) {
                cardsLayout.setVisibility(View.VISIBLE);
                cardsRecycler.setLayoutManager(cardsLayoutManager);
                cardAdapter = new CardAdapter(msg.getMeta().getDisplayCard(), msg);
                cardsRecycler.setAdapter(cardAdapter);
                // A new adapter starts at the first element, so the scroll and cardPosition are
                // reset together; otherwise a reused holder could keep an earlier card's page
                // index.
                cardsRecycler.scrollToPosition(0);
                cardPosition = 0;
                PagerScrollingIndicator indicator = this.itemView.findViewById(ResourceIds.cards_indicator);
                // The indicator is mirrored by a 180° turn about the Y axis in right-to-left
                // layouts; setting 0 explicitly undoes that on a reused holder.
                if (MobilistenUtil.isRtl()) {
                    indicator.setRotationY(180F);
                } else {
                    indicator.setRotationY(0F);
                }
                indicator.attachToRecyclerView(cardsRecycler);
            } else {
                // A card without elements shows no pages, not those of the holder's earlier card.
                cardsLayout.setVisibility(View.GONE);
            }

            String title = msg.getMeta().getDisplayCard().getTitle();
            if (title != null) {
                ChatAdapter.setMessageText(cardTitle, title, msg, true, false, true);
            } else {
                cardTitle.setVisibility(View.GONE);
            }

            String subTitle = msg.getMeta().getDisplayCard().getSubTitle();
            if (subTitle != null) {
                cardSubTitle.setVisibility(View.VISIBLE);
                ChatAdapter.setMessageText(cardSubTitle, subTitle, msg, true, true, true);
            } else {
                cardSubTitle.setVisibility(View.GONE);
            }

            // Either heading moves the time into the card footer; with neither, the normal time
            // view shows and the footer is hidden.
            if (title != null || subTitle != null) {
                getTimeTextView().setVisibility(View.GONE);
                cardFooter.setVisibility(View.VISIBLE);
            } else {
                getTimeTextView().setVisibility(View.VISIBLE);
                cardFooter.setVisibility(View.GONE);
            }

            List<Message.Meta.DisplayCard.Action> actions = msg.getMeta().getDisplayCard().getActions();
            // No earlier message's actions stay on a reused holder.
            actionsRecycler.setAdapter(null);
            if (actions != null) {
                // Client actions that are not registered are left out
                List<Message.Meta.DisplayCard.Action> filteredActions = new ArrayList<>(actions);
                // The loop runs backwards so each remove(i) on the copy leaves the lower indices
                // still lined up with the original list. For example, with [A, B, C] and only B
                // unregistered, i=2 keeps C and i=1 removes B, giving [A, C].
                for (int i = actions.size() - 1; i >= 0; i--) {
                    Message.Meta.DisplayCard.Action action = actions.get(i);
                    // Only client actions with a non-null name that the registered set lacks are
                    // dropped; client actions with no name and all other types are kept.
                    if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType()))
                            && action.getClientActionName() != null
                            && !ZohoLiveChat.ClientActions.getRegisteredActions().contains(action.getClientActionName())) {
                        filteredActions.remove(i);
                    }
                }
                // If every action is filtered out, no action adapter is set for this bind, and
                // no actions are shown.
                if(filteredActions.size() > 0) {
                    actionsRecycler.setLayoutManager(actionsLayoutManager);
                    actionAdapter = new ActionCardViewHolder.ActionAdapter(filteredActions, msg.getMeta().getDisplayCard(), msg);
                    actionsRecycler.setAdapter(actionAdapter);
                }
            }
        }

        // The footer time is set for every message, including one without a display card.
        cardFooter.setText(msg.getFormattedClientTime());
    }

    /**
     * Pages the card's elements; each bound page loads its image and renews the holder's single
     * scroll listener.
     */
    public class CardAdapter extends RecyclerView.Adapter {
        /**
         * Raw element list of the display card; when it is null, getItemCount gives 0 pages.
         */
        private List elements;
        private Message.Meta.DisplayCard displayCard;
        private Message message;

        class CardViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout container;
            ImageView image;
            private CardView cardView;

            CardViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(ResourceIds.card_item_layout);
                container.setBackgroundColor(ColorUtils.getAttributeColor(container.getContext(), ResourceAttrs.card_image_background_color));
                cardView = itemView.findViewById(ResourceIds.card_item_card_view);
                cardView.getBackground().setColorFilter(ColorUtils.getAttributeColor(cardView.getContext(), ResourceAttrs.card_border_color), PorterDuff.Mode.SRC_ATOP);
                image = itemView.findViewById(ResourceIds.card_item_image);
            }
        }


        CardAdapter(Message.Meta.DisplayCard displayCard, Message message) {
            this.displayCard = displayCard;
            this.elements = displayCard.getElements();
            this.message = message;
        }

        @Override
        public int getItemCount() {
            if (elements == null) {
                return 0;
            }

            return elements.size();
        }

        /**
         * Reads the element through holder.getAdapterPosition() rather than the position argument.
         * Any exception in the lookup or image load is logged, and the tap listener is still set.
         */
        public void bindCard(final CardViewHolder holder, int position) {
            try {
                Message.Meta.DisplayCard.Element element = (Message.Meta.DisplayCard.Element) elements.get(holder.getAdapterPosition());
                // The image view is always made visible, and an image is loaded only when the
                // element names one.
                holder.image.setVisibility(View.VISIBLE);
                if (element.getImage() != null) {
                    ImageLoader.loadImage(holder.image, element.getImage());
                }

                // Once scrolling settles, cardPosition is updated from the layout manager, so
                // later action binds and taps use the element index taken at rest. Each bind's
                // listener replaces the one before.
                cardsRecycler.removeOnScrollListener(cardScrollListener);
                cardScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // At rest, the first visible index becomes the element that actions
                            // use. For example, after swiping to the third page, cardPosition
                            // becomes 2.
                            cardPosition = ((LinearLayoutManager) cardsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                        }
                    }
                };
                cardsRecycler.addOnScrollListener(cardScrollListener);
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }

            // The position is read when the tap happens, so it matches the page the holder shows
            // at that moment.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardListener.onImageClick(message, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.card_element_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCard((CardViewHolder) holder, position);
        }
    }

    /**
     * Lists the filtered actions. Cache entries are single-key Hashtables mapping the message id
     * to a ClientActionState. An entry counts as this action's when its clientActionName, label and
     * actionName are all equal. This adapter also receives the countdown's finish.
     */
    public class ActionAdapter extends RecyclerView.Adapter implements LoaderTimerListener {
        /**
         * The filtered actions from bind; each row binds one of them by position.
         */
        private List actions;
        /**
         * The timer last picked up or started in bindAction. It is shared by every row of this
         * adapter.
         */
        private ActionCountDownTimer countDownTimer;
        private Message.Meta.DisplayCard displayCard;
        Message message;

        class ActionViewHolder extends RecyclerView.ViewHolder {
            private TextView label;
            private LinearLayout container;
            private View divider;
            private ProgressBar progressBar;

            ActionViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(ResourceIds.action_item_layout);
                label = itemView.findViewById(ResourceIds.action_item_label);
                label.setTypeface(ChatSettings.getTypeface());
                divider = itemView.findViewById(ResourceIds.action_item_divider);
                progressBar = itemView.findViewById(ResourceIds.action_item_progress);
            }
        }


        ActionAdapter(List actions, Message.Meta.DisplayCard displayCard, Message message) {
            this.actions = actions;
            this.displayCard = displayCard;
            this.message = message;
        }

        @Override
        public int getItemCount() {
            if (actions == null) {
                return 0;
            }

            return actions.size();
        }

        /**
         * Used when a countdown finishes. It matches on the entry's messageId key and the three
         * names, moves the updated entry to the end of the list, and saves the list even when
         * nothing matched.
         */
        private void replaceInCache(Hashtable updatedHashTable, ClientActionState action) {
            ArrayList clientActionCache = ActionStore.getActions();
            if (clientActionCache != null) {
                for (int i = 0; i < clientActionCache.size(); i++) {
                    Hashtable cacheHashTable = (Hashtable) clientActionCache.get(i);
                    if (cacheHashTable != null) {
                        ClientActionState thisAction = (ClientActionState) cacheHashTable.get(action.messageId);
                        // clientActionName is compared with Objects.equals because it may be null;
                        // label and name are compared with equals on the stored entry.
                        if (thisAction != null && Objects.equals(thisAction.clientActionName, action.clientActionName) && thisAction.label.equals(action.label) && thisAction.name.equals(action.name)) {
                            clientActionCache.remove(i);
                            clientActionCache.add(updatedHashTable);
                            break;
                        }
                    }
                }
            }
            ActionStore.saveActions(clientActionCache);
        }

        /**
         * Removes the first matching entry. When isOnBind is false, the replacement is appended.
         * When it is true, the entry is only dropped. Without a match nothing is written. The
         * cache list must exist: callers reach this only after an entry for the action was stored
         * or found.
         */
        private void updateCache(Hashtable updatedHashTable, Message message, String actionName, String label, String clientActionName, boolean isOnBind) {
            ArrayList clientActionCache = ActionStore.getActions();
            for (int i = 0; i < clientActionCache.size(); i++) {
                Hashtable cacheHashTable = (Hashtable) clientActionCache.get(i);
                if (cacheHashTable != null) {
                    ClientActionState thisAction = (ClientActionState) cacheHashTable.get(message.getId());
                    if (thisAction != null && Objects.equals(thisAction.clientActionName, clientActionName) && thisAction.label.equals(label) && thisAction.name.equals(actionName)) {
                        // Its countdown stops, since a result has ended the wait.
                        if (thisAction.timer != null) {
                            thisAction.timer.cancel();
                        }
                        clientActionCache.remove(i);
                        if (!isOnBind) {
                            clientActionCache.add(updatedHashTable);
                        }
                        ActionStore.saveActions(clientActionCache);
                        return;
                    }
                }
            }
        }

        /**
         * Builds a finished state (not in progress, start time 0, no timer) carrying the handler's
         * result and the element id from clientAction. It replaces the waiting entry that
         * handleClientAction stored, then refreshes so the row shows the result.
         */
        final void onActionResult(Message message, CustomActionData clientAction, String resultStatus, String resultMessage) {
            ClientActionState action = new ClientActionState(LiveChatUtil.getString(message.getId()), clientAction.id, clientAction.name, clientAction.label, clientAction.clientActionName,
                    false, resultStatus, resultMessage, 0, null);

            Hashtable updatedHash = new Hashtable();
            updatedHash.put(LiveChatUtil.getString(message.getId()), action);
            updateCache(updatedHash, message, clientAction.name, clientAction.label, clientAction.clientActionName, false);
            actionAdapter.notifyDataSetChanged();
        }

        /**
         * Tap handler for client actions. It stores a waiting entry stamped with the current time,
         * dispatches the action to the registered handler, and refreshes the list so the row shows
         * a spinner.
         */
        private void handleClientAction(String clientActionName, String label, String actionName, View view) {
            ArrayList clientActionCache = ActionStore.getActions();

            // Any matching entry, whether it is still waiting or holds a result not yet shown,
            // makes the tap a no-op. This stops a second dispatch while the first is pending.
            if (clientActionCache != null && clientActionCache.size() > 0) {
                for (int i = 0; i < clientActionCache.size(); i++) {
                    Hashtable hash = (Hashtable) clientActionCache.get(i);
                    if (hash != null) {
                        ClientActionState thisAction = (ClientActionState) hash.get(message.getId());
                        if (thisAction != null && Objects.equals(thisAction.clientActionName, clientActionName) && thisAction.label.equals(label) && thisAction.name.equals(actionName)) {
                            return;
                        }
                    }
                }
            }

            // Without a registered handler, the tap does nothing and no entry is stored.
            if (ZohoLiveChat.ClientActions.getActionHandler() != null) {
                // With no element at cardPosition (a card without elements), the action has no element id.
                Message.Meta.DisplayCard.Element el = displayCard.getElements() != null && cardPosition < displayCard.getElements().size()
                        ? (Message.Meta.DisplayCard.Element) displayCard.getElements().get(cardPosition) : new Message.Meta.DisplayCard.Element();
                // The start time lets later binds work out how many seconds of the timeout remain.
                ClientActionState action = new ClientActionState(message.getId(), el.getId(), actionName, label, clientActionName, true, null, null, ChatNotificationManager.getCurrentTime(), null);
                //Store in cache
                if (clientActionCache == null) {
                    clientActionCache = new ArrayList();
                }

                Hashtable updatedHash = new Hashtable();
                updatedHash.put(message.getId(), action);
                // The entry is saved before the handler is called, so a handler that answers at
                // once still finds a matching entry for updateCache to replace.
                clientActionCache.add(updatedHash);
                ActionStore.saveActions(clientActionCache);

                // The element id, action name, label and client action name are the fields
                // onActionResult copies back to find and replace the stored entry.
                CustomActionData clientAction = new CustomActionData(el.getId(), actionName, label, clientActionName);

                try {
                    ZohoLiveChat.ClientActions.getActionHandler().handleCustomAction(clientAction, new SalesIQCustomActionListener() {
                        @Override
                        public void onFailure() {
                            onActionResult(message, clientAction, "failure", null);
                            actionAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess() {
                            onActionResult(message, clientAction, "success", null);
                            actionAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String failureMessage) {
                            onActionResult(message, clientAction, "failure", failureMessage);
                            actionAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess(String successMessage) {
                            onActionResult(message, clientAction, "success", successMessage);
                            actionAdapter.notifyDataSetChanged();
                        }
                    });
                    // The refresh right after dispatch shows the spinner, because the new entry
                    // has no status yet.
                    actionAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                }
            }
        }

        /**
         * The timeout comes from the "timeout" preference in milliseconds (default 30000) and is
         * turned into seconds; whole elapsed seconds are subtracted. For example, 30000 ms with
         * 12.4 s elapsed gives 30 − 12 = 18. A start of 0 or less returns 0, and an overdue action
         * returns a negative number.
         */
        public int getRemainingTime(long startedAt) {
            int time = 0;
            int secondsTimeOut = (int) ChatSettings.getPreferences().getLong("timeout", 30000L) / 1000;
            if (startedAt > 0) {
                long elapsedTime = ChatNotificationManager.getCurrentTime() - startedAt;
                elapsedTime = elapsedTime / 1000;
                secondsTimeOut -= (int) elapsedTime;
                time = secondsTimeOut;
            }
            return time;
        }

        /**
         * Resets the label text, visibility and colour and the progress bar on every bind, because
         * rows are reused. Any exception is logged, which leaves the divider as it was.
         */
        public void bindAction(final ActionViewHolder holder, int position) {
            try {
                Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) actions.get(position);
                String label = action.getLabel();
                String actionName = action.getName();
                Message.Meta.DisplayCard.Element el = null;
                // el is the element at cardPosition, or null when the card has no elements or the
                // index is out of range.
                if (displayCard.getElements() != null && cardPosition < displayCard.getElements().size()) {
                    el = (Message.Meta.DisplayCard.Element) displayCard.getElements().get(cardPosition);
                }
                holder.label.setText(label);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setTextColor(ColorUtils.getAttributeColor(holder.label.getContext(), ResourceAttrs.action_text_color));
                holder.progressBar.setVisibility(View.GONE);
                // Only "url" and "client_action" types (case-insensitive) get a tap listener;
                // other types show just their label.
                if (action.getType().equalsIgnoreCase("url")) {
                    String url = action.getLink();
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveChatUtil.handleUri(v.getContext(), url);
                        }
                    });
                } else if (action.getType().equalsIgnoreCase("client_action")) {
                    String clickedClientActionName = action.getClientActionName();
                    ArrayList clientActionCache = ActionStore.getActions();
                    if (clientActionCache != null && clientActionCache.size() > 0) {
                        for (int i = 0; i < clientActionCache.size(); i++) {
                            Hashtable hash = (Hashtable) clientActionCache.get(i);
                            if (hash != null) {
                                ClientActionState thisAction = (ClientActionState) hash.get(message.getId());
                                if (thisAction != null && Objects.equals(thisAction.clientActionName, clickedClientActionName) && thisAction.label.equals(label) && thisAction.name.equals(actionName)) {
                                    boolean waiting = false;
                                    countDownTimer = thisAction.timer;
                                    // A nonzero startTime marks an action still waiting on the
                                    // handler. Any earlier timer, kept in the entry, is cancelled
                                    // so that only one counts down, restarted for the seconds left:
                                    // for example, 18 s gives 18000 ms with 1000 ms ticks. With no
                                    // seconds left, the earlier timer ends the wait.
                                    if (thisAction.startTime != 0) {
                                        int remainingTime = getRemainingTime(thisAction.startTime);
                                        if (remainingTime > 0) {
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            waiting = true;
                                            countDownTimer = new ActionCountDownTimer(remainingTime * 1000, 1000, thisAction);
                                            countDownTimer.setTimerListener(ActionAdapter.this);
                                            countDownTimer.start();
                                            thisAction.timer = countDownTimer;
                                        }
                                    }

                                    // A stored status means a result arrived. Its message replaces
                                    // the label, and the literal "Timeout" is swapped for the
                                    // localized timeout string. Success turns green, and failure
                                    // or timeout turns red. With a null message, the label keeps
                                    // its text and its normal colour.
                                    if (thisAction.status != null) {
                                        holder.label.setVisibility(View.VISIBLE);
                                        if (thisAction.statusMessage != null) {
                                            if (thisAction.statusMessage.equalsIgnoreCase("Timeout")) {
                                                holder.label.setText(holder.label.getContext().getResources().getString(ResourceStrings.action_timeout));
                                            } else {
                                                holder.label.setText(thisAction.statusMessage);
                                            }
                                            if (thisAction.status.equalsIgnoreCase("success")) {
                                                holder.label.setTextColor(Color.GREEN);
                                            } else if (thisAction.status.equalsIgnoreCase("failure") || thisAction.status.equalsIgnoreCase("timeout")) {
                                                holder.label.setTextColor(Color.RED);
                                            }
                                        }

                                        // updateCache with true drops the entry without storing
                                        // clearedAction. The result therefore shows on this bind only,
                                        // and the next tap is accepted again. With no elements,
                                        // the entry stays.
                                        if (el != null) {
                                            ClientActionState clearedAction = new ClientActionState(message.getId(), el.getId(), actionName, label, clickedClientActionName, false, null, null, 0, waiting ? countDownTimer : null);

                                            //Update cache
                                            Hashtable updatedHashTable = new Hashtable();
                                            updatedHashTable.put(message.getId(), clearedAction);
                                            updateCache(updatedHashTable, message, actionName, label, clickedClientActionName, true);
                                        }
                                    } else {
                                        // An entry without a status is still waiting, so the
                                        // spinner takes the label's place.
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.label.setVisibility(View.GONE);
                                    }
                                    break;
                                } else {
                                    // A non-matching entry hides the spinner and the search moves
                                    // on to the next entry.
                                    holder.progressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // Every client-action row gets the listener, including rows that are waiting;
                    // handleClientAction ignores taps that already have an entry.
                    holder.container.setOnClickListener(view -> handleClientAction(clickedClientActionName, label, actionName, view));
                }

                // Only the last row hides its divider.
                if (position == getItemCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceLayouts.card_action_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAction((ActionViewHolder) holder, position);
        }

        @Override
        public void onTick(int remainingTime) {

        }

        @Override
        public void onFinish(ClientActionState action) {
            action.inProgress = false;
            action.status = "timeout";
            action.statusMessage = "Timeout";
            action.startTime = 0;


            Hashtable updatedHash = new Hashtable();
            updatedHash.put(action.messageId, action);

            replaceInCache(updatedHash, action);
            actionAdapter.notifyDataSetChanged();
        }
    }
}
