/*
 * Declares how the checkout UI obtains its styling: one getter per component type, plus a single
 * Boolean flag. Implementations return component objects, and the existing contract says these
 * follow the active light or dark appearance.
 */
package com.bravanex.checkout.ui.theme.provider

import com.bravanex.checkout.ui.theme.component.AddPhoneModalComponent
import com.bravanex.checkout.ui.theme.component.EnterOtpModalComponent
import com.bravanex.checkout.ui.theme.component.GeneralSdkComponent
import com.bravanex.checkout.ui.theme.component.PaymentButtonComponent
import com.bravanex.checkout.ui.theme.component.PaymentDetailsComponent
import com.bravanex.checkout.ui.theme.component.PaymentSelectorComponent
import com.bravanex.checkout.ui.theme.component.PaymentSelectorModalComponent

/**
 * Every component getter yields the component of the active light or dark appearance.
 */
interface IThemeProvider {
    fun paymentSelectorModalComponent(): PaymentSelectorModalComponent
    fun paymentSelectorComponent(): PaymentSelectorComponent
    fun addPhoneModalComponent(): AddPhoneModalComponent
    fun otpModalComponent(): EnterOtpModalComponent
    fun paymentButtonComponent(): PaymentButtonComponent
    fun paymentDetailsComponent(): PaymentDetailsComponent
    fun generalSdkComponent(): GeneralSdkComponent
    /**
     * The only member that returns a plain Boolean rather than a component type.
     */
    fun getShowPaymentDetails(): Boolean
}
