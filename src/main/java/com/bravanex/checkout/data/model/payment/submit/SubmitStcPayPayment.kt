package com.bravanex.checkout.data.model.payment.submit

/**
 * Message defaults to null, so instances may carry no text.
 */
internal data class SubmitStcPayPayment(
    val message: String? = null,
)
