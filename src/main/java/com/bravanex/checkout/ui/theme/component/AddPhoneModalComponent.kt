/*
 * Describes the styling of a modal that collects a phone number, including a save-number section
 * with a switch, and provides a dark and a light preset. The modal-level fields come from the
 * OtpModalComponent contract. The phone text field, the subtitle and the save-number group belong
 * to this component only. Both presets resolve every color through the given Context and take the
 * modal background, shape and handle styling, the text field and the large button from the
 * matching shared Default presets. Those shared presets must therefore stay in step for the two
 * themes to look consistent.
 */
package com.bravanex.checkout.ui.theme.component

import android.content.Context
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.component.base.OtpModalComponent
import com.bravanex.checkout.ui.theme.internal.ButtonInternal
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.ShapeInternal
import com.bravanex.checkout.ui.theme.internal.SwitchInternal
import com.bravanex.checkout.ui.theme.internal.TextFieldInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal
import com.bravanex.checkout.ui.theme.style.Buttons
import com.bravanex.checkout.ui.theme.style.Modals
import com.bravanex.checkout.ui.theme.style.Shapes
import com.bravanex.checkout.ui.theme.style.TextFields
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor, so every constructor
 * property must itself be parcelable. As a subclass of the sealed CheckoutComponent, this type
 * must stay in the same package and module as that parent.
 */
@Parcelize
data class AddPhoneModalComponent(
    val phoneNumberTextField: TextFieldInternal,
    val savePhoneNumber: SavePhoneNumber,
    val subtitleText: TextInternal,
    override val mainTitleText: TextInternal,
    override val otpActionButton: ButtonInternal,
    override val backgroundColor: ColorInternal,
    override val shape: ShapeInternal,
    override val viewHandleColor: ColorInternal,
    override val viewHandleShape: ShapeInternal
) : CheckoutComponent(), OtpModalComponent {

    /**
     * Style group for the save-number section. It implements Parcelable itself so that the outer
     * Parcelize class can write it as one of its properties.
     */
    @Parcelize
    data class SavePhoneNumber(
        val iconTint: ColorInternal,
        val titleText: TextInternal,
        val subtitleText: TextInternal,
        val shape: ShapeInternal,
        val switch: SwitchInternal,
        val backgroundColor: ColorInternal
    ) : Parcelable

    /**
     * Internal, so the presets can only be built inside this module. Each call creates a fresh
     * instance rather than returning a cached one.
     */
    internal object Default {
        /**
         * Dark preset: light text on the dark modal, with the save-number section on a gray
         * background. Colors are resolved to ints at call time, so a later theme or configuration
         * change needs a new call.
         */
        fun dark(context: Context): AddPhoneModalComponent {
            // Fetched once and read four times, so the background, shape and both handle fields
            // all come from the same shared dark modal style.
            val modalComponent = Modals.Default.dark(context).modal
            // Named arguments let the order here differ from the constructor's. Only
            // SwitchInternal below is built positionally, so its six colors depend on that
            // constructor's parameter order.
            return AddPhoneModalComponent(
                mainTitleText = TextInternal(
                    ColorInternal(ContextCompat.getColor(context, R.color.white)),
                    FontInternal(R.font.roboto_regular, 600, 18f)
                ),
                subtitleText = TextInternal(
                    ColorInternal(ContextCompat.getColor(context, R.color.grayScale11)),
                    FontInternal(R.font.roboto_regular, 400, 16f)
                ),
                phoneNumberTextField = TextFields.Default.dark(context).textField,
                otpActionButton = Buttons.Default.dark(context).buttonLarge,
                backgroundColor = modalComponent.backgroundColor,
                shape = modalComponent.shape,
                viewHandleColor = modalComponent.viewHandleColor,
                viewHandleShape = modalComponent.viewHandleShape,
                savePhoneNumber = SavePhoneNumber(
                    iconTint = ColorInternal(ContextCompat.getColor(context, R.color.white)),
                    titleText = TextInternal(
                        ColorInternal(ContextCompat.getColor(context, R.color.white)),
                        FontInternal(R.font.roboto_regular, 400, 16f)
                    ),
                    subtitleText = TextInternal(
                        ColorInternal(ContextCompat.getColor(context, R.color.grayScale11)),
                        FontInternal(R.font.roboto_regular, 400, 12f)
                    ),
                    shape = Shapes.Default.shapes().shapeMedium,
                    switch = SwitchInternal(
                        ContextCompat.getColor(context, R.color.blueScale1),
                        ContextCompat.getColor(context, R.color.grayScale13),
                        ContextCompat.getColor(context, R.color.blueScale2),
                        ContextCompat.getColor(context, R.color.grayScale18),
                        ContextCompat.getColor(context, android.R.color.transparent),
                        ContextCompat.getColor(context, R.color.grayScale13)
                    ),
                    backgroundColor = ColorInternal(
                        ContextCompat.getColor(context, R.color.grayScale14)
                    )
                )
            )
        }

        /**
         * Light preset with the same structure and fonts as the dark one, differing only in
         * colors: dark text, a white save-number background, and grayScale12 in place of
         * grayScale13 in two switch slots.
         */
        fun light(context: Context): AddPhoneModalComponent {
            // Light counterpart of the shared modal style, read for the same four fields as in the
            // dark preset.
            val modalComponent = Modals.Default.light(context).modal
            return AddPhoneModalComponent(
                mainTitleText = TextInternal(
                    ColorInternal(ContextCompat.getColor(context, R.color.black)),
                    FontInternal(R.font.roboto_regular, 600, 18f)
                ),
                subtitleText = TextInternal(
                    ColorInternal(ContextCompat.getColor(context, R.color.grayScale22)),
                    FontInternal(R.font.roboto_regular, 400, 16f)
                ),
                phoneNumberTextField = TextFields.Default.light(context).textField,
                otpActionButton = Buttons.Default.light(context).buttonLarge,
                backgroundColor = modalComponent.backgroundColor,
                shape = modalComponent.shape,
                viewHandleColor = modalComponent.viewHandleColor,
                viewHandleShape = modalComponent.viewHandleShape,
                savePhoneNumber = SavePhoneNumber(
                    iconTint = ColorInternal(ContextCompat.getColor(context, R.color.grayScale1)),
                    titleText = TextInternal(
                        ColorInternal(ContextCompat.getColor(context, R.color.grayScale9)),
                        FontInternal(R.font.roboto_regular, 400, 16f)
                    ),
                    subtitleText = TextInternal(
                        ColorInternal(ContextCompat.getColor(context, R.color.grayScale15)),
                        FontInternal(R.font.roboto_regular, 400, 12f)
                    ),
                    shape = Shapes.Default.shapes().shapeMedium,
                    switch = SwitchInternal(
                        ContextCompat.getColor(context, R.color.blueScale1),
                        ContextCompat.getColor(context, R.color.grayScale12),
                        ContextCompat.getColor(context, R.color.blueScale2),
                        ContextCompat.getColor(context, R.color.grayScale18),
                        ContextCompat.getColor(context, android.R.color.transparent),
                        ContextCompat.getColor(context, R.color.grayScale12)
                    ),
                    backgroundColor = ColorInternal(
                        ContextCompat.getColor(context, R.color.white)
                    )
                )
            )
        }
    }
}
