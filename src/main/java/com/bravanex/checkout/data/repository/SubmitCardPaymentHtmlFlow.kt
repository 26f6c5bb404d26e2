/*
 * Wraps a flow of TransactionResponse so that each collect call subscribes to the source through a
 * new SubmitCardPaymentHtmlCollector, which rewrites the html of ThreeDS responses.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.payment.TransactionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitCardPaymentHtmlFlow(
    private val source: Flow<TransactionResponse>
) : Flow<TransactionResponse> {
    override suspend fun collect(collector: FlowCollector<TransactionResponse>) {
        source.collect(SubmitCardPaymentHtmlCollector(collector))
    }
}
