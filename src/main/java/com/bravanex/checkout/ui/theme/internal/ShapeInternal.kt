/*
 * Describes a shape by its corner radius, with an optional border width and border color, as one
 * parcelable value.
 */
package com.bravanex.checkout.ui.theme.internal

import android.os.Parcelable
import com.bravanex.checkout.ui.theme.component.base.ShapeComponent
import kotlinx.parcelize.Parcelize

/**
 * Both border fields default to null, so a shape can be built from the radius alone.
 */
@Parcelize
data class ShapeInternal(
    override val cornerRadius: Float,
    override val borderStrokeWidth: Int? = null,
    override val borderStrokeColor: ColorInternal? = null,
): ShapeComponent, Parcelable
