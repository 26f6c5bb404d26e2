/*
 * Wraps a flow of ApiSubmitStcPayPaymentResponse values so that collectors receive
 * SubmitStcPayPayment, converting each one with asSubmitStcPayPayment.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.mapper.asSubmitStcPayPayment
import com.bravanex.checkout.data.model.payment.submit.SubmitStcPayPayment
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitStcPayPaymentResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitStcPayPaymentMapFlow(private val source: Flow<ApiSubmitStcPayPaymentResponse>) :
    Flow<SubmitStcPayPayment> {
    override suspend fun collect(collector: FlowCollector<SubmitStcPayPayment>) {
        // The source is collected afresh for every collector, and an exception from the source or
        // the mapper is thrown to the caller of collect.
        source.collect { value -> collector.emit(value.asSubmitStcPayPayment()) }
    }
}
