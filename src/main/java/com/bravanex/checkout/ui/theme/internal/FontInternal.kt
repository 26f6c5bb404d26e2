/*
 * Stores a font family and weight as integers and a size as a float, all parcelable.
 */
package com.bravanex.checkout.ui.theme.internal

import com.bravanex.checkout.ui.theme.component.base.FontComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class FontInternal(
    override val fontFamily: Int,
    override val fontWeight: Int,
    override val fontSize: Float
) : FontComponent
