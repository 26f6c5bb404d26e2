package com.bravanex.checkout.ui.payment.view

/**
 * Receives taps on the selection button and every edit of the CVV field.
 */
interface PaymentSelectionListener {

    /**
     * On Choose Payment Method
     */
    fun onChoosePaymentMethod()

    /**
     * On CVV Code Input
     */
    fun onCvvCodeInput(cvvCode: String?)

}
