/*
 * Holds a ColorInt for the normal state and an optional ColorInt for the disabled state.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint
import androidx.annotation.ColorInt

@SuppressLint("ParcelCreator")
interface ColorComponent : BaseComponent {
    @get:ColorInt val color: Int
    @get:ColorInt val colorDisabled: Int?
}
