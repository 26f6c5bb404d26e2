/*
 * Provides the fixed set of three ShapeInternal values, 4f, 16f and 28f, which the button, dialog,
 * modal and text-field styles read through Shapes.Default.shapes().
 */
package com.bravanex.checkout.ui.theme.style

import com.bravanex.checkout.ui.theme.internal.ShapeInternal

data class Shapes(
    val shapeLarge: ShapeInternal,
    val shapeMedium: ShapeInternal,
    val shapeSmall: ShapeInternal,
) {

    object Default {

        /**
         * Needs no Context because nothing is read from resources. Each call allocates new
         * instances that compare equal.
         */
        fun shapes(): Shapes {
            val small = ShapeInternal(4f)
            val medium = ShapeInternal(16f)
            val large = ShapeInternal(28f)
            return Shapes(
                shapeSmall = small,
                shapeMedium = medium,
                shapeLarge = large,
            )
        }

    }

}
