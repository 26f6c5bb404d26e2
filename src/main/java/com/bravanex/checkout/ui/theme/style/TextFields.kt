/*
 * Builds the default styling for a general text field and an OTP field, in light and dark
 * variants. Each TextFieldInternal combines a primary colour, an optional focused colour and a
 * background. It adds text, error and label styles, each a TextInternal pairing a colour with a
 * font, and uses the small shape for both fields. Colours are resolved from resources with
 * ContextCompat.getColor on the given Context, so they are fixed when the value is built.
 */
package com.bravanex.checkout.ui.theme.style

import android.content.Context

import androidx.core.content.ContextCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.TextFieldInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal

/**
 * The two fields differ in their input-text font: the general field uses roboto_regular at 16f and
 * the OTP field montserrat_regular at 18f, both at weight 400. Error (sf_pro_regular, 13f, weight
 * 500), label (roboto_regular, 12f, weight 400) and shape are the same for both. In dark, where
 * focused is null for both fields, that font is the only difference between them.
 */
data class TextFields(
    val textField: TextFieldInternal,
    val otpTextField: TextFieldInternal
) {

    /**
     * Stateless factory holder. Each light call resolves eleven colour resources and each dark
     * call ten, and every call allocates a new TextFields, so keeping the result avoids repeating
     * those lookups.
     */
    object Default {

        /**
         * Light theme: both fields draw grayScale9 text on a purpleScale1 background. Unfocused
         * and label colours share grayScale12, and errors use redScale1. Only the OTP field sets a
         * focused colour (grayScale9). The general field leaves focused null, so any reader of
         * TextFieldInternal must accept a null focused value.
         */
        fun light(context: Context) = TextFields(
            textField = TextFieldInternal(
                focusedColor = null,
                primaryColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.purpleScale1
                    )
                ),
                text = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale9
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 16f
                    )
                ),
                error = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.sf_pro_regular,
                        fontWeight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            ),
            otpTextField = TextFieldInternal(
                focusedColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale9
                    )
                ),
                primaryColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.purpleScale1
                    )
                ),
                text = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale9
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.montserrat_regular,
                        fontWeight = 400,
                        fontSize = 18f
                    )
                ),
                error = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.sf_pro_regular,
                        fontWeight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            )
        )

        /**
         * Dark theme: both fields leave focused null, unlike the light OTP field, and draw grayScale9
         * text on a white background. Text, unfocused, label and error colours match light, so
         * between themes only the background and focus values change.
         */
        fun dark(context: Context) = TextFields(
            textField = TextFieldInternal(
                focusedColor = null,
                primaryColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                text = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale9
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 16f
                    )
                ),
                error = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.sf_pro_regular,
                        fontWeight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            ),
            otpTextField = TextFieldInternal(
                focusedColor = null,
                primaryColor = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    color = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                text = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale9
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.montserrat_regular,
                        fontWeight = 400,
                        fontSize = 18f
                    )
                ),
                error = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.sf_pro_regular,
                        fontWeight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            )
        )

    }

}
