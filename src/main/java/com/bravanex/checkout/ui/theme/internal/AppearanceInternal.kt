/*
 * Holds one light and one dark style for each of seven checkout UI components in a single
 * Parcelable value, so a complete theme can travel through a Bundle or Intent as one object. The
 * nested Default object builds a full instance by asking each component type for its own light and
 * dark defaults with the same Context. Since this is a data class, copy can swap single fields of
 * a default instance while keeping the rest.
 */
package com.bravanex.checkout.ui.theme.internal

import android.content.Context
import android.os.Parcelable
import com.bravanex.checkout.ui.theme.component.AddPhoneModalComponent
import com.bravanex.checkout.ui.theme.component.EnterOtpModalComponent
import com.bravanex.checkout.ui.theme.component.GeneralSdkComponent
import com.bravanex.checkout.ui.theme.component.PaymentButtonComponent
import com.bravanex.checkout.ui.theme.component.PaymentDetailsComponent
import com.bravanex.checkout.ui.theme.component.PaymentSelectorComponent
import com.bravanex.checkout.ui.theme.component.PaymentSelectorModalComponent
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the primary constructor, so every
 * component type listed here must itself be parcelable. Adding a field means adding it to both the
 * constructor and default.
 */
@Parcelize
data class AppearanceInternal(
    val generalSdkComponentLight: GeneralSdkComponent,
    val generalSdkComponentDark: GeneralSdkComponent,
    val paymentSelectorComponentLight: PaymentSelectorComponent,
    val paymentSelectorComponentDark: PaymentSelectorComponent,
    val paymentDetailsComponentLight: PaymentDetailsComponent,
    val paymentDetailsComponentDark: PaymentDetailsComponent,
    val paymentButtonComponentLight: PaymentButtonComponent,
    val paymentButtonComponentDark: PaymentButtonComponent,
    val paymentSelectorModalComponentLight: PaymentSelectorModalComponent,
    val paymentSelectorModalComponentDark: PaymentSelectorModalComponent,
    val addPhoneNumberModalComponentLight: AddPhoneModalComponent,
    val addPhoneNumberModalComponentDark: AddPhoneModalComponent,
    val enterOtpModalComponentLight: EnterOtpModalComponent,
    val enterOtpModalComponentDark: EnterOtpModalComponent,
) : Parcelable {

    /**
     * Groups the factory under the type, so the call reads
     * AppearanceInternal.Default.default(context).
     */
    object Default {

        /**
         * Builds both variants of every component at once, fourteen objects in all, whatever the
         * current light or dark mode. Choosing between each pair is left to whoever reads these
         * fields.
         */
        fun default(context: Context) =
            AppearanceInternal(
                generalSdkComponentLight = GeneralSdkComponent.Default.light(context),
                generalSdkComponentDark = GeneralSdkComponent.Default.dark(context),
                paymentSelectorComponentLight = PaymentSelectorComponent.Default.light(context),
                paymentSelectorComponentDark = PaymentSelectorComponent.Default.dark(context),
                paymentDetailsComponentLight = PaymentDetailsComponent.Default.light(context),
                paymentDetailsComponentDark = PaymentDetailsComponent.Default.dark(context),
                paymentButtonComponentLight = PaymentButtonComponent.Default.light(context),
                paymentButtonComponentDark = PaymentButtonComponent.Default.dark(context),
                paymentSelectorModalComponentLight = PaymentSelectorModalComponent.Default
                    .light(context),
                paymentSelectorModalComponentDark = PaymentSelectorModalComponent.Default
                    .dark(context),
                addPhoneNumberModalComponentLight = AddPhoneModalComponent.Default.light(context),
                addPhoneNumberModalComponentDark = AddPhoneModalComponent.Default.dark(context),
                enterOtpModalComponentLight = EnterOtpModalComponent.Default.light(context),
                enterOtpModalComponentDark = EnterOtpModalComponent.Default.dark(context)
            )
    }
}
