/*
 * Holds a transaction's outcome: status, identifiers, redirectUrl, html, wsUrl and
 * paymentGatewayInfo as a JSONObject. Every field is nullable, so readers must handle absent
 * values.
 */
package com.bravanex.checkout.data.model.payment

import org.json.JSONObject

data class TransactionResponse(
    val status: Status?,
    val sessionId: String?,
    val message: String?,
    val orderNumber: String?,
    val operation: PaymentOperation?,
    val formOfPayment: String?,
    val challengeOccurred: Boolean?,
    val referenceNumber: String?,
    val redirectUrl: String?,
    val html: String?,
    val wsUrl: String?,
    val paymentGatewayInfo: JSONObject?
) {
    enum class Status {
        SUCCESS,
        CANCELED,
        ERROR,
        ThreeDS
    }
}
