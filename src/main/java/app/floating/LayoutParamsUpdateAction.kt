/*
 * When invoked, moves the bubble window back to the drag listener's start coordinates and applies
 * them through the launcher's layout update.
 */
package app.floating

class LayoutParamsUpdateAction(private val launcherViews: LauncherViews, private val dragListener: DragTouchListener) : () -> Unit {
    override fun invoke() {
        // bubbleParams must be non-null here, or the `!!` throws.
        launcherViews.bubbleParams!!.y = dragListener.startY
        launcherViews.bubbleParams!!.x = dragListener.startX
        ChatLauncher.instance.updateLauncherLayout(launcherViews.containerLayout, launcherViews.bubbleParams)
    }
}
