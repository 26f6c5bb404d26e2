/*
 * A color component that adds a separate ColorInt for the ripple effect.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint
import androidx.annotation.ColorInt

@SuppressLint("ParcelCreator")
interface RippleColorComponent : ColorComponent {
    @get:ColorInt val rippleColor: Int
}
