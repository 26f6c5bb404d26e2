/*
 * Styles a text field: its shape, primary color, optional background and focus colors, and text
 * styles for the label, the entered text and the error.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface TextFieldComponent : BaseComponent {
    val shape: ShapeComponent
    val primaryColor: ColorComponent
    val background: ColorComponent?
    val focusedColor: ColorComponent?
    val label: TextComponent
    val text: TextComponent
    val error: TextComponent
}
