/*
 * Supplies the message repository as a function. Each invoke() runs the block again, fetching the
 * application and passing it to MessagesRepository.getInstance.
 */
package app.chat.async

import com.zoho.livechat.android.provider.MobilistenInitProvider
import messages.MessagesRepository

internal object MessagesRepositoryProvider : Function0<MessagesRepository> by {
    /**
     * Throws NullPointerException when MobilistenInitProvider.getApplication() returns null, so call only after
     * it is set.
     */
    val applicationContext = MobilistenInitProvider.getApplication()!!
    MessagesRepository.getInstance(applicationContext)
}
