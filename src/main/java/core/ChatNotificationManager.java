package core;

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
}
