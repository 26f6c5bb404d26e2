/*
 * Narrows payment methods, saved cards and payment items to what a checkout may offer. filterBy
 * removes STC Pay methods when any given service is already STC Pay. filteredCards and
 * filteredPaymentItem apply the caller's forms-of-payment list, where null means no restriction.
 * filteredPaymentItem also drops wallet flows and gateways treated as unsupported.
 */
package com.bravanex.checkout.data.filter

import com.bravanex.checkout.Checkout
import com.bravanex.checkout.data.mapper.asFormOfPayments
import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.PaymentFlow
import com.bravanex.checkout.data.model.payment.PaymentGateway
import com.bravanex.checkout.data.model.payment.PaymentItem
import com.bravanex.checkout.data.model.payment.PaymentMethod
import com.bravanex.checkout.data.model.payment.PaymentService

fun List<PaymentMethod>.filterBy(paymentServices: List<PaymentService>): List<PaymentMethod> {
    // For example, if one service has the STC_PAY flow, every STC Pay method is removed; if none
    // does, the list comes back unchanged.
    val oneOfServicesRequireDistinctPaymentItem = paymentServices.any {
        it.shouldRequireDistinctPaymentItem()
    }

    return filterNot { method ->
        method.shouldRequireDistinctPaymentItem() && oneOfServicesRequireDistinctPaymentItem
    }
}

fun List<Card>.filteredCards(
    formsOfPayment: List<Checkout.FormsOfPayment>?,
): List<Card> {
    // Cards are kept only when the list is null or includes TokenPay, so [OttuPG] yields an empty
    // list.
    return if (formsOfPayment != null && !formsOfPayment.contains(Checkout.FormsOfPayment.TokenPay)) emptyList() else this
}

fun <I : PaymentItem> List<I>.filteredPaymentItem(
    formsOfPayment: List<Checkout.FormsOfPayment>?,
): List<I> = filter { item ->
    val formOfPayment =
        item.paymentGateway?.asFormOfPayments() ?: item.flow?.asFormOfPayments()
    // The gateway's mapping wins and the flow is the fallback. An item mapping to null from both
    // is kept only when formsOfPayment is null, because contains(null) is false here.
    val includedByConfiguration = formsOfPayment?.contains(formOfPayment) ?: true

    !item.isUnsupported() && includedByConfiguration
}

private fun PaymentItem.isUnsupported(): Boolean = when {
    // These checks apply before the configuration, so a GOOGLE_PAY item is dropped even when
    // GooglePay is listed.
    flow == PaymentFlow.APPLE_PAY || flow == PaymentFlow.GOOGLE_PAY || flow == PaymentFlow.URPAY || flow == PaymentFlow.SAMSUNG_PAY -> true
    paymentGateway is PaymentGateway.URPay -> true
    paymentGateway is PaymentGateway.PayPal -> true
    else -> false
}

private fun PaymentItem.shouldRequireDistinctPaymentItem() =
    flow == PaymentFlow.STC_PAY || paymentGateway is PaymentGateway.StcPay
