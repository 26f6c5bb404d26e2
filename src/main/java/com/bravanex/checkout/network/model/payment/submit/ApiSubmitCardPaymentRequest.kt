/*
 * Holds the JSON body for a card payment submission, with each property mapped to the snake_case
 * key in its @Json name.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.bravanex.checkout.network.model.payment.ApiCardPaymentMethod
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only cvvCode has a default (null), so cvv is the one key the body may leave out.
 */
@JsonClass(generateAdapter = true)
data class ApiSubmitCardPaymentRequest(
    @Json(name = "merchant_id")
    val merchantId: String,
    @Json(name = "session_id")
    val sessionId: String,
    @Json(name = "payment_method")
    val paymentMethod: ApiCardPaymentMethod,
    @Json(name = "token")
    val token: String,
    @Json(name = "cvv")
    val cvvCode: String? = null,
)
