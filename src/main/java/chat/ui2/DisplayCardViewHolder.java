/*
 * Renders a chat message that carries a display card as a horizontal strip of element cards. Each
 * card has an image, a title, a subtitle and a vertical list of action rows. bindMessage finds the
 * largest number of showable actions on any element, and ActionAdapter pads every card to that
 * many rows so the cards line up. Tapping a client action stores an in-progress ClientActionState
 * in ActionStore and calls the registered handler. Each later rebind reads that entry to show a
 * spinner and run a countdown, then shows the success, failure or timeout result and removes the
 * entry. The nested adapters, the handler callbacks and the timer all trigger rebinds through the
 * holder's shared elementAdapter and actionAdapter fields.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionCountDownTimer;
import actions.ActionStore;

import app.chat.async.ChatAdapter;

import listeners.MessageActionListener;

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
import android.text.method.LinkMovementMethod;
import com.zoho.livechat.android.utils.ColorUtils;

import core.ChatNotificationManager;
import settings.ChatSettings;

import helpers.DensityUtils;

import imaging.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The constructor styles the card container, the header and the element list once. bindMessage
 * then sets a fresh ElementAdapter for each message.
 */
public class DisplayCardViewHolder extends ChatMessageViewHolder {
    private ConstraintLayout cardContainer;
    private LinearLayoutManager elementLayoutManager;
    /**
     * bindMessage sets this. Action taps, handler results and timeouts call notifyDataSetChanged
     * on it, which rebinds every element and so rebuilds every element's action list.
     */
    private ElementAdapter elementAdapter;
    private LinearLayoutManager actionLayoutManager;
    /**
     * Each bindElement call overwrites this, so it holds the ActionAdapter of the element bound
     * last, not of the element whose action was tapped.
     */
    private ActionAdapter actionAdapter;
    /**
     * Receives image taps on element cards, with the message and the card's adapter position.
     */
    private MessageActionListener callback;
    private ConstraintLayout headerContainer;

    /**
     * The largest number of showable actions on one element, and ActionAdapter.getItemCount
     * returns it for every element. bindMessage only compares it upward, so the value carries over
     * between messages bound to this holder.
     */
    private int maxActionCount = 0;

