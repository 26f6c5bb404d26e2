/*
 * Turns a domain TransactionResponse into two outbound shapes: a snake_case JSONObject and a
 * TransactionResult, copying fields across and carrying enums by their constant names.
 */
package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.result.TransactionResult

import org.json.JSONObject

/**
 * Converts apiTransaction response [TransactionResponse] to jsonObject.
 */
fun TransactionResponse.asJsonObject() = JSONObject().apply {
    // putOpt skips a null value, so a missing field leaves its key out of the JSON rather than
    // writing null; enums are written as their name strings.
    putOpt("status", status?.name)
    putOpt("session_id", sessionId)
    putOpt("message", message)
    // The key is order_no, not the property name orderNumber, so readers of this JSON must use
    // these snake_case keys.
    putOpt("order_no", orderNumber)
    putOpt("operation", operation?.name)
    putOpt("form_of_payment", formOfPayment)
    putOpt("challenge_occurred", challengeOccurred)
    putOpt("reference_number", referenceNumber)
    putOpt("redirect_url", redirectUrl)
    putOpt("payment_gateway_info", paymentGatewayInfo)
}

/**
 * Converts apiTransaction response [TransactionResponse] to domain [TransactionResult].
 */
fun TransactionResponse.asTransactionResult() = TransactionResult(
    status = status?.let { TransactionResult.Status.valueOf(it.name) },
    sessionId = sessionId,
    message = message,
    orderNo = orderNumber,
    operation = operation?.name,
    formOfPayment = formOfPayment,
    referenceNumber = referenceNumber,
    challengeOccurred = challengeOccurred,
    redirectUrl = redirectUrl
)
