/*
 * Describes how the one-time-code entry sheet in checkout is styled: the title, subtitle and
 * error-message text, the code input field, the submit and resend buttons, and the sheet's
 * background, shape and drag-handle look. The nested Default object builds a complete dark or
 * light instance. It resolves color resources through the given Context and reuses styles from
 * Modals, Buttons and TextFields, so most of the look comes from those shared style sets.
 */
package com.bravanex.checkout.ui.theme.component

import android.content.Context
import androidx.core.content.ContextCompat
import com.bravanex.checkout.R
import com.bravanex.checkout.ui.theme.component.base.OtpModalComponent
import com.bravanex.checkout.ui.theme.internal.ButtonInternal
import com.bravanex.checkout.ui.theme.internal.ColorInternal
import com.bravanex.checkout.ui.theme.internal.FontInternal
import com.bravanex.checkout.ui.theme.internal.ShapeInternal
import com.bravanex.checkout.ui.theme.internal.TextFieldInternal
import com.bravanex.checkout.ui.theme.internal.TextInternal
import com.bravanex.checkout.ui.theme.style.Buttons
import com.bravanex.checkout.ui.theme.style.Modals
import com.bravanex.checkout.ui.theme.style.TextFields
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor, so every property here,
 * including those overridden for OtpModalComponent, is written to and restored from a Parcel; any
 * new property must have a type Parcelize can handle.
 */
@Parcelize
data class EnterOtpModalComponent(
    val errorMessageText: TextInternal,
    val otpTextField: TextFieldInternal,
    val resendOtpButton: ButtonInternal,
    val subtitleText: TextInternal,
    override val mainTitleText: TextInternal,
    override val otpActionButton: ButtonInternal,
    override val backgroundColor: ColorInternal,
    override val shape: ShapeInternal,
    override val viewHandleColor: ColorInternal,
    override val viewHandleShape: ShapeInternal,
) : CheckoutComponent(), OtpModalComponent {
    /**
     * Both factories build new objects on every call and turn color resource IDs into plain color
     * ints at that moment, so a built component keeps those colors even if the Context's
     * configuration changes later.
     */
    object Default {
        fun dark(context: Context): EnterOtpModalComponent {
            // The sheet's background color, shape, view-handle color and view-handle shape are all
            // copied from this dark modal style, so a change in Modals changes this sheet too.
            val modal = Modals.Default.dark(context = context).modal
            // One large dark button style is assigned to both otpActionButton and resendOtpButton
            // below, so the two buttons look alike unless a caller replaces one, for example with
            // copy.
            val button = Buttons.Default.dark(context = context).buttonLarge
            // Text styles step down from the title (weight 600, size 18f) to the subtitle (400,
            // 16f) and the error message (400, 14f); here the title is white and the subtitle
            // grayScale11, while the error color redScale1 is the same in both variants.
            return EnterOtpModalComponent(
                mainTitleText = TextInternal(
                    textColor = ColorInternal(color = ContextCompat.getColor(context, R.color.white)),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 600,
                        fontSize = 18f
                    )
                ),
                subtitleText = TextInternal(
                    textColor = ColorInternal(color = ContextCompat.getColor(context, R.color.grayScale11)),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 16f
                    )
                ),
                errorMessageText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context,
                            R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 14f
                    )
                ),
                otpTextField = TextFields.Default.dark(context = context).otpTextField,
                otpActionButton = button,
                resendOtpButton = button,
                backgroundColor = modal.backgroundColor,
                shape = modal.shape,
                viewHandleColor = modal.viewHandleColor,
                viewHandleShape = modal.viewHandleShape,
            )
        }

        /**
         * Mirrors dark with the same fonts and sizes; only the sources differ: light Modals,
         * Buttons and TextFields styles, a black title and a grayScale22 subtitle.
         */
        fun light(context: Context): EnterOtpModalComponent {
            val modal = Modals.Default.light(context = context).modal
            val button = Buttons.Default.light(context = context).buttonLarge
            return EnterOtpModalComponent(
                mainTitleText = TextInternal(
                    textColor = ColorInternal(color = ContextCompat.getColor(context, R.color.black)),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 600,
                        fontSize = 18f
                    )
                ),
                subtitleText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context,
                            R.color.grayScale22
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 16f
                    )
                ),
                errorMessageText = TextInternal(
                    textColor = ColorInternal(
                        color = ContextCompat.getColor(
                            context,
                            R.color.redScale1
                        )
                    ),
                    font = FontInternal(
                        fontFamily = R.font.roboto_regular,
                        fontWeight = 400,
                        fontSize = 14f
                    )
                ),
                otpTextField = TextFields.Default.light(context = context).otpTextField,
                otpActionButton = button,
                resendOtpButton = button,
                backgroundColor = modal.backgroundColor,
                shape = modal.shape,
                viewHandleColor = modal.viewHandleColor,
                viewHandleShape = modal.viewHandleShape,
            )
        }
    }
}
