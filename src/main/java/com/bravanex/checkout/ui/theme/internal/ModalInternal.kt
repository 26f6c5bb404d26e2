/*
 * Describes a modal's background color and shape, and separately the color and shape of its view
 * handle, all as parcelable nested values.
 */
package com.bravanex.checkout.ui.theme.internal

import com.bravanex.checkout.ui.theme.component.base.ModalComponent
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModalInternal(
    override val backgroundColor: ColorInternal,
    override val shape: ShapeInternal,
    override val viewHandleColor: ColorInternal,
    override val viewHandleShape: ShapeInternal
) : ModalComponent
