/*
 * Gathers nine nullable fields. None of them has a default, so every constructor call must pass
 * all nine, even when a value is null.
 */
package com.bravanex.checkout.data.model.result

data class TransactionResult(
    val status: Status?,
    val sessionId: String?,
    val message: String?,
    val orderNo: String?,
    val operation: String?,
    val formOfPayment: String?,
    val referenceNumber: String?,
    val challengeOccurred: Boolean?,
    val redirectUrl: String?,
) {
    /**
     * Has the same three values as SubmitRedirectPayment.Status but is a separate type, so
     * converting between the two needs an explicit mapping.
     */
    enum class Status {
        SUCCESS, CANCELED, ERROR
    }
}
