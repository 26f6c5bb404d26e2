/*
 * Binds a chat message that carries a display card: the message text, an optional card image, a
 * list of links and a list of action buttons, with each list in its own nested RecyclerView. Link
 * rows open their URL. Action rows either open a URL or run a registered client action through the
 * registered action handler, which reports its outcome back through a listener. Client action
 * progress is kept in ActionStore as a list of Hashtables, each mapping a message id to a
 * ClientActionState that is matched by client action name, label and name. Binding reads that list
 * to show a spinner or a status, or to restart a countdown; clicks, handler results and timer ends
 * rewrite it and then refresh the adapter held in actionAdapter.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.async.ChatAdapter;
import core.ChatNotificationManager;
import settings.ChatSettings;
import listeners.MessageActionListener;
import com.zoho.livechat.android.ChatColors;
import com.zoho.livechat.android.ChatResourceIds;
import com.zoho.livechat.android.ChatStrings;
import com.zoho.livechat.android.ClientActionState;
import com.zoho.livechat.android.CustomActionData;
import com.zoho.livechat.android.ResourceIds;
import com.zoho.livechat.android.ResourceLayouts;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.ColorUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;

import helpers.DensityUtils;
import helpers.ViewUtils;
import imaging.ImageLoader;
import actions.ActionCountDownTimer;
import actions.ActionStore;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The constructor finds and tints every view once, and bindMessage refills them each time the
 * holder is given a message.
 */
public class DisplayCardHolder extends ChatMessageViewHolder {

    private ImageView cardImage;

    private RecyclerView linksRecycler;

    private LinearLayoutManager linksLayoutManager;

    private RecyclerView actionsRecycler;

    private LinearLayoutManager actionsLayoutManager;

    private ConstraintLayout cardContainer;

    private LinearLayout actionsContainer;

    private LinearLayout linksContainer;

    /**
     * Adapter most recently created in bindMessage for the actions list. Click handlers, handler
     * results and timer ends call notifyDataSetChanged on it, so they refresh whichever action
     * list this holder shows at that moment.
     */
    private ActionAdapter actionAdapter;

    /**
     * Receives image clicks; handleImageClick calls it without a null check, so it must be set
     * when the image can be clicked.
     */
    private MessageActionListener actionListener;

    public DisplayCardHolder(View itemView, ConstraintLayout bubbleContainer, MessageActionListener actionListener) {
        super(itemView);
        setParentLayout(bubbleContainer);
        this.actionListener = actionListener;
        cardContainer = itemView.findViewById(ResourceIds.displayCardRoot);
        // The drawable supplies the card's shape, and the SRC_ATOP filter recolours only its
        // painted pixels with the surface colour, so the shape stays and the colour follows the
        // theme.
        cardContainer.setBackground(cardContainer.getContext().getResources().getDrawable(ChatResourceIds.cardBackground));
        cardContainer.getBackground().setColorFilter(ColorUtils.getColor(cardContainer.getContext(), ChatColors.surface), PorterDuff.Mode.SRC_ATOP);
        cardImage = itemView.findViewById(ResourceIds.cardImage);
        linksRecycler = itemView.findViewById(ResourceIds.linksRecycler);
        // Only a tint is applied here, to the background the layout already gives this view, so
        // the layout must define one or getBackground returns null.
        linksRecycler.getBackground().setColorFilter(ColorUtils.getColor(linksRecycler.getContext(), ChatColors.divider), PorterDuff.Mode.SRC_ATOP);
        // Both layout managers are built once and attached again on each bind that shows a list,
        // since a RecyclerView lays out no rows without one.
        linksLayoutManager = new LinearLayoutManager(linksRecycler.getContext());
        actionsContainer = itemView.findViewById(ResourceIds.actionsContainer);
        actionsContainer.setBackground(actionsContainer.getContext().getResources().getDrawable(ChatResourceIds.cardBackground));
        actionsContainer.getBackground().setColorFilter(ColorUtils.getColor(actionsContainer.getContext(), ChatColors.surface), PorterDuff.Mode.SRC_ATOP);
        linksContainer = itemView.findViewById(ResourceIds.linksContainer);
        linksContainer.getBackground().setColorFilter(ColorUtils.getColor(linksContainer.getContext(), ChatColors.surface), PorterDuff.Mode.SRC_ATOP);
        actionsRecycler = itemView.findViewById(ResourceIds.actionsRecycler);
        actionsRecycler.getBackground().setColorFilter(ColorUtils.getColor(actionsRecycler.getContext(), ChatColors.divider), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsRecycler.getContext());
    }

