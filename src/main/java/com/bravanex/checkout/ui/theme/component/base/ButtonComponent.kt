/*
 * A text component that also carries a button shape and ripple coloring.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface ButtonComponent : TextComponent {
    val shape: ShapeComponent
    val rippleColor: RippleColorComponent
}
