/*
 * Adjusts each TransactionDetails before passing it on: cards go through applyFees with the whole
 * details and then mapCurrencies, while payment methods and payment services go through
 * mapCurrencies only.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.payment.TransactionDetails
import kotlinx.coroutines.flow.FlowCollector

class FetchTransactionDetailsFeesCollector<T>(
    private val downstream: FlowCollector<TransactionDetails>,
    private val repository: RepositoryImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val details = value as TransactionDetails
        val cards = details.cards
        // with(repository) brings RepositoryImpl's member extensions applyFees and mapCurrencies
        // into scope; applyFees receives the original details, not the processed copy.
        val processedCards = with(repository) { cards.applyFees(details).mapCurrencies() }
        // copy keeps every field of details except the three rebuilt lists unchanged.
        val transactionDetails = details.copy(
            cards = processedCards,
            paymentMethods = with(repository) { details.paymentMethods.mapCurrencies() },
            paymentServices = with(repository) { details.paymentServices.mapCurrencies() }
        )
        downstream.emit(transactionDetails)
    }
}
