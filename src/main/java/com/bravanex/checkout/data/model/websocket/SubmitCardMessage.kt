/*
 * Carries one submit-card update from the WebSocket; WebSocketClientImpl maps each response into
 * it, and every field may be null.
 */
package com.bravanex.checkout.data.model.websocket

import com.bravanex.checkout.data.model.payment.PaymentOperation
import com.bravanex.checkout.data.model.payment.TransactionResponse

data class SubmitCardMessage(
    val status: TransactionResponse.Status?,
    val sessionId: String?,
    val message: String?,
    val orderNumber: String?,
    val operation: PaymentOperation?,
    val referenceNumber: String?,
    val redirectUrl: String?,
) : SocketMessage()
