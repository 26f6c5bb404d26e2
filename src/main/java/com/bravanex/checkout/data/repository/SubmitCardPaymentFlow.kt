/*
 * Wraps a flow of network transaction responses so that each collect call subscribes to the source
 * through a new SubmitCardPaymentCollector, which maps every emission to a domain
 * TransactionResponse.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.network.model.payment.ApiTransactionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitCardPaymentFlow(
    private val source: Flow<ApiTransactionResponse>,
) : Flow<TransactionResponse> {
    override suspend fun collect(collector: FlowCollector<TransactionResponse>) {
        source.collect(SubmitCardPaymentCollector(collector))
    }
}
