/*
 * Maps each network transaction-details value to the domain TransactionDetails with
 * asTransactionDetails, passing the isPreloadPayload flag fixed at construction, then emits the
 * result to the downstream collector.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.mapper.asTransactionDetails
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import kotlinx.coroutines.flow.FlowCollector

class FetchTransactionDetailsCollector<T>(
    private val downstream: FlowCollector<TransactionDetails>,
    private val isPreloadPayload: Boolean,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as ApiTransactionDetails).asTransactionDetails(isPreloadPayload))
    }
}
