package core;

import androidx.core.app.NotificationManagerCompat;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * The chat's clock for notifications and client-action timers.
 */
public final class ChatNotificationManager {

    private ChatNotificationManager() {
    }

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static void cancelNotification(int id) {
        NotificationManagerCompat.from(MobilistenInitProvider.getApplication()).cancel(id);
    }
}
