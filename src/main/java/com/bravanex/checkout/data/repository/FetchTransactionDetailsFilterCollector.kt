/*
 * Narrows each TransactionDetails to the forms of payment given at construction: cards, payment
 * services and payment methods are each passed through the filter helpers, and a copy holding the
 * narrowed lists is emitted downstream.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.Checkout
import com.bravanex.checkout.data.filter.filterBy
import com.bravanex.checkout.data.filter.filteredCards
import com.bravanex.checkout.data.filter.filteredPaymentItem
import com.bravanex.checkout.data.model.payment.TransactionDetails
import kotlinx.coroutines.flow.FlowCollector

class FetchTransactionDetailsFilterCollector<T>(
    private val downstream: FlowCollector<TransactionDetails>,
    private val formsOfPayment: List<Checkout.FormsOfPayment>?,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val details = value as TransactionDetails
        // formsOfPayment may be null and is handed to the helpers unchanged, so filteredCards and
        // filteredPaymentItem decide what a null list means.
        val cards =
            details.cards.filteredCards(formsOfPayment)
        val paymentServices =
            details.paymentServices.filteredPaymentItem(formsOfPayment)
        // Payment methods are also narrowed down to the unfiltered payment services
        val paymentMethods = details.paymentMethods.filteredPaymentItem(formsOfPayment)
            .filterBy(details.paymentServices)
        // Fields other than cards, paymentMethods and paymentServices are carried over unchanged
        // by copy.
        downstream.emit(
            details.copy(
                cards = cards,
                paymentMethods = paymentMethods,
                paymentServices = paymentServices,
            )
        )
    }
}
