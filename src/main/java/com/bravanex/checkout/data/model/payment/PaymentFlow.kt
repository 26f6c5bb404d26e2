/*
 * Lists the flows that a PaymentItem's flow field can name.
 */
package com.bravanex.checkout.data.model.payment

enum class PaymentFlow {
    APPLE_PAY,
    REDIRECT,
    OTTU_PG,
    GOOGLE_PAY,
    STC_PAY,
    URPAY,
    SAMSUNG_PAY
}
