/*
 * Wraps a flow of network redirect-payment responses so that collectors receive the data-layer
 * model, converting each value with asSubmitRedirectPayment.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.mapper.asSubmitRedirectPayment
import com.bravanex.checkout.data.model.payment.submit.SubmitRedirectPayment
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitRedirectPaymentResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitRedirectPaymentMapFlow(private val source: Flow<ApiSubmitRedirectPaymentResponse>) :
    Flow<SubmitRedirectPayment> {
    override suspend fun collect(collector: FlowCollector<SubmitRedirectPayment>) {
        // Every collect restarts the source, and values are mapped one at a time, in order, on the
        // collector's coroutine.
        source.collect { value -> collector.emit(value.asSubmitRedirectPayment()) }
    }
}