    /**
     * The card and header backgrounds are shape drawables in the theme's card bubble color with
     * the holder's corner radius, so they follow the theme rather than the layout file.
     */
    public DisplayCardViewHolder(View itemView, ConstraintLayout parentView, MessageActionListener callback) {
        super(itemView);
        super.setParentLayout(parentView);
        this.callback = callback;
        cardContainer = itemView.findViewById(ResourceIds.displayCardRoot);
        cardContainer.setBackground(ColorUtils.createShapeDrawable(0, ColorUtils.getAttributeColor(cardContainer.getContext(), ThemeAttributes.cardBubbleColor), getCornerRadius(), 0, 0));
        // Elements scroll sideways; bindElement creates the vertical manager for each element's
        // actions.
        elementLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        getRecyclerView().setLayoutManager(elementLayoutManager);
        headerContainer = itemView.findViewById(ResourceIds.cardHeader);
        headerContainer.setBackground(ColorUtils.createShapeDrawable(0, ColorUtils.getAttributeColor(headerContainer.getContext(), ThemeAttributes.cardBubbleColor), getCornerRadius(), 0, 0));
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        // The message text is set before the card is handled, so the text shows even when the card
        // has no elements.
        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, shouldFormatText());
        // With no meta or no display card, the element list keeps whatever visibility and adapter
        // it already had.
        if(message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            List<Message.Meta.DisplayCard.Element> elements = message.getMeta().getDisplayCard().getElements();
            if (elements != null && elements.size() > 0) {
                for (int index = 0; index < elements.size(); index++) {
                    // Example: elements with actions [url, unregistered client_action] and [url,
                    // url, registered client_action] give counts 1 and 3, so maxActionCount
                    // becomes 3 unless it was already higher.
                    ArrayList<Message.Meta.DisplayCard.Action> actions = (ArrayList<Message.Meta.DisplayCard.Action>) elements.get(index).getActions();
                    if (actions != null) {
                        int count = 0;
                        for (int innerIndex = 0; innerIndex < actions.size(); innerIndex++) {
                            Message.Meta.DisplayCard.Action action = actions.get(innerIndex);
                            // Actions of type "client_action" count only when their client action
                            // name is in ZohoLiveChat.ClientActions.getRegisteredActions(). bindElement drops the others by the
                            // same rule, which keeps this count equal to the rows it fills.
                            if (!"client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType())) || ZohoLiveChat.ClientActions.getRegisteredActions().contains(action.getClientActionName())) {
                                count++;
                            }
                        }
                        if (maxActionCount < count) {
                            maxActionCount = count;
                        }
                    }
                }
                getRecyclerView().setVisibility(View.VISIBLE);
                // A new adapter per bind carries this message, which image clicks and action taps
                // pass on.
                elementAdapter = new ElementAdapter(elements, message);
                getRecyclerView().setAdapter(elementAdapter);
                elementAdapter.notifyDataSetChanged();
            } else {
                // An empty or null element list hides the strip.
                getRecyclerView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the element cards. It holds elements as a raw List and casts each item to Element when
     * binding.
     */
    public class ElementAdapter extends RecyclerView.Adapter {
        private final List elements;
        private final Message message;

        ElementAdapter(List elements, Message message) {
            this.elements = elements;
            this.message = message;
        }

        @NonNull
        @Override
        public ElementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.displayCardElement, parent, false);
            ElementViewHolder holder = new ElementViewHolder(view);
            // Makes links in the formatted subtitle respond to taps.
            holder.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
            return holder;
        }

        /**
         * Fills one element card and builds its action list; onBindViewHolder calls it for each
         * position.
         */
        public void bindElement(@NonNull ElementViewHolder holder, int position) {
            // Only the first card reserves room for the operator avatar. That room is 52 dp when
            // operator images are shown and the placeholder width otherwise. Later cards hide the
            // avatar container and start flush.
            if(holder.getBindingAdapterPosition() == 0) {
                ViewGroup.LayoutParams params = holder.avatarContainer.getLayoutParams();
                if (LiveChatUtil.canShowOperatorImageInChat()) {
                    params.width = ChatSettings.dpToPx(52.0F);
                } else {
                    params.width = getAvatarPlaceholderWidth();
                }
                holder.avatarContainer.setLayoutParams(params);
                holder.avatarContainer.setVisibility(View.VISIBLE);
            } else {
                holder.avatarContainer.setVisibility(View.GONE);
            }
            Message.Meta.DisplayCard.Element element = (Message.Meta.DisplayCard.Element) elements.get(position);
            if (element.getImage() != null) {
                ImageLoader.loadImage(holder.imageView, element.getImage());
            }
            holder.titleView.setText(element.getTitle());
            ChatAdapter.setMessageText(holder.subtitleView, element.getSubTitle(), message, true,false, true);

            List<Message.Meta.DisplayCard.Action> actions = element.getActions();
            // A recycled row keeps no earlier element's actions.
            holder.actionsList.setAdapter(null);
            if (actions != null) {
                // Walks backwards so that removing an item does not shift the ones still to be
                // checked. Example: [url, unregistered client_action, registered client_action] is
                // checked at index 2, then 1, then 0, and ends as [url, registered client_action].
                // The removal changes the element's own action list, so later binds see the
                // shorter list.
                for (int index = actions.size() - 1; index >= 0; index--) {
                    Message.Meta.DisplayCard.Action action = actions.get(index);
                    if (action != null && "client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType())) && !ZohoLiveChat.ClientActions.getRegisteredActions().contains(action.getClientActionName())) {
                        actions.remove(action);
                    }
                }
                // When every action is removed, no layout manager or adapter is set for this bind,
                // and the row shows no actions.
                if (actions.size() > 0) {
                    // A new manager and adapter are made on each bind and stored in the outer
                    // fields, replacing those of the element bound before.
                    actionLayoutManager = new LinearLayoutManager(holder.actionsList.getContext());
                    holder.actionsList.setLayoutManager(actionLayoutManager);
                    // The element id, not an id of the action, is passed on. It becomes the id
                    // under which every client action of this element is stored and matched.
                    actionAdapter = new ActionAdapter(element.getId(), actions, message);
                    holder.actionsList.setAdapter(actionAdapter);
                }
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position is the card's
                    // position when tapped.
                    callback.onImageClick(message, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null element list gives no cards.
            return elements == null ? 0 : elements.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindElement((ElementViewHolder) holder, position);
        }

        class ElementViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout elementContainer;
            private ImageView imageView;
            private TextView titleView;
            private TextView subtitleView;
            private RecyclerView actionsList;
            private LinearLayout avatarContainer;

            ElementViewHolder(@NonNull View itemView) {
                super(itemView);
                elementContainer = itemView.findViewById(ResourceIds.elementContainer);
                // Each card is narrower than the available width by the start margin plus 52 dp
                // with operator images, or 16 dp without. Example: 1000 px available, a 40 px
                // start margin and 52 dp at density 2 (104 px) give cards 856 px wide, with 8 dp
                // of spacing on the end side.
                int imageOffset = LiveChatUtil.canShowOperatorImageInChat() ? DensityUtils.dpToPx(52) : DensityUtils.dpToPx(16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getAvailableWidth() - (getStartMargin() + imageOffset), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, ChatSettings.dpToPx(8.0F), 0);
                elementContainer.setLayoutParams(params);
                elementContainer.setBackground(ColorUtils.createShapeDrawable(0, ColorUtils.getAttributeColor(elementContainer.getContext(), ThemeAttributes.cardBubbleColor), getCornerRadius(), 0, 0));

                avatarContainer = itemView.findViewById(ResourceIds.elementAvatar);
                imageView = itemView.findViewById(ResourceIds.cardImage);
                titleView = itemView.findViewById(ResourceIds.elementTitle);
                titleView.setTypeface(ChatSettings.getTitleTypeface());

                subtitleView = itemView.findViewById(ResourceIds.elementSubtitle);
                subtitleView.setTypeface(ChatSettings.getBodyTypeface());
                actionsList = itemView.findViewById(ResourceIds.elementActionsRecycler);
                // Tints the action list's background drawable with the theme's card control color.
                actionsList.getBackground().setColorFilter(ColorUtils.getAttributeColor(actionsList.getContext(), ThemeAttributes.cardControlColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Binds one element's action rows and receives the countdown events of the timers it starts
     * for pending client actions.
     */
    public class ActionAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

        private Message message;
        private ActionCountDownTimer countDownTimer;
        private String elementId;
        private List actions;

        ActionAdapter(String elementId, List actions, Message message) {
            // elementId serves as the id of every client action of this element in stored entries.
            this.elementId = elementId;
            this.actions = actions;
            this.message = message;
        }

        /**
         * This finds the entry by cardEntry.messageId rather than by a message object. The replacement is
         * appended, so it moves to the end of the stored list.
         */
        private void replaceStoredEntry(Hashtable table, ClientActionState cardEntry) {
            // Scans ActionStore's list of one-entry tables for the first entry, under the message
            // id, that matches id, client action name, label and name. When none matches, nothing
            // is saved and table is not added.
            ArrayList<Hashtable<String, ClientActionState>> storedEntries = ActionStore.getActions();
            if(storedEntries != null) {
                for (int index = 0; index < storedEntries.size(); index++) {
                    Hashtable<String, ClientActionState> stored = storedEntries.get(index);
                    if (stored != null) {
                        ClientActionState entry = stored.get(cardEntry.messageId);
                        if (entry != null && entry.id.equals(cardEntry.id) && entry.clientActionName.equals(cardEntry.clientActionName)
                                && entry.label.equals(cardEntry.label) && entry.name.equals(cardEntry.name)) {
                            storedEntries.remove(index);
                            storedEntries.add(table);
                            ActionStore.saveActions(storedEntries);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * The handler callbacks call this. It builds a finished entry with the given status and
         * reason, no start time and no timer. updateStoredAction then puts it in place of the
         * in-progress entry.
         */
        private void saveActionResult(Message message, CustomActionData info, String status, String reason) {
            ClientActionState cardEntry = new ClientActionState(LiveChatUtil.getString(message.getId()), info.id, info.name, info.label, info.clientActionName, false, status, reason, 0L, null);
            Hashtable<String, ClientActionState> cardTable = new Hashtable<>();
            cardTable.put(LiveChatUtil.getString(message.getId()), cardEntry);
            updateStoredAction(cardTable, message, info.id, info.name, info.label, info.clientActionName, false);
            // This notifies the adapter in the outer actionAdapter field. The callbacks also
            // notify elementAdapter, which rebinds the tapped row.
            actionAdapter.notifyDataSetChanged();
        }

        /**
         * Finds the first stored entry for the message id that matches action id, client action
         * name, label and name, cancels its timer and removes it. With isOnBind false, table is
         * appended as the replacement. With isOnBind true, the entry is only removed, so a result
         * that bindActionHolder has shown leaves the store after that bind. If nothing matches,
         * nothing is saved.
         */
        private void updateStoredAction(Hashtable table, Message message, String actionId, String actionName, String label, String clientActionName, boolean isOnBind) {
            ArrayList<Hashtable<String, ClientActionState>> storedEntries = ActionStore.getActions();
            for (int index = 0; index < storedEntries.size(); index++) {
                Hashtable<String, ClientActionState> stored = storedEntries.get(index);
                if (stored != null) {
                    ClientActionState entry = stored.get(message.getId());
                    if (entry != null && entry.id.equals(actionId) && entry.clientActionName.equals(clientActionName) && entry.label.equals(label) && entry.name.equals(actionName)) {
                        // Its countdown stops, since a result has ended the wait.
                        if (entry.timer != null) {
                            entry.timer.cancel();
                        }
                        storedEntries.remove(index);
                        if (!isOnBind) {
                            storedEntries.add(table);
                        }
                        ActionStore.saveActions(storedEntries);
                        break;
                    }
                }
            }
        }

        /**
         * Returns the seconds left of the client action wait, based on the "timeout" preference in
         * milliseconds (30000 when unset, so 30 seconds). Example: a tap 12.5 seconds ago gives 12
         * elapsed seconds after integer division and returns 18. A tap 40 seconds ago returns -10.
         * A timestamp of 0 or less returns 0.
         */
        public int getRemainingSeconds(long actionTimestamp) {
            int actionTimeoutMilliseconds = (int) ChatSettings.getPreferences().getLong("timeout", 30000L);
            int actionTimeoutSeconds = actionTimeoutMilliseconds / 1000;
            if (actionTimestamp > 0) {
                long now = ChatNotificationManager.getCurrentTime();
                int elapsedTime = (int) ((now - actionTimestamp) / 1000);
                return actionTimeoutSeconds - elapsedTime;
            } else {
                return 0;
            }
        }

        @Override
        public void onTick(int time) {

        }

        /**
         * The timer ran out before the handler answered. The entry is rewritten with status
         * "timeout", statusMessage "Timeout" and startTime 0, and the element list is rebound so
         * the row shows the timeout text in red.
         */
        @Override
        public void onFinish(ClientActionState entry) {
            entry.inProgress = false;
            entry.status = "timeout";
            entry.statusMessage = "Timeout";
            entry.startTime = 0;
            Hashtable<String, ClientActionState> cardTable = new Hashtable<>();
            cardTable.put(entry.messageId, entry);
            // Only inProgress, status, statusMessage and startTime were changed above, so matching
            // on id, client action name, label and name still finds the stored entry this one came
            // from.
            replaceStoredEntry(cardTable, entry);
            elementAdapter.notifyDataSetChanged();
        }

        /**
         * onBindViewHolder calls this for every row, padding rows included.
         */
        public void bindActionHolder(@NonNull ActionViewHolder holder, final int pos) {
            try {
                // Leading rows stay empty so that every card shows maxActionCount rows.
                if (holder.getAdapterPosition() >= (maxActionCount - actions.size())) {
                    // Example: with maxActionCount 3 and two actions, row 0 is blank, and rows 1
                    // and 2 show actions.get(0) and actions.get(1).
                    int position = pos - (maxActionCount - actions.size());
                    Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) actions.get(position);
                    String label = action.getLabel();
                    String name = action.getName();
                    // Stored entries use the element id as the action id.
                    String actionId = elementId;
                    holder.labelView.setText(label);
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setTextColor(ColorUtils.getAttributeColor(holder.labelView.getContext(), ThemeAttributes.accentColor));
                    holder.progressBar.setVisibility(View.GONE);

                    // A url action opens its link through LiveChatUtil.handleUri when tapped.
                    if ("url".equalsIgnoreCase(action.getType())) {
                        holder.actionContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveChatUtil.handleUri(view.getContext(), action.getLink());
                            }
                        });
                    } else if ("client_action".equalsIgnoreCase(action.getType())) {
                        String clientActionName = action.getClientActionName();
                        // The state of the row comes from the first stored entry that matches this
                        // action. With an empty or null store, the row just shows its label.
                        ArrayList<Hashtable<String, ClientActionState>> storedEntries = ActionStore.getActions();
                        if (storedEntries != null && storedEntries.size() > 0) {
                            boolean showTimer = false;
                            for (int index = 0; index < storedEntries.size(); index++) {
                                Hashtable<String, ClientActionState> stored = storedEntries.get(index);
                                if (stored != null) {
                                    // Stored entries are keyed by message id. The entry must also
                                    // match the action id, name, label and client action name
                                    // before it is taken as this action's state.
                                    ClientActionState timerEntry = stored.get(message.getId());
                                    if (timerEntry != null && timerEntry.id.equals(actionId) && timerEntry.clientActionName.equals(clientActionName) && timerEntry.label.equals(label) && timerEntry.name.equals(name)) {
                                        // The timer kept in a matched entry is picked up here so
                                        // that it can be cancelled before a new one starts.
                                        countDownTimer = timerEntry.timer;
                                        long actionTimestamp = timerEntry.startTime;
                                        // A non-zero startTime is the time of the tap. When time is left,
                                        // any earlier timer, kept in the entry, is cancelled before
                                        // a new one starts for the rest of the period. Otherwise two
                                        // timers would tick and both would call onFinish. With no
                                        // time left, the earlier timer ends the run.
                                        if (actionTimestamp != 0) {
                                            int remainingSeconds = getRemainingSeconds(actionTimestamp);
                                            if (remainingSeconds > 0) {
                                                if (countDownTimer != null) {
                                                    countDownTimer.cancel();
                                                }
                                                // The countdown runs for the remaining time in
                                                // one-second ticks. Example: 18 seconds left starts
                                                // an 18000 ms timer whose listener is this adapter.
                                                countDownTimer = new ActionCountDownTimer(remainingSeconds * 1000, 1000L, timerEntry);
                                                countDownTimer.setTimerListener(this);
                                                countDownTimer.start();
                                                // The new timer is kept in the entry so that a later
                                                // bind or updateStoredAction can cancel it.
                                                timerEntry.timer = countDownTimer;
                                                showTimer = true;
                                            }
                                        }
                                        // When status holds a value, the row shows statusMessage
                                        // instead of the action label. "Timeout" maps to the ChatStrings.timeoutLabel string. The
                                        // text is green for "success" and red for "failure" or
                                        // "timeout".
                                        if (timerEntry.status != null) {
                                            holder.labelView.setVisibility(View.VISIBLE);
                                            // When statusMessage is null, the action label set
                                            // above stays visible in the accent color.
                                            if (timerEntry.statusMessage != null) {
                                                if (timerEntry.statusMessage.equalsIgnoreCase("Timeout")) {
                                                    holder.labelView.setText(holder.labelView.getContext().getResources().getString(ChatStrings.timeoutLabel));
                                                } else {
                                                    holder.labelView.setText(timerEntry.statusMessage);
                                                }
                                                if (timerEntry.status.equalsIgnoreCase("success")) {
                                                    holder.labelView.setTextColor(Color.GREEN);
                                                } else if (timerEntry.status.equalsIgnoreCase("failure") || timerEntry.status.equalsIgnoreCase("timeout")) {
                                                    holder.labelView.setTextColor(Color.RED);
                                                }
                                            }

                                            // The entry built here is never stored, because
                                            // updateStoredAction runs with isOnBind true and only
                                            // removes the matched entry, cancelling its timer.
                                            // After this bind shows the result, the next bind
                                            // finds no entry and shows the plain label again.
                                            String msgId = message.getId();
                                            ClientActionState cardEntry = new ClientActionState(msgId, actionId, name, label, clientActionName, false, null, null, 0L, showTimer ? countDownTimer : null);
                                            Hashtable<String, ClientActionState> entryTable = new Hashtable<>();
                                            entryTable.put(msgId, cardEntry);
                                            updateStoredAction(entryTable, message, actionId, name, label, clientActionName, true);
                                        } else {
                                            // status is null while the handler has not answered
                                            // and the timer has not run out, so the row shows a
                                            // spinner in place of the label.
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.labelView.setVisibility(View.GONE);
                                        }
                                        break;
                                    } else {
                                        // A table with no match for this action keeps the spinner
                                        // hidden, and the scan moves on to the next table.
                                        holder.progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // The tap listener is set whether or not a stored entry was found, and it
                        // checks the store again at tap time.
                        holder.actionContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<Hashtable<String, ClientActionState>> storedEntries = ActionStore.getActions();
                                // A matching stored entry, whether still pending or holding an
                                // unshown result, makes the tap do nothing, so the same action
                                // cannot run twice at once.
                                boolean shouldAdd = true;
                                if (storedEntries != null && storedEntries.size() > 0) {
                                    for (int index = 0; index < storedEntries.size(); index++) {
                                        Hashtable<String, ClientActionState> stored = storedEntries.get(index);
                                        if (stored != null) {
                                            ClientActionState entry = stored.get(message.getId());
                                            if (entry != null && entry.id.equals(actionId) && entry.clientActionName.equals(clientActionName) && entry.label.equals(label) && entry.name.equals(name)) {
                                                shouldAdd = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (shouldAdd) {
                                    // Nothing is stored or called when ZohoLiveChat.ClientActions.getActionHandler()
                                    // returns null, so a tap on a client action has no effect
                                    // then.
                                    if (ZohoLiveChat.ClientActions.getActionHandler() != null) {
                                        String msgId = message.getId();
                                        // The tap time becomes startTime, which the next bind
                                        // turns into a countdown through getRemainingSeconds.
                                        long current = ChatNotificationManager.getCurrentTime();
                                        ClientActionState cardEntry = new ClientActionState(msgId, actionId, name, label, clientActionName, true, null, null, current, null);
                                        if (storedEntries == null) {
                                            storedEntries = new ArrayList<>();
                                        }
                                        Hashtable<String, ClientActionState> entryTable = new Hashtable<>();
                                        entryTable.put(msgId, cardEntry);
                                        storedEntries.add(entryTable);
                                        // The in-progress entry is saved before the handler is
                                        // called, so it is in the store when a callback looks for
                                        // it. If the call throws, the entry stays, and the row
                                        // shows a spinner until the countdown runs out.
                                        ActionStore.saveActions(storedEntries);
                                        // The handler receives the element id as the action id,
                                        // together with the name, label and client action name.
                                        CustomActionData customAction = new CustomActionData(actionId, name, label, clientActionName);
                                        try {
                                            ZohoLiveChat.ClientActions.getActionHandler().handleCustomAction(customAction, new SalesIQCustomActionListener() {
                                                @Override
                                                public void onSuccess() {
                                                    // All four callbacks record the result the same way;
                                                    // the variants with text pass that text as the
                                                    // reason.
                                                    saveActionResult(message, customAction, "success", null);
                                                    actionAdapter.notifyDataSetChanged();
                                                    elementAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure() {
                                                    saveActionResult(message, customAction, "failure", null);
                                                    actionAdapter.notifyDataSetChanged();
                                                    elementAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onSuccess(String resultMessage) {
                                                    saveActionResult(message, customAction, "success", resultMessage);
                                                    actionAdapter.notifyDataSetChanged();
                                                    elementAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure(String resultMessage) {
                                                    saveActionResult(message, customAction, "failure", resultMessage);
                                                    actionAdapter.notifyDataSetChanged();
                                                    elementAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            // Rebinds so that the tapped row finds its new entry,
                                            // starts a countdown and shows the spinner.
                                            elementAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            LiveChatUtil.log(e);
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // The last row gets no separator, and padding rows never show one.
                    if (pos == getItemCount() - 1) {
                        holder.separatorView.setVisibility(View.GONE);
                    } else {
                        holder.separatorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A blank row: a recycled row keeps no earlier action's label, spinner or tap.
                    holder.labelView.setText(null);
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionContainer.setOnClickListener(null);
                    holder.separatorView.setVisibility(View.GONE);
                    // Blank rows take the card bubble color so they blend into the card.
                    holder.actionContainer.setBackgroundColor(ColorUtils.getAttributeColor(holder.actionContainer.getContext(), ThemeAttributes.cardBubbleColor));
                }
            } catch (Exception e) {
                // Any error while binding a row is logged, and the row keeps whatever was set
                // before the error.
                LiveChatUtil.log(e);
            }
        }

        @Override
        public int getItemCount() {
            // Every element gets maxActionCount rows, blank ones included; only a null action list
            // gives none.
            return actions == null ? 0 : maxActionCount;
        }

        @NonNull
        @Override
        public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.actionItemLayout, parent, false);
            return new ActionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindActionHolder((ActionViewHolder) holder, position);
        }

        class ActionViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout actionContainer;
            private TextView labelView;
            private View separatorView;
            private ProgressBar progressBar;

            ActionViewHolder(@NonNull View itemView) {
                super(itemView);
                actionContainer = itemView.findViewById(ResourceIds.actionItemContainer);
                labelView = itemView.findViewById(ResourceIds.actionLabel);
                // Labels use the title typeface, and status text replaces the label in this same
                // view.
                labelView.setTypeface(ChatSettings.getTitleTypeface());
                separatorView = itemView.findViewById(ResourceIds.actionDivider);
                progressBar = itemView.findViewById(ResourceIds.actionProgress);
            }
        }
    }
}
