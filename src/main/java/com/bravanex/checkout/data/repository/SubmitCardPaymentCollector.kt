/*
 * Maps each network transaction response to the domain TransactionResponse with
 * asTransactionResponse and emits it downstream; a value that is not an ApiTransactionResponse
 * makes the cast throw.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.mapper.asTransactionResponse
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.network.model.payment.ApiTransactionResponse
import kotlinx.coroutines.flow.FlowCollector

class SubmitCardPaymentCollector<T>(
    private val downstream: FlowCollector<TransactionResponse>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as ApiTransactionResponse).asTransactionResponse())
    }
}
