/*
 * Wraps a flow of TransactionDetails so that each collect call subscribes to the source through a
 * new FetchTransactionDetailsFeesCollector, sharing the one RepositoryImpl whose fee and currency
 * helpers it calls.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.payment.TransactionDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchTransactionDetailsFeesFlow(
    private val source: Flow<TransactionDetails>,
    private val repository: RepositoryImpl,
) : Flow<TransactionDetails> {
    override suspend fun collect(collector: FlowCollector<TransactionDetails>) {
        source.collect(FetchTransactionDetailsFeesCollector(collector, repository))
    }

}
