package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.payment.TransactionDetails
import kotlinx.coroutines.flow.FlowCollector

internal class FetchTransactionDetailsFeesCollector<T>(
    private val downstream: FlowCollector<TransactionDetails>,
    private val repository: RepositoryImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val details = value as TransactionDetails
        val cards = details.cards
        // Fees are applied to the cards before their currencies are mapped; methods and services
        // get currency mapping only.
        val processedCards = repository.mapCurrencies(repository.applyFees(cards, details))
        // All other fields are copied from details unchanged.
        val transactionDetails = details.copy(
            cards = processedCards,
            paymentMethods = repository.mapCurrencies(details.paymentMethods),
            paymentServices = repository.mapCurrencies(details.paymentServices)
        )
        downstream.emit(transactionDetails)
    }
}
