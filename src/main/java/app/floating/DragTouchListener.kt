/*
 * Turns raw touch events on a bubble into window moves. The down event records the window and
 * finger positions, each move adds the finger's travel to the recorded window position, and the
 * lift hands over to ChatLauncher.snapToEdge.
 */
package app.floating

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Moves the bubble's window with the finger. A tap opens the chat; when the finger lifts after a
 * drag the bubble snaps to the nearer side edge; a cancelled drag puts it back where it started.
 */
class DragTouchListener(private val launcherViews: LauncherViews) : View.OnTouchListener {
    // The window position when the finger went down.
    var startX = 0
    var startY = 0
    private var touchX = 0f
    private var touchY = 0f
    private val tapDetector = GestureDetector(ChatLauncher.instance.application, SingleTapGestureListener())

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Without window params the touch is not consumed.
        val params = launcherViews.bubbleParams ?: return false
        // A lift that the tap detector consumes opens the chat and returns before the snap below.
        if (tapDetector.onTouchEvent(event) && event.actionMasked == MotionEvent.ACTION_UP) {
            ChatLauncher.instance.openChat()
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = params.x
                startY = params.y
                touchX = event.rawX
                touchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Uses raw screen coordinates: a start x of 100, with the finger down at 50 and
                // now at 80, gives x 130.
                params.x = startX + (event.rawX - touchX).toInt()
                params.y = startY + (event.rawY - touchY).toInt()
                ChatLauncher.instance.updateLauncherLayout(launcherViews.containerLayout, params)
            }
            MotionEvent.ACTION_UP -> ChatLauncher.instance.snapToEdge(launcherViews)
            MotionEvent.ACTION_CANCEL -> LayoutParamsUpdateAction(launcherViews, this).invoke()
        }
        return true
    }
}
