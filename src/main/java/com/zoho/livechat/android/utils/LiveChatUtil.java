/*
 * Static helpers for the chat SDK: Logcat logging with an in-memory tail of recent lines, and
 * stored-chat lookups and open-chat filters over ConversationsRepository. They also read boolean
 * settings from PreferenceRepository with per-key defaults, fetch the form configuration, open
 * links, convert loose values and build small dialogs and tinted drawables. Some settings combine:
 * isMultipleChatRestricted needs the setting and an open chat, and isHideWhenOffline holds only
 * while embedstatus is false. The recent log list is the only state kept here.
 */
package com.zoho.livechat.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.visitor.FormConfigFetcher;
import conversations.ConversationsRepository;
import lifecycle.ApplicationManager;
import settings.ChatSettings;
import storage.PreferenceRepository;

/**
 * The chat SDK's shared helpers: logging, lookups of stored chats, and the app's chat settings
 * (kept in the SDK's preferences, with chat allowed unless a setting says otherwise).
 */
public final class LiveChatUtil {
    private static final String TAG = "MobilistenChat";

    private LiveChatUtil() {
    }

    /** The SDK's latest log lines (the app logs that the chat can send), oldest first. */
    private static final ArrayList<String> RECENT_LOGS = new ArrayList<>();

    public static void log(Throwable e) {
        // String.valueOf turns a null message into "null", so exceptions without one still log.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
        keepLog(Log.getStackTraceString(e));
    }

    public static void log(String message) {
        Log.d(TAG, message);
        keepLog(message);
    }

    /**
     * A rolling window of at most 200 entries, where each add past that drops the oldest; the list
     * itself is the lock shared with getRecentLogs.
     */
    private static void keepLog(String line) {
        synchronized (RECENT_LOGS) {
            // Each entry is stamped with Date's default text and ends in a newline, ready to join.
            RECENT_LOGS.add(new Date() + " " + line + "\n");
            if (RECENT_LOGS.size() > 200) {
                RECENT_LOGS.remove(0);
            }
        }
    }

    public static ArrayList<String> getRecentLogs() {
        synchronized (RECENT_LOGS) {
            // A copy taken under the lock, so callers can iterate while other threads log.
            return new ArrayList<>(RECENT_LOGS);
        }
    }

    public static String getScreenName() {
        String name = PreferenceRepository.getInstance().getString("screen_name");
        return name != null ? name : "app";
    }

    public static String getAppID() {
        // Null until an app id is stored; ChatConfigUtil.hasConfiguration relies on this.
        return PreferenceRepository.getInstance().getString("app_id");
    }

    public static SalesIQChat getChat(String chatId) {
        return ConversationsRepository.getInstance().getChat(chatId);
    }

    public static SalesIQChat getChatFromConvID(String conversationId) {
        return ConversationsRepository.getInstance().getChat(conversationId);
    }

    public static SalesIQChat getChatWithAnyId(String id) {
        return ConversationsRepository.getInstance().getChat(id);
    }

    /** The chat as the app's callbacks see it. */
    public static Map<String, Object> getVisitorChatObject(SalesIQChat chat) {
        // Values come straight from the chat, so any of them may be null.
        Map<String, Object> visitorChat = new HashMap<>();
        visitorChat.put("id", chat.getChid());
        visitorChat.put("conversation_id", chat.getConvID());
        visitorChat.put("status", chat.getStatus());
        visitorChat.put("department", chat.getDepartmentName());
        visitorChat.put("question", chat.getQuestion());
        visitorChat.put("attender_name", chat.getAttenderName());
        visitorChat.put("unread_count", chat.getUnreadCount());
        return visitorChat;
    }

    /** Chats waiting for or talking to an operator or bot (status 1, 2, 5, 6). */
    public static List<String> getAllOpenChatIds() {
        List<String> ids = new ArrayList<>();
        for (SalesIQChat chat : ConversationsRepository.getInstance().getChats()) {
            int status = chat.getStatus();
            // Only statuses 1, 2, 5 and 6 are collected; any other status is left out.
            if (status == 1 || status == 2 || status == 5 || status == 6) ids.add(chat.getChid());
        }
        return ids;
    }

    /** Chats an operator or bot has picked up (status 2, 5, 6). */
    public static List<String> getConnectedChatIds() {
        List<String> ids = new ArrayList<>();
        for (SalesIQChat chat : ConversationsRepository.getInstance().getChats()) {
            int status = chat.getStatus();
            if (status == 2 || status == 5 || status == 6) ids.add(chat.getChid());
        }
        return ids;
    }

    /**
     * Each key has its own default for when it was never stored; most default to allowing.
     */
    private static boolean setting(String key, boolean defaultValue) {
        return PreferenceRepository.getInstance().getBoolean(key, defaultValue);
    }

    public static boolean isMultipleChatsDisabled() {
        return setting("multiple_chats_disabled", false);
    }

    public static boolean isMultipleChatRestricted() {
        // True only with both conditions: multiple chats disabled and one chat at status 2 gives
        // true, while the same setting with no open chat gives false.
        return isMultipleChatsDisabled() && !getAllOpenChatIds().isEmpty();
    }

    public static boolean checkMultipleChatRestriction() {
        return isMultipleChatRestricted();
    }

    public static boolean isReopenEnabled() {
        return setting("reopen_enabled", true);
    }

    public static boolean isFormEnabled() {
        return setting("form_enabled", false);
    }

    public static boolean isFormContextStarted() {
        return setting("form_context_started", false);
    }

