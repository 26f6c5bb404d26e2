/*
 * Describes a shape by corner radius and an optional border; roundedDrawable draws the border only
 * when both width and color are set.
 */
package com.bravanex.checkout.ui.theme.component.base

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
interface ShapeComponent : BaseComponent {
    val cornerRadius: Float
    val borderStrokeWidth: Int?
    val borderStrokeColor: ColorComponent?
}
