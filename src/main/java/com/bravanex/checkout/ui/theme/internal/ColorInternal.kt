/*
 * Holds a color integer plus an optional disabled color, which is null when omitted.
 */
package com.bravanex.checkout.ui.theme.internal

import com.bravanex.checkout.ui.theme.component.base.ColorComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class ColorInternal(
    override val color: Int,
    override val colorDisabled: Int? = null,
) : ColorComponent
