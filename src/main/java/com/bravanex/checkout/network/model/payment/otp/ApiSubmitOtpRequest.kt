/*
 * Holds a session id and an otp value, serialized under the keys session_id and otp. Both values
 * must be non-null.
 */
package com.bravanex.checkout.network.model.payment.otp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSubmitOtpRequest(
    @Json(name = "session_id") val sessionId: String,
    @Json(name = "otp") val otp: String
)
