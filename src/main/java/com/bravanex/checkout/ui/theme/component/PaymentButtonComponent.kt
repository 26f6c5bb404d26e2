/*
 * Holds the styling for a payment button as a parcelable data class. It has a branded ripple
 * colour and shape pair, plus the ripple colour, font, text colour and shape that ButtonComponent
 * requires. The nested Default object builds the light set by resolving colour resources through a
 * Context. It builds the dark set by copying the light set and swapping its colours.
 */
package com.bravanex.checkout.ui.theme.component

import android.content.Context
import androidx.core.content.ContextCompat
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.component.base.ButtonComponent
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.RippleColorInternal
import com.bravanex.checkout.ui.theme.internal.ShapeInternal
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentButtonComponent(
    val brandedRippleColor: RippleColorInternal,
    val brandedShape: ShapeInternal,
    override val rippleColor: RippleColorInternal,
    override val font: FontInternal,
    override val textColor: ColorInternal,
    override val shape: ShapeInternal,
) : CheckoutComponent(), ButtonComponent {

    /**
     * Each factory resolves colours with ContextCompat.getColor when it is called, so the returned
     * instance holds plain colour ints taken from that Context's resources at that moment. Those
     * ints do not follow later resource or configuration changes.
     */
    object Default {
        /**
         * The plain shape sets only cornerRadius 40f and leaves every other ShapeInternal
         * parameter at its omitted-argument value. brandedShape adds a border of width 1 coloured
         * grayScale7. Both ripple colours share grayScale16 as their disabled colour.
         */
        fun light(context: Context): PaymentButtonComponent = PaymentButtonComponent(
            brandedRippleColor = RippleColorInternal(
                color = ContextCompat.getColor(context, R.color.grayScale5),
                rippleColor = ContextCompat.getColor(context, R.color.grayScale6),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale16),
            ),
            rippleColor = RippleColorInternal(
                color = ContextCompat.getColor(context, R.color.grayScale3),
                rippleColor = ContextCompat.getColor(context, R.color.grayScale22),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale16),
            ),
            font = FontInternal(
                fontFamily = R.font.montserrat_regular,
                fontWeight = 600,
                fontSize = 17f,
            ),
            textColor = ColorInternal(
                color = ContextCompat.getColor(context, R.color.white),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale24),
            ),
            shape = ShapeInternal(40f),
            brandedShape = ShapeInternal(
                cornerRadius = 40f,
                borderStrokeWidth = 1,
                borderStrokeColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale7)),
            ),
        )

        /**
         * Starts from light(context), so font (weight 600, size 17f) and shape (corner radius 40f)
         * carry over unchanged. The disabled ripple colours move from grayScale16 to grayScale17,
         * and the text colours switch to black and grayScale25. The brandedShape given here is
         * identical to the light one.
         */
        fun dark(context: Context): PaymentButtonComponent = light(context).copy(
            brandedRippleColor = RippleColorInternal(
                color = ContextCompat.getColor(context, R.color.grayScale5),
                rippleColor = ContextCompat.getColor(context, R.color.grayScale6),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale17),
            ),
            rippleColor = RippleColorInternal(
                color = ContextCompat.getColor(context, R.color.white),
                rippleColor = ContextCompat.getColor(context, R.color.grayScale22),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale17),
            ),
            textColor = ColorInternal(
                color = ContextCompat.getColor(context, R.color.black),
                colorDisabled = ContextCompat.getColor(context, R.color.grayScale25),
            ),
            brandedShape = ShapeInternal(
                cornerRadius = 40f,
                borderStrokeWidth = 1,
                borderStrokeColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale7)),
            ),
        )
    }
}
