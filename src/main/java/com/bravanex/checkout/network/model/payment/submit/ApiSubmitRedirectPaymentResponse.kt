/*
 * Models the reply to a redirect payment submission: an optional status, an optional redirect URL,
 * and the message property overridden from ApiResponse, which has no default.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.bravanex.checkout.network.model.ApiResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSubmitRedirectPaymentResponse(
    val status: Status? = null,
    @Json(name = "redirect_url")
    val redirectUrl: String? = null,
    @Json(name = "message")
    override var message: String?,
) : ApiResponse() {

    enum class Status {
        @Json(name = "success")
        SUCCESS,

        @Json(name = "canceled")
        CANCELED,

        @Json(name = "error")
        ERROR,
    }
}
