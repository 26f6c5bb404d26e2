/*
 * Once a position animation ends, this keeps the current bubble's window on screen and saves where
 * it is. It caps x at the screen width minus the view's measured width and clamps y between 0 and
 * the usable height. It then applies the layout and saves the position with y rescaled. The other
 * three callbacks do nothing.
 */
package app.floating

import android.animation.Animator
import android.content.res.Configuration
import android.view.View
import settings.ChatSettings
import kotlin.math.max

// Listener for position animation end
class FloatingPositionListener(val bottomOffset: Int, val padding: Int, val view: View) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        val instance = ChatLauncher.instance
        val bubble = instance.currentBubble
        if(bubble != null && bubble.bubbleParams != null){
            val orientation = instance.application.resources.configuration.orientation
            val previousY = ChatSettings.getSavedY()
            // Usable height is the screen height minus the bottom offset and twice the padding,
            // e.g. 2000 - 100 - 2*16 = 1868; in landscape the status bar height is subtracted as
            // well.
            var dmHeight: Int = ChatLauncher.screenHeight - bottomOffset - 2 * padding
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dmHeight -= ChatSettings.getStatusBarHeight()
            }
            // Only the right edge is capped here; a negative x is raised to 0 only in the saved
            // value below.
            bubble.bubbleParams!!.x = Math.min(ChatLauncher.screenWidth - view.measuredWidth, bubble.bubbleParams!!.x)
            bubble.bubbleParams!!.y = Math.max(Math.min(dmHeight, bubble.bubbleParams!!.y), 0)
            instance.updateLauncherLayout(view, bubble.bubbleParams)
            // Saved y is the window y scaled by previousY / dmHeight and floored at 0, e.g.
            // previousY 934, dmHeight 1868, y 1000 gives 500.
            ChatSettings.setChatViewPosition(max(bubble.bubbleParams!!.x, 0), max((previousY / dmHeight.toFloat() * bubble.bubbleParams!!.y).toInt(), 0))
        }
    }
}
