/*
 * Holds one payment transaction: amount, currency, saved cards, payment methods and services,
 * language, state and an optional response. As a data class, it gets value equality and copy().
 */
package com.bravanex.checkout.data.model.payment

/**
 * The amount is a String rather than a number, so any arithmetic on it needs parsing first.
 */
data class TransactionDetails(
    val amount: String,
    val cards: List<Card>,
    val customerId: String?,
    val customerPhone: String?,
    val currencyCode: String,
    val language: Language,
    val operation: PaymentOperation?,
    val paymentMethods: List<PaymentMethod>,
    val paymentServices: List<PaymentService>,
    val response: TransactionResponse?,
    val state: State,
    val type: TransactionType,
    val isAmountEditable: Boolean,
    val isPreloadPayload: Boolean
) {
    enum class Language {
        EN, AR
    }

    enum class State {
        CREATED,
        PENDING,
        ATTEMPTED,
        AUTHORIZED,
        PAID,
        FAILED,
        CANCELED,
        EXPIRED,
        INVALIDED,
        REFUNDED,
        CASH_ON_DELIVERY
    }
}
