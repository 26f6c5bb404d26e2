package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.data.model.payment.PaymentOperation
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.websocket.SubmitCardMessage
import com.bravanex.checkout.network.model.websocket.ApiSubmitCardResponseMessage

/**
 * Converts [ApiSubmitCardResponseMessage] to domain [SubmitCardMessage]
 */
fun ApiSubmitCardResponseMessage.asSubmitCardMessage() = SubmitCardMessage(
    status = status?.name?.let { TransactionResponse.Status.valueOf(it) },
    sessionId = sessionId,
    message = message,
    orderNumber = orderNumber,
    operation = operation?.name?.let { PaymentOperation.valueOf(it) },
    referenceNumber = referenceNumber,
    redirectUrl = redirectUrl
)
