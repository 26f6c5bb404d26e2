/*
 * Builds a parcelable style set for a payment-method selector: a main title text style, a nested
 * Selector group of button, icon tint and text styles, and a CVV text field style. The Default
 * object holds two factories, dark and light, that build the full tree from color and font
 * resources. Each color is resolved through ContextCompat against the Context passed in, so the
 * result holds fixed color ints taken at build time. The two presets use the same font families,
 * sizes, weights and medium shape and differ only in colors. Because the class is @Parcelize,
 * every property in the tree must itself be parcelable, Selector included.
 */
package com.bravanex.checkout.ui.theme.component

import android.content.Context
import android.os.Parcelable

import androidx.core.content.ContextCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.internal.ButtonInternal
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.RippleColorInternal
import com.bravanex.checkout.ui.theme.internal.TextFieldInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal
import com.bravanex.checkout.ui.theme.style.Shapes
import com.bravanex.checkout.ui.theme.style.TextFields

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and restores only the three primary-constructor properties, so any new field
 * must be a parcelable type or code generation fails.
 */
@Parcelize
data class PaymentSelectorComponent(
    val mainTitleText: TextInternal,
    val selector: Selector,
    val cvvTextField: TextFieldInternal,
) : CheckoutComponent() {
    /**
     * Holds the preset factories and no state: each call returns a new instance built from the
     * Context it is given.
     */
    object Default {
        /**
         * Dark preset. Title, selected title, label and button text are white and the subtitle is
         * grayScale11. The button's color, colorDisabled and rippleColor slots take grayScale8,
         * grayScale17 and grayScale10. Fonts match the light preset exactly: bold 20f/600 for the
         * title, regular 18f/600 for the button and selected title, sf_pro 15f/400 for the
         * subtitle and regular 14f/500 for the label.
         */
        fun dark(context: Context): PaymentSelectorComponent {
            // Every getColor call reads the Context's resources at this moment, so the Context's
            // configuration decides which resource qualifiers apply. Calling again with a
            // different Context is the only way to pick up other values.
            return PaymentSelectorComponent(
                mainTitleText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(context, R.color.white)
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_bold,
                        fontSize = 20f,
                        fontWeight = 600
                    )
                ),
                selector = Selector(
                    button = ButtonInternal(
                        rippleColor = RippleColorInternal(
                            color = ContextCompat.getColor(context, R.color.grayScale8),
                            colorDisabled = ContextCompat.getColor(context, R.color.grayScale17),
                            rippleColor = ContextCompat.getColor(context, R.color.grayScale10)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.roboto_regular,
                            fontSize = 18f,
                            fontWeight = 600
                        ),
                        textColor = ColorInternal(
                            ContextCompat.getColor(context, R.color.white)
                        ),
                        shape = Shapes.Default.shapes().shapeMedium
                    ),
                    unselectedIconTint = ColorInternal(
                        color = ContextCompat.getColor(context, R.color.white)
                    ),
                    selectedTitleText = TextInternal(
                        textColor = ColorInternal(
                            color = ContextCompat.getColor(context, R.color.white)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.roboto_regular,
                            fontSize = 18f,
                            fontWeight = 600
                        )
                    ),
                    selectedSubtitleText = TextInternal(
                        textColor = ColorInternal(
                            color = ContextCompat.getColor(context, R.color.grayScale11)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.sf_pro_regular,
                            fontSize = 15f,
                            fontWeight = 400
                        )
                    ),
                    labelText = TextInternal(
                        textColor = ColorInternal(
                            color = ContextCompat.getColor(context, R.color.white)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.roboto_regular,
                            fontSize = 14f,
                            fontWeight = 500
                        )
                    ),
                ),
                cvvTextField = TextFields.Default.dark(context = context).textField
            )
        }

        /**
         * Light preset. It mirrors dark field for field, so a field added to one factory must be
         * added to the other. Only the colors differ: the title and unselected icon use
         * grayScale1, the button text and selected title use black, the subtitle uses grayScale10
         * and the label uses grayScale3. The button slots take grayScale4, grayScale16 and
         * grayScale6 in place of dark's 8, 17 and 10.
         */
        fun light(context: Context): PaymentSelectorComponent {
            // The CVV field comes from TextFields.Default.light, and only its textField property
            // is kept, so the CVV input follows whatever that shared light preset defines.
            return PaymentSelectorComponent(
                mainTitleText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(context, R.color.grayScale1)
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_bold,
                        fontSize = 20f,
                        fontWeight = 600
                    )
                ),
                selector = Selector(
                    button = ButtonInternal(
                        rippleColor = RippleColorInternal(
                            color = ContextCompat.getColor(context, R.color.grayScale4),
                            colorDisabled = ContextCompat.getColor(context, R.color.grayScale16),
                            rippleColor = ContextCompat.getColor(context, R.color.grayScale6)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.roboto_regular,
                            fontSize = 18f,
                            fontWeight = 600
                        ),
                        textColor = ColorInternal(
                            color = ContextCompat.getColor(context, R.color.black)
                        ),
                        shape = Shapes.Default.shapes().shapeMedium
                    ),
                    unselectedIconTint = ColorInternal(
                        color = ContextCompat.getColor(context, R.color.grayScale1)
                    ),
                    selectedTitleText = TextInternal(
                        textColor = ColorInternal(
                            color = ContextCompat.getColor(context, R.color.black)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.roboto_regular,
                            fontSize = 18f,
                            fontWeight = 600
                        )
                    ),
                    selectedSubtitleText = TextInternal(
                        textColor = ColorInternal(
                            color = ContextCompat.getColor(context, R.color.grayScale10)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.sf_pro_regular,
                            fontSize = 15f,
                            fontWeight = 400
                        )
                    ),
                    labelText = TextInternal(
                        textColor = ColorInternal(
                            color = ContextCompat.getColor(context, R.color.grayScale3)
                        ),
                        font = FontInternal(
                            fontFamily = R.font.roboto_regular,
                            fontSize = 14f,
                            fontWeight = 500
                        )
                    ),
                ),
                cvvTextField = TextFields.Default.light(context = context).textField
            )
        }
    }

    /**
     * Groups the styles for the list of payment options so they travel as one value. It is
     * Parcelable itself, which lets it sit as a property of the parcelized outer class. Its five
     * properties cover the option button, the icon tint when an option is not selected, the title
     * and subtitle text of the selected option, and the label text.
     */
    @Parcelize
    data class Selector(
        val button: ButtonInternal,
        val unselectedIconTint: ColorInternal,
        val selectedTitleText: TextInternal,
        val selectedSubtitleText: TextInternal,
        val labelText: TextInternal,
    ) : Parcelable
}