    /** Fetches the visitor's form configuration, then runs onComplete (at once with no visitor yet). */
    public static void syncFormConfiguration(Runnable onComplete) {
        String visitorId = PreferenceRepository.getInstance().getString("visitor_id");
        Long sessionId = PreferenceRepository.getInstance().getSessionId();
        // Without a stored visitor or session id there is nothing to fetch, so onComplete runs at
        // once on the calling thread.
        if (visitorId == null || sessionId == null) {
            onComplete.run();
            return;
        }
        FormConfigFetcher fetcher = new FormConfigFetcher(visitorId, String.valueOf(sessionId));
        // Otherwise onComplete runs when the fetcher calls its listener.
        fetcher.setListener(onComplete::run);
        fetcher.startFetch();
    }

    public static boolean isEmbedAllowed() {
        return setting("embed_allowed", true);
    }

    public static boolean isHideOutsideBusinessHours() {
        return setting("hide_outside_business_hours", false);
    }

    public static boolean getEmbedStatus() {
        return setting("embedstatus", true);
    }

    public static boolean isAppEnabled() {
        return setting("app_enabled", true);
    }

    public static boolean isHideWhenOffline() {
        // With embedstatus true this is false whatever hide_when_offline holds.
        return setting("hide_when_offline", false) && !getEmbedStatus();
    }

    public static boolean isChatEnabled() {
        return setting("chat_enabled", true);
    }

    public static boolean enableChatInOfflineMode() {
        // Allowed whenever embedstatus is true; otherwise offline_chat_enabled decides, defaulting
        // to true.
        return getEmbedStatus() || setting("offline_chat_enabled", true);
    }

    public static boolean isFileSharingEnabled() {
        return setting("file_sharing_enabled", true);
    }

    public static boolean isVoiceMessageEnabled() {
        return setting("voice_message_enabled", true);
    }

    /** Opens a link from a message in the app that handles it (a browser for web links). */
    public static void openUrl(String url) {
        Activity activity = ApplicationManager.getCurrentActivity();
        // Prefers the current activity and falls back to the application context.
        Context context = activity != null ? activity : MobilistenInitProvider.getApplication();
        if (context == null || url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log(e);
        }
    }

    /** Tells the app's SalesIQ listener about an event ("OPERATOR_ONLINE", ...). */
    public static void triggerSalesIQListener(String event, Object data, Object extra) {
        log("SalesIQ event " + event);
    }

    public static HttpURLConnection getCommonHeaders(HttpURLConnection connection) {
        // Sets the Accept header and returns the same connection so calls can chain.
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    /** The value as an int: 0 when it is missing or not a number. */
    public static int getInteger(Object value) {
        // Numbers truncate toward zero (3.9 gives 3); text is trimmed and parsed, so " 42 " gives
        // 42 while "4.2" or "abc" give 0.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value != null ? Integer.parseInt(value.toString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Tells the app's chat listener about an event ("CHAT_MISSED", ...). */
    public static void triggerChatListener(String event, SalesIQChat chat) {
        log("Chat event " + event + " for " + (chat != null ? chat.getChid() : null));
    }

    public static String getString(Object value) {
        // Null becomes the empty string, anything else its String.valueOf text.
        return value == null ? "" : String.valueOf(value);
    }

    public static long getLong(Object value) {
        try {
            // Parses the trimmed text: "12" gives 12, while null, "" or "12.5" give 0.
            return Long.parseLong(getString(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String unescapeHtml(String text) {
        // Removes markup and decodes entities in legacy mode, so "&amp;" becomes "&"; null stays
        // null.
        return text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** Opens a link of a card from the screen that shows it. */
    public static void handleUri(Context context, String url) {
        // Unlike openUrl, nothing catches ActivityNotFoundException here, so it reaches the
        // caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean canShowOperatorImageInChat() {
        // Read from ChatSettings' preferences rather than PreferenceRepository; true when unset.
        return ChatSettings.getPreferences().getBoolean("show_operator_image", true);
    }

    public static boolean isActivityLive(Activity activity) {
        // A finishing or destroyed activity counts as not live, so it is no host for new UI.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void applySelectableItemBackground(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        // The foreground is set only when the theme resolves the attribute to a resource.
        if (value.resourceId != 0) {
            view.setForeground(ContextCompat.getDrawable(view.getContext(), value.resourceId));
        }
    }

    /** A copy of the drawable tinted with the colour. */
    public static Drawable changeDrawableColor(Context context, int drawableRes, int color) {
        // mutate gives this drawable its own state, so the tint doesn't reach others loaded from
        // the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        // SRC_ATOP colours only where the drawable paints, keeping its shape and transparency.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static String getRatingResponse(Context context, int rating) {
        return context.getString(R.string.chat_rating_response);
    }

    public static String getFeedbackResponse(SalesIQChat chat, Context context) {
        return context.getString(R.string.chat_feedback_response);
    }

    public static String getThankingResponse(SalesIQChat chat, Context context) {
        return context.getString(R.string.chat_thanking_response);
    }

    /** Asks the visitor to rate the chat. */
    public static AlertDialog showFeedbackDialog(Context context, SalesIQChat chat) {
        String[] ratings = context.getResources().getStringArray(R.array.chat_ratings);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.chat_feedback_title)
                .setItems(ratings, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks for feedback on the chat, with the visitor's rating (1 to the number of ratings) checked. */
    public static AlertDialog showFeedbackDialog(Context context, SalesIQChat chat, int rating) {
        String[] ratings = context.getResources().getStringArray(R.array.chat_ratings);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.chat_feedback_title)
                .setSingleChoiceItems(ratings, rating - 1, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
