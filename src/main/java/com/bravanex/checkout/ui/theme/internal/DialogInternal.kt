/*
 * Groups a dialog's background color, shape, title and message text, progress indicator and track
 * colors, and positive and negative button text. Each nested value is itself a @Parcelize class.
 */
package com.bravanex.checkout.ui.theme.internal

import com.bravanex.checkout.ui.theme.component.base.DialogComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class DialogInternal(
    override val backgroundColor: ColorInternal,
    override val shape: ShapeInternal,
    override val titleText: TextInternal,
    override val messageText: TextInternal,
    override val progressIndicatorColor: ColorInternal,
    override val progressTrackColor: ColorInternal,
    override val positiveButtonText: TextInternal,
    override val negativeButtonText: TextInternal,
) : DialogComponent
