/*
 * View helpers: dp conversion by the system density, theme attribute colours through ColorUtils,
 * and a rounded or oval GradientDrawable background.
 */
package helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.zoho.livechat.android.utils.ColorUtils

/** dp to pixels for the device's display. */
fun Int.dpToPx(): Int = Math.round(this * Resources.getSystem().displayMetrics.density)

/**
 * Unlike dpToPx, this keeps the fraction unrounded.
 */
fun Float.floatDpToPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Context.getAttrColor(attr: Int): Int = ColorUtils.getAttributeColor(this, attr)

/** A rounded background: fill colour, stroke width and colour; [oval] makes it an oval. */
fun View.setShape(radius: Int, color: Int, strokeWidth: Float, strokeColor: Int, oval: Boolean) {
    background = GradientDrawable().apply {
        shape = if (oval) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        // The corner radius only affects the rectangle shape; an oval ignores it.
        cornerRadius = radius.toFloat()
        setColor(color)
        // The stroke width is truncated to whole pixels, so 1.8 becomes 1.
        setStroke(strokeWidth.toInt(), strokeColor)
    }
}
