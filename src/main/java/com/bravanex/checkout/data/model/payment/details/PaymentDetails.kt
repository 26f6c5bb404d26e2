/*
 * Holds five nullable String fields, which are stored as text and not parsed as numbers or
 * validated here.
 */
package com.bravanex.checkout.data.model.payment.details

data class PaymentDetails(
    val amount: String?,
    val currency: String?,
    val fee: String?,
    val feeDescription: String?,
    val total: String?,
)
