/*
 * Carries an optional redirect URL, status, message, MIME type and encoding, and every field
 * defaults to null when it is omitted.
 */
package com.bravanex.checkout.data.model.payment.submit

data class SubmitRedirectPayment(
    val redirectUrl: String? = null,
    val status: Status? = null,
    val message: String? = null,
    val mimeType: String? = null,
    val encoding: String? = null
) {
    /**
     * A null status means no value was set.
     */
    enum class Status {
        SUCCESS, CANCELED, ERROR
    }
}
