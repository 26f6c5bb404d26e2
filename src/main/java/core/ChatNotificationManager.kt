package core

import androidx.core.app.NotificationManagerCompat
import com.zoho.livechat.android.provider.MobilistenInitProvider

/** The chat's notifications, and the clock the chat code stamps its times with. */
object ChatNotificationManager {
    /** Now, in milliseconds. */
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun cancelNotification(id: Int) {
        MobilistenInitProvider.getApplication()?.let { NotificationManagerCompat.from(it).cancel(id) }
    }
}
