/*
 * Builds rounded-rectangle backgrounds from theme components. Both entry points turn a color
 * component into a ColorStateList and hand it to the private builder, which sets the fill, the
 * corner radius and an optional border. Only the ripple entry point passes a ripple color, and
 * that color wraps the shape in a RippleDrawable.
 */
package com.bravanex.checkout.ui.theme.extension

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorInt

import com.bravanex.checkout.ui.theme.component.base.ColorComponent
import com.bravanex.checkout.ui.theme.component.base.RippleColorComponent
import com.bravanex.checkout.ui.theme.component.base.ShapeComponent

/**
 * The fill follows the ripple component's color and colorDisabled, and its rippleColor becomes the
 * ripple tint.
 */
internal fun Context.roundedDrawable(
    rippleColor: RippleColorComponent,
    drawableShape: ShapeComponent
): Drawable =
    roundedDrawable(
        colorStateList = rippleColor.colorStateList(),
        rippleColor = rippleColor.rippleColor,
        drawableShape = drawableShape,
    )

/**
 * Gives a plain GradientDrawable with no ripple, filled according to the component's enabled and
 * disabled colors.
 */
fun Context.roundedDrawable(
    color: ColorComponent,
    drawableShape: ShapeComponent,
): Drawable =
    roundedDrawable(
        colorStateList = color.colorStateList(),
        rippleColor = null,
        drawableShape = drawableShape
    )

@Suppress("LongMethod")
@SuppressLint("UseCompatLoadingForColorStateLists")
private fun Context.roundedDrawable(
    colorStateList: ColorStateList,
    @ColorInt rippleColor: Int?,
    drawableShape: ShapeComponent,
): Drawable {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE
    shape.color = colorStateList
    // The radius is converted from dp to pixels as a float, so the fraction is kept.
    shape.cornerRadius = drawableShape.cornerRadius.toDp(this)
    // The stroke is set only when both width and color are non-null, and the width is truncated to
    // whole pixels: 2 dp at density 2.75 gives 5.5, which becomes 5.
    drawableShape.borderStrokeWidth?.toDp(this)?.let { strokeWidth ->
        drawableShape.borderStrokeColor?.colorStateList()?.let { strokeColor ->
            shape.setStroke(strokeWidth, strokeColor)
        }
    }

    // The shape serves as the ripple's content, and with a null mask the ripple is limited by that
    // content.
    return if (rippleColor != null) {
        val colorStateList = ColorStateList.valueOf(rippleColor)
        RippleDrawable(colorStateList, shape, null)
    } else shape
}
