/*
 * Reports every single tap-up as handled and leaves all other gestures to the base listener's
 * defaults.
 */
package app.floating

import android.view.GestureDetector
import android.view.MotionEvent

class SingleTapGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
