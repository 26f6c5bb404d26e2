/*
 * Carries the server's reply to a card submission. Every property is nullable, so a key missing
 * from the JSON gives null instead of an error.
 */
package com.bravanex.checkout.network.model.websocket

import com.bravanex.checkout.network.model.payment.ApiPaymentOperation
import com.bravanex.checkout.network.model.payment.ApiTransactionResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter, Moshi looks up the adapter class named after this type with a JsonAdapter
 * suffix.
 */
@JsonClass(generateAdapter = true)
data class ApiSubmitCardResponseMessage(
    val status: ApiTransactionResponse.Status?,
    @Json(name = "session_id")
    val sessionId: String?,
    val message: String?,
    @Json(name = "order_no")
    val orderNumber: String?,
    val operation: ApiPaymentOperation?,
    @Json(name = "reference_number")
    val referenceNumber: String?,
    @Json(name = "redirect_url")
    val redirectUrl: String?
)
