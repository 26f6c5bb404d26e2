package core;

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
        android.content.Context context = com.zoho.livechat.android.provider.MobilistenInitProvider.getApplication();
        if (context != null) {
            ((android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancelAll();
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
