/*
 * Post-processes each TransactionResponse before it reaches the downstream collector: a response
 * whose status is ThreeDS is copied with its html passed through WebViewUtil.wrapHtml, and any
 * other response is forwarded as is.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.util.WebViewUtil
import kotlinx.coroutines.flow.FlowCollector

class SubmitCardPaymentHtmlCollector<T>(
    private val downstream: FlowCollector<TransactionResponse>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            with(value as TransactionResponse) {
                // 3DS responses carry raw HTML that is wrapped for display in a WebView
                if (value.status == TransactionResponse.Status.ThreeDS) {
                    // A null html stays null, since let runs only on a non-null value.
                    copy(
                        html = value.html?.let { WebViewUtil.wrapHtml(it) }
                    )
                } else {
                    this
                }
            }
        )
    }
}
