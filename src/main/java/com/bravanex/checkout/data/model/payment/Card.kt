/*
 * Holds a saved card as a payment option: it fills the six shared payment fields of
 * GenericPaymentItem and adds card details, a token, expiry, preference flags and a delete URL.
 */
package com.bravanex.checkout.data.model.payment

/**
 * The base equals is open, so this data class compares all its constructor values.
 */
data class Card(
    override val paymentGateway: PaymentGateway?,
    override val submitUrl: String?,
    override val amount: String?,
    override val currencyCode: String?,
    override val fee: String? = null,
    override val feeDescription: String? = null,

    val customerId: String?,
    val brand: String,
    val nameOnCard: String?,
    val number: String?,
    val expiryMonth: String,
    val expiryYear: String,
    val token: String,
    val isPreferred: Boolean,
    val isExpired: Boolean,
    val pgCode: String,
    val cvvRequired: Boolean,
    val deleteUrl: String
) : GenericPaymentItem()
