/*
 * Groups one bubble's views with its window params; any field may be null, and the code using them
 * checks first.
 */
package app.floating

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one activity's launcher bubble: the window's root (containerLayout), the sliding
 * bubble (chatView) with the attender's avatar (iconView) and name (labelText), and its shadow.
 */
class LauncherViews(
    val containerLayout: View?,
    val chatView: View?,
    val iconView: ImageView?,
    val labelText: TextView?,
    val shadowView: View?,
) {
    /**
     * Set by addBubble; while it is null, touches and snapToEdge do nothing.
     */
    var bubbleParams: WindowManager.LayoutParams? = null
}