    @Override
    public void bindMessage(SalesIQChat salesIQChat, Message message) {
        super.bindMessage(salesIQChat, message);
        // The base class binds the shared parts first; the text is then set with the formatting
        // flag from shouldFormatText.
        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, shouldFormatText());
        // Links and actions start hidden on every bind so a recycled holder does not keep the
        // previous message's. They are shown again only for a non-empty list.
        linksRecycler.setVisibility(View.GONE);
        actionsContainer.setVisibility(View.GONE);
        // Both lists come from the display card in the message meta; a message without meta or
        // without a card keeps links and actions hidden.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null) {
            List<Message.Meta.DisplayCard.Link> links = message.getMeta().getDisplayCard().getLinks();
            if (links != null && !links.isEmpty()) {
                linksRecycler.setVisibility(View.VISIBLE);
                linksRecycler.setLayoutManager(linksLayoutManager);
                // A new LinkAdapter is made on each bind, so only this message's links are shown.
                LinkAdapter linkAdapter = new LinkAdapter(links);
                linksRecycler.setAdapter(linkAdapter);
            }
            List<Message.Meta.DisplayCard.Action> salesIQActions = message.getMeta().getDisplayCard().getActions();
            if (salesIQActions != null) {
                // Drop client actions that have no registered name
                for(int i = salesIQActions.size() - 1 ; i >= 0 ; i--) {
                    Message.Meta.DisplayCard.Action action = salesIQActions.get(i);
                    if (action != null && "client_action".equalsIgnoreCase(action.getType()) && !ZohoLiveChat.ClientActions.getRegisteredActions().contains(action.getClientActionName())) {
                        salesIQActions.remove(i);
                    }
                }
                // When every action was filtered out, the container stays hidden.
                if (!salesIQActions.isEmpty()) {
                    actionsContainer.setVisibility(View.VISIBLE);
                    actionsRecycler.setLayoutManager(actionsLayoutManager);
                    // Storing the adapter in actionAdapter is what lets later refreshes reach
                    // these rows.
                    actionAdapter = new ActionAdapter(salesIQActions, message);
                    actionsRecycler.setAdapter(actionAdapter);
                } else {
                    actionsContainer.setVisibility(View.GONE);
                }
            }
        }
        // The image is shown only when the card has one; otherwise it is hidden so a recycled
        // holder does not show the previous card's image.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
        } else
            cardImage.setVisibility(View.GONE);
        // The listener is set even when the image is hidden; a click passes the whole message to
        // actionListener.
        cardImage.setOnClickListener((view) -> handleImageClick(message, view));
    }

    private void handleImageClick(Message message, View view) {
        actionListener.onImageClick(message);
    }

    /**
     * Rows for one card's actions. It also serves as the listener of the countdown timers it
     * starts, so a timer's end comes back to onFinish here.
     */
    public class ActionAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

        private Message message;

        /**
         * Raw list of Message.Meta.DisplayCard.Action; each element is cast when its row is bound.
         */
        private final List actions;

        /**
         * Timer taken from the state last matched in bindAction; it is replaced when a fresh
         * countdown starts.
         */
        private ActionCountDownTimer actionTimer;

        ActionAdapter(List actions, Message message) {
            this.actions = actions;
            this.message = message;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.actionItemLayout, parent, false);
            return new ActionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAction((ActionViewHolder) holder, position);
        }

        /**
         * Resets the label text, visibility and colour and hides the progress bar first, so a
         * recycled row starts plain. The action type then picks the click behaviour: "url" opens
         * the link, and "client_action" checks the stored state and sets a click that starts the
         * action. Any other type sets no click listener here. An exception anywhere in binding is
         * logged, and the row stays as far as it got.
         */
        public void bindAction(ActionViewHolder holder, int position) {
            try {
                Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) actions.get(position);
                String label = action.getLabel();
                String name = action.getName();
                String type = action.getType();
                holder.actionLabel.setText(label);
                holder.actionLabel.setVisibility(View.VISIBLE);
                holder.actionLabel.setTextColor(ColorUtils.getColor(holder.actionLabel.getContext(), ChatColors.textPrimary));
                holder.actionProgress.setVisibility(View.GONE);
                if ("url".equalsIgnoreCase(type)) {
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveChatUtil.openUrl(action.getLink());
                        }
                    });
                } else if (type.equalsIgnoreCase("client_action")) {
                    final String clientActionName = action.getClientActionName();
                    // Entries in the stored list are Hashtables keyed by message id; null entries
                    // are skipped.
                    ArrayList actions = ActionStore.getActions();
                    if (actions != null && actions.size() > 0) {
                        for (int i = 0; i < actions.size(); i++) {
                            if (actions.get(i) == null) {
                                continue;
                            }
                            Hashtable hashtable = (Hashtable) actions.get(i);
                            ClientActionState clientActionState = (ClientActionState) hashtable.get(message.getId());
                            // A stored state matches this row only when its client action name,
                            // label and name all equal the row's. The first match decides the row
                            // and ends the loop.
                            if (clientActionState != null && clientActionState.clientActionName.equals(clientActionName) && clientActionState.label.equals(label) && clientActionState.name.equals(name)) {
                                // Records whether a fresh countdown was started, so the
                                // replacement state built below keeps the timer only in that case.
                                boolean timerStarted = false;
                                actionTimer = clientActionState.timer;
                                long timerStart = clientActionState.startTime;
                                // A stored start time means a run is still counting down, so a
                                // fresh timer is built for only the seconds left. For example, a
                                // 30 s timeout started 12 s ago gives an 18000 ms timer ticking
                                // every 1000 ms. Any earlier timer, kept in the state, is cancelled
                                // first so two never run for one; with no seconds left, it ends the run.
                                if (timerStart != 0) {
                                    int remainingTime = remainingTimeout(timerStart);
                                    if (remainingTime > 0) {
                                        if (actionTimer != null)
                                            actionTimer.cancel();
                                        actionTimer = new ActionCountDownTimer(remainingTime * 1000,1000, clientActionState);
                                        actionTimer.setTimerListener(this);
                                        actionTimer.start();
                                        clientActionState.timer = actionTimer;
                                        timerStarted = true;
                                    }
                                }
                                // A status means a result has already arrived, so the label is
                                // shown with that result instead of the spinner.
                                if (clientActionState.status != null) {
                                    holder.actionLabel.setVisibility(View.VISIBLE);
                                    if (clientActionState.statusMessage != null) {
                                        // The "Timeout" message set by onFinish is replaced with
                                        // the localised timeout string; any other message is shown
                                        // as it is.
                                        if (clientActionState.statusMessage.equalsIgnoreCase("Timeout"))
                                            holder.actionLabel.setText(holder.actionLabel.getContext().getResources().getString(ChatStrings.timeoutLabel));
                                        else
                                            holder.actionLabel.setText(clientActionState.statusMessage);
                                        // Success is coloured green and failure or timeout red;
                                        // any other status keeps the textPrimary colour set above.
                                        if (clientActionState.status.equalsIgnoreCase("success"))
                                            holder.actionLabel.setTextColor(Color.GREEN);
                                        else if (clientActionState.status.equalsIgnoreCase("failure") || clientActionState.status.equalsIgnoreCase("timeout"))
                                            holder.actionLabel.setTextColor(Color.RED);
                                    }
                                    // Because saveActionState is called with isOnBind true, this
                                    // new state is not saved. The call only removes the matched
                                    // stored state and cancels its stored timer. A finished result
                                    // is therefore shown on this bind, and a later bind finds no
                                    // state and shows the plain label again.
                                    ClientActionState newClientActionState = new ClientActionState(message.getId(), message.getId(), name, label, clientActionName, false, null, null, 0, timerStarted ? actionTimer : null);
                                    final Hashtable clientActionTable = new Hashtable();
                                    clientActionTable.put(String.valueOf(message.getId()), newClientActionState);
                                    saveActionState(clientActionTable, message, name, label, clientActionName, true);
                                    break;
                                } else {
                                    // With no status the action is still running, so the spinner
                                    // replaces the label.
                                    holder.actionProgress.setVisibility(View.VISIBLE);
                                    holder.actionLabel.setVisibility(View.GONE);
                                    break;
                                }
                            }
                            else {
                                // A state for another action leaves the spinner hidden and the
                                // loop goes on.
                                holder.actionProgress.setVisibility(View.GONE);
                            }
                        }
                    }
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The store is read again at click time, because the state may have
                            // changed since the row was bound.
                            final ArrayList actions = ActionStore.getActions();
                            // Any matching stored state, running or finished, blocks a new run.
                            // For example, a state for this message with the same client action
                            // name, label and name makes the click return with nothing done.
                            boolean canPerformAction = true;
                            if (actions != null && actions.size() > 0) {
                                canPerformAction = true;
                                for (int i = 0; i < actions.size(); i++) {
                                    if (actions.get(i) == null) {
                                        continue;
                                    }
                                    Hashtable hashtable = (Hashtable) actions.get(i);
                                    ClientActionState clientActionState = (ClientActionState) hashtable.get(message.getId());
                                    if (clientActionState != null && clientActionState.clientActionName.equals(clientActionName) && clientActionState.label.equals(label) && clientActionState.name.equals(name)) {
                                        canPerformAction = false;
                                    }
                                }
                            }

                            if (!canPerformAction)
                                return;

                            // The action runs only when a handler is set and the name is still
                            // registered.
                            if (ZohoLiveChat.ClientActions.getActionHandler() != null && ZohoLiveChat.ClientActions.getRegisteredActions().contains(clientActionName)) {
                                // Before the handler is called, an in-progress state is appended
                                // and saved with the current time as its start. A rebind then
                                // shows the spinner and a countdown, and repeated clicks are
                                // blocked.
                                final ClientActionState clientActionState = new ClientActionState(message.getId(), message.getId(), name, label, clientActionName, true, null, null, ChatNotificationManager.getCurrentTime(), null);
                                // When the store has no list yet, a new one is started.
                                final ArrayList tempActions = actions == null ? new ArrayList() : actions;
                                final Hashtable tempHashTable = new Hashtable();
                                tempHashTable.put(message.getId(), clientActionState);
                                tempActions.add(tempHashTable);
                                ActionStore.saveActions(tempActions);
                                // The data passed to the handler carries name, label and client
                                // action name; its id is null.
                                final CustomActionData data = new CustomActionData(null, name, label, clientActionName);
                                // Each of the four callbacks stores a success or failure result,
                                // with the handler's message when one is given.
                                final SalesIQCustomActionListener actionListener = new SalesIQCustomActionListener() {
                                    @Override
                                    public void onFailure() {
                                        storeActionResult(message, data, "failure", null);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        storeActionResult(message, data, "success", null);
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        storeActionResult(message, data, "failure", errorMessage);
                                    }

                                    @Override
                                    public void onSuccess(String successMessage) {
                                        storeActionResult(message, data, "success", successMessage);
                                    }
                                };
                                // If the handler throws, the exception is logged and the
                                // in-progress state saved above is not removed here.
                                try {
                                    ZohoLiveChat.ClientActions.getActionHandler().handleCustomAction(data, actionListener);
                                    // The refresh rebinds the rows, so the clicked row reads its
                                    // new in-progress state.
                                    if (actionAdapter != null)
                                        actionAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    LiveChatUtil.log(e);
                                }
                            }
                        }
                    });
                }
                // The last row hides its divider, and every other row shows one.
                if (position == getItemCount() - 1)
                    holder.divider.setVisibility(View.GONE);
                else
                    holder.divider.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }

        // Seconds left of the configured timeout since startTime, or 0 when no start time is set
        public int remainingTimeout(long startTime) {
            // The timeout is read from preferences in milliseconds, with a default of 30000.
            long timePeriod = ChatSettings.getPreferences().getLong("timeout", 30000);
            int timerDuration = (int) timePeriod / 1000;
            // For example, with the default 30000 the duration is 30 s; a start 12500 ms before
            // now gives 12500 / 1000 = 12 elapsed seconds and 30 - 12 = 18 left. Once the timeout
            // has passed the result is zero or negative, and bindAction treats that as no time
            // left. A start time of 0 or less returns 0.
            int remainingTime = startTime > 0 ? timerDuration - (int) ((ChatNotificationManager.getCurrentTime() - startTime) / 1000) : 0;
            return remainingTime;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return actions == null ? 0 : actions.size();
        }

        /**
         * Builds a finished state keyed by the message id string: not in progress, start time 0
         * and no timer. It replaces the matching stored state and then refreshes the adapter so
         * the row shows the result. When no matching state is stored, nothing is saved, because
         * saveActionState adds the new entry only after it finds a match.
         */
        private void storeActionResult(Message message, CustomActionData data, String status, String resultMessage) {
            ClientActionState clientActionState = new ClientActionState(LiveChatUtil.getString(message.getId()), data.id, data.name, data.label, data.clientActionName, false, status, resultMessage, 0, null);
            final Hashtable clientActionTable = new Hashtable();
            clientActionTable.put(LiveChatUtil.getString(message.getId()), clientActionState);
            saveActionState(clientActionTable, message, data.name, data.label, data.clientActionName, false);
            if (actionAdapter != null)
                actionAdapter.notifyDataSetChanged();
        }

        /**
         * Uses the same match on message id, client action name, label and name as
         * saveActionState, but cancels no timer. The new table is appended to the end of the list,
         * not put at the old index. Nothing is saved when the list is missing or has no match.
         */
        private void replaceStoredAction(Hashtable clientActionTable, ClientActionState clientActionState) {
            ArrayList actions = ActionStore.getActions();
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    Hashtable hashtable = (Hashtable) actions.get(i);
                    if (hashtable == null)
                        continue;
                    ClientActionState newClientActionState = (ClientActionState) hashtable.get(clientActionState.messageId);
                    if (newClientActionState!= null && newClientActionState.clientActionName.equals(clientActionState.clientActionName) && newClientActionState.label.equals(clientActionState.label) && newClientActionState.name.equals(clientActionState.name)) {
                        actions.remove(i);
                        actions.add(clientActionTable);
                        ActionStore.saveActions(actions);
                        break;

                    }
                }
            }
        }

        // Removes the stored state of the matching action and, unless isOnBind is set, stores clientActionTable instead
        private void saveActionState(Hashtable clientActionTable, Message message, String name, String label, String clientActionName, boolean isOnBind) {
            ArrayList actions = ActionStore.getActions();
            for (int i = 0; i < actions.size(); i++) {
                Hashtable hashtable = (Hashtable) actions.get(i);
                if (hashtable == null)
                    continue;
                ClientActionState newClientActionState = (ClientActionState) hashtable.get(message.getId());
                if (newClientActionState != null && newClientActionState.clientActionName.equals(clientActionName) && newClientActionState.label.equals(label) && newClientActionState.name.equals(name)) {
                    // Its countdown stops, since a result has ended the wait.
                    if (newClientActionState.timer != null)
                        newClientActionState.timer.cancel();
                    // Only the first match is removed; the replacement, when added, goes to the
                    // end of the list.
                    actions.remove(i);
                    if (!isOnBind)
                        actions.add(clientActionTable);
                    ActionStore.saveActions(actions);
                    break;
                }
            }
        }

        @Override
        public void onTick(int second) {

        }

        @Override
        public void onFinish(ClientActionState clientActionState) {
            // Marks the run as ended by timeout: not in progress, status "timeout", and the
            // message "Timeout" that bindAction maps to the localised string. The start time is
            // set to 0 so a rebind starts no new countdown. The stored entry is then replaced and
            // the rows are refreshed.
            clientActionState.inProgress = false;
            clientActionState.status = "timeout";
            clientActionState.statusMessage = "Timeout";
            clientActionState.startTime = 0;
            final Hashtable clientActionTable = new Hashtable();
            clientActionTable.put(clientActionState.messageId, clientActionState);
            replaceStoredAction(clientActionTable, clientActionState);
            if (actionAdapter != null)
                actionAdapter.notifyDataSetChanged();
        }

        /**
         * Views of one action row.
         */
        class ActionViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout actionButton;
            private TextView actionLabel;
            private View divider;
            private ProgressBar actionProgress;
            ActionViewHolder(View itemView) {
                super(itemView);
                actionButton = itemView.findViewById(ResourceIds.actionItemContainer);
                // The button gets a fill in the divider colour with a 10 dp corner radius.
                ViewUtils.setBackgroundWithRadius(actionButton, ColorUtils.getColor(actionButton.getContext(), ChatColors.divider), null, DensityUtils.dpToPx(10));
                actionLabel = itemView.findViewById(ResourceIds.actionLabel);
                actionLabel.setTypeface(ChatSettings.getTypeface());
                divider = itemView.findViewById(ResourceIds.actionDivider);
                actionProgress = itemView.findViewById(ResourceIds.actionProgress);
            }
        }
    }

    /**
     * Rows for a card's links. Each row shows its text or URL and an icon, and opens the URL when
     * clicked.
     */
    public class LinkAdapter extends RecyclerView.Adapter {

        private final List links;

        LinkAdapter(List links) {
            this.links = links;
        }

        @Override
        public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.linkItemLayout, parent, false);
            return new LinkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLink((LinkViewHolder) holder, position);
        }

        public void bindLink(LinkViewHolder holder, int position) {
            // The last row gets rounded bottom corners only. The radii array holds x,y pairs for
            // top-left, top-right, bottom-right and bottom-left, so its first four zeros keep the
            // top corners square. Other rows get a plain fill. getContext and getCornerRadius come
            // from the enclosing holder class.
            if (position == getItemCount() - 1)
                ViewUtils.setBackgroundWithRadii(holder.linkContainer, ColorUtils.getColor(getContext(), ChatColors.divider), new float[] { 0, 0, 0, 0, getCornerRadius(), getCornerRadius(), getCornerRadius(), getCornerRadius()});
            else
                ViewUtils.setSolidBackground(holder.linkContainer, ColorUtils.getColor(getContext(), ChatColors.divider));
            Message.Meta.DisplayCard.Link link = (Message.Meta.DisplayCard.Link) links.get(position);
            String title = link.getText();
            String url = link.getUrl();
            String iconPath = link.getIcon();
            // A null, empty or whitespace-only title falls back to the URL.
            if (title != null && title.trim().length() > 0)
                holder.linkText.setText(title);
            else
                holder.linkText.setText(url);
            // A link without an icon path gets the placeholder drawable, tinted with the icon
            // colour.
            if (iconPath != null)
                ImageLoader.loadIcon(holder.linkIcon, iconPath);
            else {
                holder.linkIcon.setImageDrawable(holder.linkIcon.getContext().getResources().getDrawable(ChatResourceIds.linkIconPlaceholder));
                holder.linkIcon.setColorFilter(ColorUtils.getColor(holder.linkIcon.getContext(), ChatColors.iconTint));
            }
            // When the URL is null, no click listener is set here.
            if (url != null)
                holder.linkContainer.setOnClickListener((view) -> openLink(holder, url, view));
            if (position == getItemCount() - 1)
                holder.linkDivider.setVisibility(View.GONE);
            else
                holder.linkDivider.setVisibility(View.VISIBLE);
        }

        private static void openLink(LinkViewHolder holder, String url, View view) {
            // The row's context comes from its item view, and the URL is handed to
            // LiveChatUtil.handleUri.
            LiveChatUtil.handleUri(holder.itemView.getContext(), url);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return links == null ? 0 : links.size();
        }

        /**
         * Views of one link row.
         */
        class LinkViewHolder extends RecyclerView.ViewHolder {

            LinearLayout linkContainer;

            private ImageView linkIcon;

            private TextView linkText;

            private View linkDivider;

            LinkViewHolder(View itemView) {
                super(itemView);
                linkContainer = itemView.findViewById(ResourceIds.linkItemContainer);
                linkIcon = itemView.findViewById(ResourceIds.linkIcon);
                linkText = itemView.findViewById(ResourceIds.linkText);
                linkText.setTypeface(ChatSettings.getTypeface());
                linkDivider = itemView.findViewById(ResourceIds.linkDivider);
            }
        }
    }
}
