/*
 * Turns ColorComponent values into Android color objects: a RippleColorInternal, ColorStateList
 * selectors keyed on a state attribute, and a StateListDrawable. Each builder adds a disabled
 * entry only when colorDisabled is non-null. A ColorStateList returns the color of the first entry
 * whose state set matches, so entry order decides which color wins.
 */
package com.bravanex.checkout.ui.theme.extension

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

import com.bravanex.checkout.ui.theme.component.base.ColorComponent
import com.bravanex.checkout.ui.theme.component.base.RippleColorComponent
import com.bravanex.checkout.ui.theme.internal.RippleColorInternal

/**
 * Passes the component's ripple color as the ripple; colorDisabled comes from this receiver.
 */
internal fun ColorComponent.asRippleColor(
    rippleColor: RippleColorComponent,
) = asRippleColor(rippleColor.rippleColor)

/**
 * Keeps this component's color and colorDisabled and takes the ripple tint from the given int.
 */
@Suppress("MagicNumber")
internal fun ColorComponent.asRippleColor(
    @ColorInt rippleColor: Int,
) = RippleColorInternal(
    color = color,
    rippleColor = rippleColor,
    colorDisabled = colorDisabled,
)

/**
 * With a disabled color the selector has two entries: a view that has the state gets color, and a
 * view without it gets the disabled color. With the default state_enabled, an enabled button shows
 * color and a disabled one shows colorDisabled.
 */
fun ColorComponent.colorStateList(
    @AttrRes state: Int = android.R.attr.state_enabled,
): ColorStateList {
    // The value is copied into a local so the null check can smart-cast it, because Kotlin cannot
    // smart-cast an interface property.
    val disabledColor = colorDisabled
    return if (disabledColor != null) {
        ColorStateList(
            arrayOf(intArrayOf(state), intArrayOf(-state)),
            intArrayOf(color, disabledColor),
        )
    } else {
        // Without a disabled color there is only one entry, so a view lacking the state matches
        // nothing and falls back to the list's default color.
        ColorStateList(
            arrayOf(intArrayOf(state)),
            intArrayOf(color),
        )
    }
}

/**
 * Entries are matched in order. With the default state_enabled, an enabled field already matches
 * the first entry and gets focusedColor, and hovered or focused views also get focusedColor. The
 * empty state set at the end matches any view and returns color.
 */
internal fun ColorComponent.colorStateListFocused(
    focusedColor: ColorComponent,
    @AttrRes state: Int = android.R.attr.state_enabled,
): ColorStateList {
    val disabledColor = colorDisabled
    return if (disabledColor != null) {
        // The -state entry comes before the empty catch-all, so a view without the state that is
        // neither hovered nor focused gets disabledColor.
        ColorStateList(
            arrayOf(
                intArrayOf(state),
                intArrayOf(android.R.attr.state_hovered),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(-state),
                intArrayOf()
            ),
            intArrayOf(
                focusedColor.color,
                focusedColor.color,
                focusedColor.color,
                disabledColor,
                color
            )
        )
    } else {
        // With no disabled color, only the empty catch-all returns color, and only for views that
        // no earlier entry matched.
        ColorStateList(
            arrayOf(
                intArrayOf(state),
                intArrayOf(android.R.attr.state_hovered),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf()
            ),
            intArrayOf(
                focusedColor.color,
                focusedColor.color,
                focusedColor.color,
                color
            )
        )
    }
}

@SuppressLint("UseCompatLoadingForDrawables")
internal fun ColorComponent.stateListDrawable(): StateListDrawable {
    val stateList = StateListDrawable()
    // When the state changes, the outgoing drawable fades over 300 milliseconds.
    stateList.setExitFadeDuration(300)
    stateList.addState(
        intArrayOf(android.R.attr.state_enabled),
        ColorDrawable(color)
    )
    // An empty state set matches every state, so it must be added after the enabled entry to act
    // as the fallback; with no disabled color, a disabled view matches no entry.
    colorDisabled?.let { stateList.addState(intArrayOf(), ColorDrawable(it)) }
    return stateList
}
