/*
 * Wraps a flow of ApiTransactionResponse values so that collectors receive TransactionResponse,
 * converting each one with asTransactionResponse in source order.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.mapper.asTransactionResponse
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.network.model.payment.ApiTransactionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitStcPayOtpMapFlow(private val source: Flow<ApiTransactionResponse>) :
    Flow<TransactionResponse> {
    override suspend fun collect(collector: FlowCollector<TransactionResponse>) {
        // Nothing is buffered, so each emit suspends until the downstream collector has handled
        // the mapped value.
        source.collect { value -> collector.emit(value.asTransactionResponse()) }
    }
}
