/*
 * Wraps a call to fragment.refresh with a fixed position as a no-argument action.
 */
package chat.ui

internal class RefreshAction(private val position: Int, private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        fragment.refresh(position)
    }
}
