/*
 * Wraps one optional message string, which is null when omitted.
 */
package com.bravanex.checkout.data.model.payment.submit

data class SubmitStcPayPayment(
    val message: String? = null,
)
