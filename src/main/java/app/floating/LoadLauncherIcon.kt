/*
 * Puts the launcher icon into the current bubble, preferring launcherProperties' drawable over the
 * default resource; show calls this after choosing the bubble.
 */
package app.floating

import com.zoho.livechat.android.ChatResourceIds
import resources.DrawableLoader
import helpers.DensityUtils

internal fun loadLauncherIcon() {
    var drawable = ChatLauncher.launcherProperties?.drawable
    // With no configured launcher drawable, the fallback gets 15 dp padding on every side. A
    // configured drawable fills the icon unpadded.
    if (drawable == null) {
        val instance = ChatLauncher.instance
        // The default drawable is loaded even when there is no current bubble, and every view call
        // below is then skipped.
        drawable = DrawableLoader.getDrawable(instance.application, ChatResourceIds.launcherIcon)
        val padding = DensityUtils.dpToPx(15)
        instance.currentBubble?.iconView?.setPadding(padding, padding, padding, padding)
    } else {
        ChatLauncher.instance.currentBubble?.iconView?.setPadding(0, 0, 0, 0)
    }
    ChatLauncher.instance.currentBubble?.iconView?.setImageDrawable(drawable)
}
