/*
 * Called when a snap ends, this gives every other bubble window the snapped bubble's x and y, so
 * the bubble appears in the same place whichever activity comes to the front.
 */
package app.floating

import android.view.WindowManager

internal fun moveOtherBubbles(launcherViews: LauncherViews, params: WindowManager.LayoutParams) {
    // Iterate over a copy of the entries
    val bubbleViewsCopy = ChatLauncher.bubbleViews.entries.toList()
    for ((_, views) in bubbleViewsCopy) {
        // Moves every other bubble window to the given x/y. The launcher's own container and
        // entries without a container are skipped.
        if (views.containerLayout != null && views.containerLayout != launcherViews.containerLayout) {
            // A container whose layoutParams are not window params yields null here, and
            // updateLauncherLayout then skips it.
            val otherParams = views.containerLayout!!.layoutParams as? WindowManager.LayoutParams
            otherParams?.x = params.x
            otherParams?.y = params.y
            ChatLauncher.instance.updateLauncherLayout(views.containerLayout, otherParams)
        }
    }
}
