/*
 * Wraps a flow of TransactionDetails so that each collect call subscribes to the source through a
 * new FetchTransactionDetailsFilterCollector, which applies the possibly null formsOfPayment list
 * fixed at construction to every emission.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.Checkout
import com.bravanex.checkout.data.model.payment.TransactionDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchTransactionDetailsFilterFlow(
    private val source: Flow<TransactionDetails>,
    private val formsOfPayment: List<Checkout.FormsOfPayment>?,
) : Flow<TransactionDetails> {
    override suspend fun collect(collector: FlowCollector<TransactionDetails>) {
        source.collect(FetchTransactionDetailsFilterCollector(collector, formsOfPayment))
    }
}
