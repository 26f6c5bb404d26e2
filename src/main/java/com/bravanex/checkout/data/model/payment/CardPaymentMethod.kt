/*
 * Enum naming two card payment methods: TOKEN and CARD.
 */
package com.bravanex.checkout.data.model.payment

enum class CardPaymentMethod {
    TOKEN, CARD
}
