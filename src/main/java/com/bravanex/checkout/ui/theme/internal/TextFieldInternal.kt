/*
 * Groups a text field's styling into one parcelable value: its colors, text styles for the input,
 * error and label, and a shape.
 */
package com.bravanex.checkout.ui.theme.internal

import android.os.Parcelable
import com.bravanex.checkout.ui.theme.component.base.TextFieldComponent
import kotlinx.parcelize.Parcelize

/**
 * Only background has a default, so focusedColor is nullable but must still be passed, even if
 * null.
 */
@Parcelize
data class TextFieldInternal(
    override val background: ColorInternal? = null,
    override val primaryColor: ColorInternal,
    override val focusedColor: ColorInternal?,
    override val text: TextInternal,
    override val error: TextInternal,
    override val label: TextInternal,
    override val shape: ShapeInternal,
): TextFieldComponent, Parcelable
