/*
 * Slides the current bubble's chat view up into place or down out of sight while fading its shadow
 * view. A show runs only from GONE and a hide only from VISIBLE. The launcher is marked as
 * animating before the animators start, and end listeners clear the flag. Hiding with
 * clearOtherViews also removes the other bubble windows and their notifications, then slides the
 * current container down before removing the chat view. Without that flag it parks up to two other
 * activities' chat views at the hidden offset. It is a CoroutineScope extension because the label
 * fade is launched with a delay.
 */
package app.floating

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import core.ChatNotificationManager
import settings.ChatSettings
import lifecycle.ApplicationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.hide
import ui.show
import kotlin.math.min

internal fun CoroutineScope.slideAnimationCoroutine(force: Boolean, show: Boolean, clearOtherViews: Boolean) {
    val instance = ChatLauncher.instance
    // force skips the drag-dismissed check; otherwise nothing happens after a drag dismissal.
    if (force || !instance.isDragDismissed) {
        val bubble = instance.currentBubble
        if (bubble == null || bubble.chatView == null) {
            return
        }

        val chatView = bubble.chatView!!
        // Hidden offset is the chat view's measured height plus the bottom padding, e.g. 600 + 48
        // = 648, so a show slides 648 to 0 and a hide slides 0 to 648.
        val bottomMargin = chatView.measuredHeight + ChatLauncher.bottomPadding
        val fromY = if (show) bottomMargin.toFloat() else 0f
        val toY = if (show) 0f else bottomMargin.toFloat()

        // Only proceed if we're in the correct state
        if (show) {
            // Show animation - only if currently hidden
            if (bubble.chatView?.visibility != View.GONE) return
            // The label is made transparent in both directions; only a show fades it back in.
            bubble.labelText?.alpha = 0f
            bubble.shadowView?.show()
            bubble.chatView?.show()
            // The view is placed at the hidden offset as it becomes visible, so the first drawn
            // frame matches the animator's start value.
            bubble.chatView?.translationY = bottomMargin.toFloat()
        } else {
            // Hide animation - only if currently visible
            if (bubble.chatView?.visibility != View.VISIBLE) return
            bubble.labelText?.alpha = 0f
            bubble.chatView?.translationY = 0f
        }

        instance.setAnimating(true)

        val startAlpha = if (show) 0f else 1f
        val endAlpha = if (show) 1f else 0f
        // Slide and fade share the same 200 ms duration and decelerating curve, so they finish
        // together.
        val translateAnimator = ObjectAnimator.ofFloat(bubble.chatView, "translationY", fromY, toY).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        }
        val alphaAnimator = ObjectAnimator.ofFloat(bubble.shadowView, "alpha", startAlpha, endAlpha).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
        }

        // If showing, fade the label in after a short delay
        if (show) {
            // The 100 ms wait plus the 150 ms fade ends around 250 ms, after the slide. On a show
            // the animating flag is cleared only when this fade ends.
            launch {
                delay(100)
                val delayedLabelFadeIn = ObjectAnimator.ofFloat(bubble.labelText, "alpha", 0f, 1f).apply {
                    duration = 150
                    interpolator = DecelerateInterpolator()
                }
                delayedLabelFadeIn.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        bubble.labelText?.alpha = 1f
                        instance.setAnimating(false)
                    }
                })
                delayedLabelFadeIn.start()
            }
        }

        // Set end listeners
        if (!show) {
            // After a hide, the chat view is set to GONE and left parked at the hidden offset.
            val translateEndListener = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    bubble.chatView?.hide()
                    bubble.chatView?.translationY = bottomMargin.toFloat()
                    instance.setAnimating(false)
                }
            }
            val alphaEndListener = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    bubble.shadowView?.hide()
                    // endAlpha is 0 on a hide, so the shadow stays transparent while hidden.
                    bubble.shadowView?.alpha = endAlpha
                    instance.setAnimating(false)
                }
            }
            val dismissEndListener = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Runs only on the clearOtherViews path, after the container slide. It removes
                    // the chat view and saves the position again from the saved X and Y.
                    ChatLauncher.removeChatView(ChatLauncher.instance.currentActivity)
                    ChatSettings.setChatViewPosition(ChatSettings.getSavedX(), ChatSettings.getSavedY())
                }
            }
            translateAnimator.addListener(translateEndListener)
            alphaAnimator.addListener(alphaEndListener)

            // When clearing other views
            if (clearOtherViews) {
                if (!ApplicationManager.isAppBackground()) {
                    // Any exception stops the loop and is swallowed. The map is still cleared
                    // afterwards.
                    runCatching {
                        for ((hashCode, views) in ChatLauncher.bubbleViews) {
                            // The entry whose views hash the same as the current bubble is
                            // skipped, so only the other bubbles lose their notification and
                            // window.
                            if (ChatLauncher.instance.currentBubble.hashCode() != views.hashCode()) {
                                ChatNotificationManager.cancelNotification(hashCode)
                                ChatLauncher.windowManager?.removeViewImmediate(views.containerLayout)
                                ChatLauncher.instance.removeBubble(views)
                            }
                        }
                    }
                    // The whole map, including the current bubble's entry, is emptied, but only
                    // while the app is in the foreground.
                    ChatLauncher.bubbleViews.clear()
                }
                // Dismiss the current window as well
                val startY = (bubble.bubbleParams!!.y + ChatLauncher.bottomPadding).toFloat()
                // Start is the window y plus the bottom padding and the end is one hidden offset
                // lower, e.g. y 300, padding 48 and offset 648 give 348 to 996.
                val endY = startY + bottomMargin
                val dismissAnimator = ValueAnimator.ofFloat(startY, endY).apply {
                    duration = 200
                    interpolator = DecelerateInterpolator()
                }
                // Subtracting startY makes the container's translation run from bottomPadding to
                // bottomPadding plus the hidden offset, e.g. 48 to 696.
                dismissAnimator.addUpdateListener { operation ->
                    bubble.containerLayout?.translationY = (operation.animatedValue as Float - startY) + ChatLauncher.bottomPadding
                }
                dismissAnimator.addListener(dismissEndListener)
                dismissAnimator.start()
            } else if (!ApplicationManager.isAppBackground() && ApplicationManager.activityHashCodes.size > 1) {
                // subList(1, min(3, size)) takes only indexes 1 and 2, skipping the first entry.
                // With 2 activities only index 1 is taken; with 5, indexes 1 and 2.
                for (hash in ApplicationManager.activityHashCodes.toList().subList(1, min(3, ApplicationManager.activityHashCodes.size))) {
                    ChatLauncher.bubbleViews[hash]?.let {
                        it.chatView?.translationY = bottomMargin.toFloat()
                        it.shadowView?.alpha = 0f
                    }
                }
            }
        }
        // Both animators start here in both directions; the label fade for a show runs separately
        // in its coroutine.
        alphaAnimator.start()
        translateAnimator.start()
    }
}
