/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException raised there is
 * swallowed instead of crashing the viewer.
 */
package com.zoho.livechat.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** The image viewer's pager: a pinch on a zoomed page can end outside the pager's own gesture, which it ignores. */
class ImagePager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Returning false means the pager does not intercept, so the page keeps receiving the
            // gesture.
            false
        }
}
