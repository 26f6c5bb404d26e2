/*
 * Holds a button's ripple color, font, text color and shape as one parcelable value that
 * implements ButtonComponent.
 */
package com.bravanex.checkout.ui.theme.internal

import com.bravanex.checkout.ui.theme.component.base.ButtonComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class ButtonInternal(
    override val rippleColor: RippleColorInternal,
    override val font: FontInternal,
    override val textColor: ColorInternal,
    override val shape: ShapeInternal
) : ButtonComponent
