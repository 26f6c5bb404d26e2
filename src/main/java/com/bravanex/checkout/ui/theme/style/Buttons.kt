/*
 * Builds the three button sizes in a light and a dark variant. Each factory resolves colour
 * resources into ints with ContextCompat.getColor on the given Context and wraps them in
 * RippleColorInternal and ColorInternal. It then pairs each size with a font and with a shape from
 * Shapes.Default. The two variants share fonts, sizes and shapes, and only the resolved colours
 * differ. Colours are read once, at call time, so a Buttons value keeps them until the factory is
 * called again with a new Context.
 */
package com.bravanex.checkout.ui.theme.style

import android.content.Context

import androidx.core.content.ContextCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ButtonInternal
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.RippleColorInternal

/**
 * Holds one ButtonInternal per size, and the factories below map small, medium and large to the
 * Shapes entry of the same name.
 */
data class Buttons(
    val buttonSmall: ButtonInternal,
    val buttonMedium: ButtonInternal,
    val buttonLarge: ButtonInternal,
) {
    /**
     * Stateless holder of the default factories. Nothing is cached, so every call reads the colour
     * resources again and allocates new objects.
     */
    object Default {
        /**
         * Light variant: enabled text is white and disabled text is grayScale24. The ripple base
         * is grayScale3, with grayScale22 as the ripple and grayScale16 when disabled. Fonts step
         * up by size: 12f at weight 400, 14f at 500, then roboto_bold at 17f and 600.
         */
        fun light(context: Context): Buttons {
            // This one ripple instance is shared by all three buttons built in this call, so
            // changing it restyles every size at once.
            val rippleColor = RippleColorInternal(
                color = ContextCompat.getColor(context, R.color.grayScale3),
                rippleColor = ContextCompat.getColor(context, R.color.grayScale22),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale16)
            )

            // Shared across the three sizes like the ripple; it carries both the enabled and the
            // disabled text colour.
            val enabled = ColorInternal(
                color = ContextCompat.getColor(context, R.color.white),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale24),
            )

            // Shapes.Default.shapes() runs once per button and builds a new Shapes each time.
            // Because Shapes is a data class holding equal values, the results compare equal.
            return Buttons(
                buttonSmall = ButtonInternal(
                    rippleColor = rippleColor,
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 12f,
                    ),
                    textColor = enabled,
                    shape = Shapes.Default.shapes().shapeSmall,
                ),
                buttonMedium = ButtonInternal(
                    rippleColor = rippleColor,
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 500,
                        fontSize = 14f,
                    ),
                    textColor = enabled,
                    shape = Shapes.Default.shapes().shapeMedium,
                ),
                buttonLarge = ButtonInternal(
                    rippleColor = rippleColor,
                    font = FontInternal(
                        fontFamily = R.font.roboto_bold,
                        fontWeight = 600,
                        fontSize = 17f,
                    ),
                    textColor = enabled,
                    shape = Shapes.Default.shapes().shapeLarge,
                )
            )
        }

        /**
         * Dark variant with the text colours inverted: enabled text is black and disabled text is
         * grayScale25. The ripple base is white and grayScale17 when disabled. The grayScale22
         * ripple, the fonts and the shapes are the same as in light, so a typography change must
         * be made in both factories.
         */
        fun dark(context: Context): Buttons {
            val rippleColor = RippleColorInternal(
                color = ContextCompat.getColor(context, R.color.white),
                rippleColor = ContextCompat.getColor(context, R.color.grayScale22),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale17)
            )

            val enabled = ColorInternal(
                color = ContextCompat.getColor(context, R.color.black),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale25),
            )

            return Buttons(
                buttonSmall = ButtonInternal(
                    rippleColor = rippleColor,
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 12f,
                    ),
                    textColor = enabled,
                    shape = Shapes.Default.shapes().shapeSmall,
                ),
                buttonMedium = ButtonInternal(
                    rippleColor = rippleColor,
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 500,
                        fontSize = 14f,
                    ),
                    textColor = enabled,
                    shape = Shapes.Default.shapes().shapeMedium,
                ),
                buttonLarge = ButtonInternal(
                    rippleColor = rippleColor,
                    font = FontInternal(
                        fontFamily = R.font.roboto_bold,
                        fontWeight = 600,
                        fontSize = 17f,
                    ),
                    textColor = enabled,
                    shape = Shapes.Default.shapes().shapeLarge,
                )
            )
        }
    }
}
