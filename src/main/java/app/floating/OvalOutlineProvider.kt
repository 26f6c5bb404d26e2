/*
 * Gives a view an opaque oval outline that fills its current width and height, using 0 for a null
 * view.
 */
package app.floating

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class OvalOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline?.setOval(0, 0, view?.width ?: 0, view?.height ?: 0)
        outline?.alpha = 1f
    }
}
