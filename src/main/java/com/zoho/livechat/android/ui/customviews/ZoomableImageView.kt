/*
 * Lets an image be pinch-zoomed between 1x and 4x and dragged while zoomed. Every touch goes to a
 * ScaleGestureDetector and a GestureDetector, which both edit one shared Matrix and reassign it to
 * imageMatrix. The running scale, kept beside the matrix, decides the clamp, whether a drag pans,
 * and whether the parent may intercept.
 */
package com.zoho.livechat.android.ui.customviews

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * An image that pinches to zoom (1x to 4x) and pans while zoomed. A single tap sends the local
 * broadcast "201", on which the image viewer toggles its toolbar.
 */
class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val zoom = Matrix()
    /**
     * Total zoom so far, between 1 and 4, which must change in step with zoom.
     */
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the product, not the step: at scale 3.5 a pinch of 1.5 gives 5.25, clamped to
            // 4, so the step is 4 / 3.5 ≈ 1.14.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            // Scaling about the focus keeps the point under the fingers in place, composed after
            // earlier pans.
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = zoom
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("201"))
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= 1f) return false
            // The distances are old minus new positions, so they are negated to move the image
            // with the finger.
            zoom.postTranslate(-distanceX, -distanceY)
            imageMatrix = zoom
            return true
        }
    })

    /** Back to the whole image, unzoomed. */
    fun reset() {
        scale = 1f
        zoom.reset()
        imageMatrix = zoom
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed the image keeps the gesture, so the pager doesn't turn the page.
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        // Claiming every event, ACTION_DOWN included, keeps the rest of the gesture coming to this
        // view.
        return true
    }
}
