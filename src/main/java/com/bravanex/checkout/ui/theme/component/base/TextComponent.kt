/*
 * Styles text by pairing a color component with a font component.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface TextComponent : BaseComponent {
    val textColor: ColorComponent
    val font: FontComponent
}
