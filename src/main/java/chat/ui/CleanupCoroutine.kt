/*
 * Clears chat notifications through ChatNotificationManager; it takes no receiver, so it needs no
 * fragment.
 */
package chat.ui

import core.ChatNotificationManager

internal suspend inline fun cleanupCoroutine() {
    ChatNotificationManager.clear()
}
