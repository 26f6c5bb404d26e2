/*
 * Ignores clicks within 450 ms of the last accepted one and passes the rest to onSingleClick.
 */
package com.bravanex.checkout.ui.util

import android.os.SystemClock
import android.view.View

abstract class SingleClickListener : View.OnClickListener {
    companion object {
        private const val SINGLE_CLICK_INTERVAL = 450L // milliseconds
    }

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        val timeElapsed = currentTime - lastClickTime
        // A click 300 ms after an accepted one is dropped and leaves the timer unchanged.
        if (timeElapsed < SINGLE_CLICK_INTERVAL) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)
}
