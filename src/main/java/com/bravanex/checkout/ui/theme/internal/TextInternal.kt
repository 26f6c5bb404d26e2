/*
 * Pairs a text color with a font so one value styles a piece of text, and Parcelize makes that
 * pair parcelable.
 */
package com.bravanex.checkout.ui.theme.internal

import android.os.Parcelable
import com.bravanex.checkout.ui.theme.component.base.TextComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextInternal(
    override val textColor: ColorInternal,
    override val font: FontInternal
): TextComponent, Parcelable
