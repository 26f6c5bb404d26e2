/*
 * Maps payment gateways and flows to FormsOfPayment values, returning null for anything without a
 * counterpart.
 */
package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.Checkout.FormsOfPayment
import com.bravanex.checkout.data.model.payment.PaymentFlow
import com.bravanex.checkout.data.model.payment.PaymentGateway

/**
 * Only OttuPg and StcPay gateways map; a PayPal gateway gives null.
 */
fun PaymentGateway.asFormOfPayments(): FormsOfPayment? {
    return when (this) {
        is PaymentGateway.OttuPg -> FormsOfPayment.OttuPG
        is PaymentGateway.StcPay -> FormsOfPayment.StcPay
        else -> null
    }
}

fun PaymentFlow.asFormOfPayments(): FormsOfPayment? {
    return when (this) {
        PaymentFlow.STC_PAY -> FormsOfPayment.StcPay
        PaymentFlow.GOOGLE_PAY -> FormsOfPayment.GooglePay
        PaymentFlow.OTTU_PG -> FormsOfPayment.OttuPG
        PaymentFlow.REDIRECT -> FormsOfPayment.Redirect
        else -> null
    }
}
