/*
 * Describes the look of a payment selector modal as parcelable data: a main title style, a nested
 * style for the payment method row, and the container background, shape and drag-handle fields
 * that ModalComponent requires. Default builds a light or a dark preset, reading every color from
 * the given Context through ContextCompat. Each call returns a new instance, and Parcelable lets
 * that theme be written to a Parcel and rebuilt on the other side.
 */
package com.bravanex.checkout.ui.theme.component

import android.content.Context
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.component.base.ModalComponent
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.ShapeInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal
import com.bravanex.checkout.ui.theme.style.Shapes
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary constructor properties, so any field added here must be of a
 * type it can write or compilation fails. As a data class, a preset can be adjusted with copy
 * without rebuilding every field.
 */
@Parcelize
data class PaymentSelectorModalComponent(
    val mainTitleText: TextInternal,
    val paymentMethod: PaymentMethod,
    override val backgroundColor: ColorInternal,
    override val shape: ShapeInternal,
    override val viewHandleColor: ColorInternal,
    override val viewHandleShape: ShapeInternal,
) : CheckoutComponent(), ModalComponent, Parcelable {

    /**
     * Style for one payment method row. Its backgroundColor is separate from the modal's, so the
     * row can stand out against the sheet. It must be Parcelable itself because the outer class
     * parcels it as a property.
     */
    @Parcelize
    data class PaymentMethod(
        val iconTint: ColorInternal,
        val titleText: TextInternal,
        val subtitleText: TextInternal,
        val feesTitleText: TextInternal,
        val feesSubtitleText: TextInternal,
        val backgroundColor: ColorInternal,
    ) : Parcelable

    /**
     * Holds no state. Both presets use the same fonts, sizes and shapes and differ only in color
     * resources, so switching theme leaves text metrics unchanged.
     */
    object Default {
        /**
         * Colors are resolved against this Context's resources when the function is called, so a
         * resource with configuration-specific variants yields the variant for that Context.
         * ContextCompat.getColor throws if an id is missing. The fee title and fee subtitle get
         * identical styles.
         */
        fun light(context: Context) = PaymentSelectorModalComponent(
            mainTitleText = TextInternal(
                textColor = ColorInternal(ContextCompat.getColor(context, R.color.black)),
                font = FontInternal(R.font.roboto_regular, 600, 18.0f)
            ),
            paymentMethod = PaymentMethod(
                iconTint = ColorInternal(ContextCompat.getColor(context, R.color.grayScale1)),
                titleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale9)),
                    font = FontInternal(R.font.roboto_regular, 400, 16.0f)
                ),
                subtitleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale10)),
                    font = FontInternal(R.font.sf_pro_regular, 400, 15.0f)
                ),
                feesTitleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale15)),
                    font = FontInternal(R.font.roboto_regular, 500, 11.0f)
                ),
                feesSubtitleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale15)),
                    font = FontInternal(R.font.roboto_regular, 500, 11.0f)
                ),
                backgroundColor = ColorInternal(ContextCompat.getColor(context, R.color.white))
            ),
            backgroundColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale5)),
            shape = Shapes.Default.shapes().shapeLarge,
            viewHandleColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale12)),
            viewHandleShape = Shapes.Default.shapes().shapeSmall
        )

        /**
         * Mirrors light field for field and swaps only the color ids: white for the main title,
         * icon and row title, grayScale11 for the secondary texts, and a darker blackScale1 sheet
         * behind a grayScale14 row.
         */
        fun dark(context: Context) = PaymentSelectorModalComponent(
            mainTitleText = TextInternal(
                textColor = ColorInternal(ContextCompat.getColor(context, R.color.white)),
                font = FontInternal(R.font.roboto_regular, 600, 18.0f)
            ),
            paymentMethod = PaymentMethod(
                iconTint = ColorInternal(ContextCompat.getColor(context, R.color.white)),
                titleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.white)),
                    font = FontInternal(R.font.roboto_regular, 400, 16.0f)
                ),
                subtitleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale11)),
                    font = FontInternal(R.font.sf_pro_regular, 400, 15.0f)
                ),
                feesTitleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale11)),
                    font = FontInternal(R.font.roboto_regular, 500, 11.0f)
                ),
                feesSubtitleText = TextInternal(
                    textColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale11)),
                    font = FontInternal(R.font.roboto_regular, 500, 11.0f)
                ),
                backgroundColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale14))
            ),
            backgroundColor = ColorInternal(ContextCompat.getColor(context, R.color.blackScale1)),
            shape = Shapes.Default.shapes().shapeLarge,
            viewHandleColor = ColorInternal(ContextCompat.getColor(context, R.color.grayScale13)),
            viewHandleShape = Shapes.Default.shapes().shapeSmall
        )
    }
}
