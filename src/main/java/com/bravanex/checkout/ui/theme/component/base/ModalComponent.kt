/*
 * Styles a modal sheet: its background and shape, plus the color and shape of its view handle.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface ModalComponent : BaseComponent {
    val backgroundColor: ColorComponent
    val shape: ShapeComponent
    val viewHandleColor: ColorComponent
    val viewHandleShape: ShapeComponent
}
