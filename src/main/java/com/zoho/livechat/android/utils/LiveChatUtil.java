package com.zoho.livechat.android.utils;

import android.app.Activity;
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

import settings.ChatSettings;

/**
 * The chat SDK's shared helpers.
 */
public final class LiveChatUtil {

    private LiveChatUtil() {
    }

    public static void log(Throwable e) {
        Log.e("LiveChat", "error", e);
    }

    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static long getLong(Object value) {
        try {
            return Long.parseLong(getString(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String unescapeHtml(String text) {
        return text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** The app's screen name on the chat server ("screen_name" in the SDK's preferences). */
    public static String getScreenName() {
        return ChatSettings.getPreferences().getString("screen_name", "");
    }

    /** Opens a link outside the app. */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobilistenInitProvider.getApplication().startActivity(intent);
    }

    /** Opens a link of a card from the screen that shows it. */
    public static void handleUri(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean canShowOperatorImageInChat() {
        return ChatSettings.getPreferences().getBoolean("show_operator_image", true);
    }

    public static boolean isActivityLive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void applySelectableItemBackground(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        if (value.resourceId != 0) {
            view.setForeground(ContextCompat.getDrawable(view.getContext(), value.resourceId));
        }
    }

    /** A copy of the drawable tinted with the colour. */
    public static Drawable changeDrawableColor(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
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
}
