package com.bravanex.checkout.ui.theme.style

import android.content.Context

import androidx.core.content.ContextCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.TextFieldInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal

/**
 * Two field styles, one for general input and one for OTP input. Both use the 4f small corner, a
 * 13f/500 sf_pro error font and a 12f/400 label font. The main text differs: 16f roboto for the
 * general field and 18f montserrat for OTP.
 */
data class TextFields(
    val textField: TextFieldInternal,
    val otpTextField: TextFieldInternal
) {

    /**
     * Light and dark factories resolve every colour through the given context and return new
     * objects on each call.
     */
    object Default {

        /**
         * Light theme: both fields draw grayScale9 text on a purpleScale1 background. Unfocused
         * and label colours share grayScale12, and errors use redScale1. Only the OTP field sets a
         * focused colour (white). The general field leaves focused null, so any reader of
         * TextFieldInternal must accept a null focused value.
         */
        fun light(context: Context) = TextFields(
            textField = TextFieldInternal(
                focused = null,
                unfocused = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.purpleScale1
                    )
                ),
                text = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale9
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        weight = 400,
                        fontSize = 16f
                    )
                ),
                error = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.sf_pro_regular,
                        weight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        weight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            ),
            otpTextField = TextFieldInternal(
                focused = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                unfocused = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.purpleScale1
                    )
                ),
                text = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale9
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.montserrat_regular,
                        weight = 400,
                        fontSize = 18f
                    )
                ),
                error = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.sf_pro_regular,
                        weight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        weight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            )
        )

        /**
         * Dark theme: both fields leave focused null, unlike the light OTP field, and set both
         * text and background to white. Unfocused, label and error colours match light, so between
         * themes only the text, background and focus values change.
         */
        fun dark(context: Context) = TextFields(
            textField = TextFieldInternal(
                focused = null,
                unfocused = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                text = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        weight = 400,
                        fontSize = 16f
                    )
                ),
                error = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.sf_pro_regular,
                        weight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        weight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            ),
            otpTextField = TextFieldInternal(
                focused = null,
                unfocused = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.grayScale12
                    )
                ),
                background = ColorInternal(
                    contentColor = ContextCompat.getColor(
                        context, R.color.white
                    )
                ),
                text = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.white
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.montserrat_regular,
                        weight = 400,
                        fontSize = 18f
                    )
                ),
                error = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.sf_pro_regular,
                        weight = 500,
                        fontSize = 13f
                    )
                ),
                label = TextInternal(
                    text = ColorInternal(
                        contentColor = ContextCompat.getColor(
                            context, R.color.grayScale12
                        )
                    ),
                    font = FontInternal(
                        resId = R.font.roboto_regular,
                        weight = 400,
                        fontSize = 12f
                    )
                ),
                shape = Shapes.Default.shapes().shapeSmall
            )
        )

    }

}
