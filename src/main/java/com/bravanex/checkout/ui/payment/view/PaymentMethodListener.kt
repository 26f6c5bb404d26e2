/*
 * Extends the payment selection callbacks with onPay, which the pay button calls.
 */
package com.bravanex.checkout.ui.payment.view

interface PaymentMethodListener : PaymentSelectionListener {

    fun onPay()

}
