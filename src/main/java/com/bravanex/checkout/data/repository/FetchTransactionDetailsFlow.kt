/*
 * Turns a flow of network transaction details into domain TransactionDetails: each collect call
 * subscribes to the source with a new FetchTransactionDetailsCollector carrying the
 * isPreloadPayload flag.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchTransactionDetailsFlow(
    private val source: Flow<ApiTransactionDetails>,
    private val isPreloadPayload: Boolean,
) : Flow<TransactionDetails> {
    override suspend fun collect(collector: FlowCollector<TransactionDetails>) {
        source.collect(FetchTransactionDetailsCollector(collector, isPreloadPayload))
    }
}
