/*
 * Holds the text styling for a payment details block as a parcelable data class: a main title, a
 * label and value pair for data rows, and an optional divider colour. Default.light and
 * Default.dark each build a complete instance from colour resources resolved through a Context.
 * The two differ only in colours, because every font in both uses the poppins_semibold family with
 * the same weights and sizes.
 */
package com.bravanex.checkout.ui.theme.component

import android.content.Context
import androidx.core.content.ContextCompat
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal
import kotlinx.parcelize.Parcelize

/**
 * dividerColor is nullable, so code reading it must handle null, even though both factories below
 * always supply a value. New constructor properties need types that Parcelize can write.
 */
@Parcelize
data class PaymentDetailsComponent(
    val mainTitleText: TextInternal,
    val dataLabelText: TextInternal,
    val dataValueText: TextInternal,
    val dividerColor: ColorInternal?,
) : CheckoutComponent() {

    /**
     * Both factories resolve colours at call time, so an instance keeps the colour ints it was
     * built with and must be rebuilt to pick up different resources.
     */
    object Default {

        /**
         * The label and value styles are identical (weight 600, size 14f), while the title is
         * larger at 18f but uses weight 500. All three text colours are grayScale2, and each
         * ColorInternal passes only color, so colorDisabled takes its omitted-argument value.
         */
        fun light(context: Context): PaymentDetailsComponent = PaymentDetailsComponent(
            mainTitleText = TextInternal(
                textColor = ColorInternal(
                    color = ContextCompat.getColor(context, R.color.grayScale2),
                ),
                font = FontInternal(
                    fontFamily = R.font.poppins_semibold,
                    fontWeight = 500,
                    fontSize = 18f,
                ),
            ),
            dataLabelText = TextInternal(
                textColor = ColorInternal(
                    color = ContextCompat.getColor(context, R.color.grayScale2),
                ),
                font = FontInternal(
                    fontFamily = R.font.poppins_semibold,
                    fontWeight = 600,
                    fontSize = 14f,
                ),
            ),
            dataValueText = TextInternal(
                textColor = ColorInternal(
                    color = ContextCompat.getColor(context, R.color.grayScale2),
                ),
                font = FontInternal(
                    fontFamily = R.font.poppins_semibold,
                    fontWeight = 600,
                    fontSize = 14f,
                ),
            ),
            dividerColor = ColorInternal(
                color = ContextCompat.getColor(context, R.color.blackScale3),
            ),
        )

        /**
         * Built from scratch rather than by copying light, so a font change in one factory does
         * not reach the other. The fonts currently match light exactly; only the text colours
         * (white) and the divider colour (whiteScale1) differ.
         */
        fun dark(context: Context): PaymentDetailsComponent = PaymentDetailsComponent(
            mainTitleText = TextInternal(
                textColor = ColorInternal(
                    color = ContextCompat.getColor(context, R.color.white),
                ),
                font = FontInternal(
                    fontFamily = R.font.poppins_semibold,
                    fontWeight = 500,
                    fontSize = 18f,
                ),
            ),
            dataLabelText = TextInternal(
                textColor = ColorInternal(
                    color = ContextCompat.getColor(context, R.color.white),
                ),
                font = FontInternal(
                    fontFamily = R.font.poppins_semibold,
                    fontWeight = 600,
                    fontSize = 14f,
                ),
            ),
            dataValueText = TextInternal(
                textColor = ColorInternal(
                    color = ContextCompat.getColor(context, R.color.white),
                ),
                font = FontInternal(
                    fontFamily = R.font.poppins_semibold,
                    fontWeight = 600,
                    fontSize = 14f,
                ),
            ),
            dividerColor = ColorInternal(
                color = ContextCompat.getColor(context, R.color.whiteScale1),
            ),
        )
    }
}
