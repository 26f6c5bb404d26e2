/*
 * Describes text styling as a font resource id, a size and a weight.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint
import androidx.annotation.FontRes

@SuppressLint("ParcelCreator")
interface FontComponent : BaseComponent {
    @get:FontRes val fontFamily: Int
    val fontSize: Float
    val fontWeight: Int
}
