/*
 * Groups a dialog's styling: its shape and background, text styles for the title, message and both
 * buttons, and the progress indicator and track colors.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface DialogComponent : BaseComponent {
    val shape: ShapeComponent
    val backgroundColor: ColorComponent

    val titleText: TextComponent
    val messageText: TextComponent
    val negativeButtonText: TextComponent
    val positiveButtonText: TextComponent

    val progressIndicatorColor: ColorComponent
    val progressTrackColor: ColorComponent
}
