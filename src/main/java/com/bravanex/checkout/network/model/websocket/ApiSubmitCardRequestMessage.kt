/*
 * Carries the card-submission request. @Json maps each property to a snake_case key, and
 * referenceNumber defaults to null.
 */
package com.bravanex.checkout.network.model.websocket

import com.squareup.moshi.Json

data class ApiSubmitCardRequestMessage(
    @Json(name = "client_type")
    val clientType: String,
    @Json(name = "merchant_id")
    val merchantId: String,
    @Json(name = "reference_number")
    val referenceNumber: String? = null
)
