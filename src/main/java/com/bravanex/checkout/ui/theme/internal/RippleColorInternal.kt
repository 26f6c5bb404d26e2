/*
 * Holds a color, its ripple color and an optional disabled color as ints; Parcelize generates the
 * Parcelable code so it can travel in a Bundle.
 */
package com.bravanex.checkout.ui.theme.internal

import android.os.Parcelable
import com.bravanex.checkout.ui.theme.component.base.RippleColorComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class RippleColorInternal(
    override val color: Int,
    override val rippleColor: Int,
    override val colorDisabled: Int? = null
): RippleColorComponent, Parcelable
