/*
 * Static helpers that clear the app's notifications, read the wall clock and cancel one
 * notification by id, all through the application held by the init provider. clear does nothing
 * before that application exists. Otherwise cancelAll removes every notification this app posted,
 * not only chat ones.
 */
package core;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * The chat's clock for notifications and client-action timers.
 */
public final class ChatNotificationManager {

    private ChatNotificationManager() {
    }

    /** Takes the chat's notifications off the status bar (the chat screen is open). */
    public static void clear() {
        Context context = MobilistenInitProvider.getApplication();
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static void cancelNotification(int id) {
        NotificationManagerCompat.from(MobilistenInitProvider.getApplication()).cancel(id);
    }
}
