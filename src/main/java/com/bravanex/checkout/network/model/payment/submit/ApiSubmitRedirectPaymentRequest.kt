/*
 * Holds the JSON body for a redirect payment submission; pg_code and channel are both required and
 * have no defaults.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSubmitRedirectPaymentRequest(
    @Json(name = "pg_code")
    val pgCode: String,
    @Json(name = "channel")
    val channel: String,
)
