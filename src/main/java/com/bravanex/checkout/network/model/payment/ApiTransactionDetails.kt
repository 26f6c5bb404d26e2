/*
 * Holds the transaction response that a Moshi adapter builds from JSON, and it is Parcelable so
 * Android components can pass it to each other. The nested enums map lowercase wire strings to
 * constants.
 */
package com.bravanex.checkout.network.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.bravanex.checkout.network.model.ApiResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * With a generated adapter, a missing or null value for any non-nullable property, such as amount,
 * cards or state, makes parsing fail.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ApiTransactionDetails(
    val amount: String,
    val cards: List<ApiCard>,
    @Json(name = "customer_id") val customerId: String?,
    @Json(name = "customer_phone") val customerPhone: String?,
    @Json(name = "currency_code") val currencyCode: String,
    val language: Language,
    val operation: ApiPaymentOperation?,
    @Json(name = "payment_methods") val paymentMethods: List<ApiPaymentMethod>,
    @Json(name = "payment_services") val paymentServices: List<ApiPaymentService>,
    val response: ApiTransactionResponse?,
    val state: State,
    val type: ApiTransactionType,
    @Json(name = "is_amount_editable") val isAmountEditable: Boolean,
) : ApiResponse() {
    enum class Language {
        @Json(name = "en") EN,
        @Json(name = "ar") AR
    }

    /**
     * An unlisted state string makes parsing fail. Note that "cod" maps to CASH_ON_DELIVERY and
     * "invalided" keeps that spelling on the wire.
     */
    enum class State {
        @Json(name = "created") CREATED,
        @Json(name = "pending") PENDING,
        @Json(name = "attempted") ATTEMPTED,
        @Json(name = "authorized") AUTHORIZED,
        @Json(name = "paid") PAID,
        @Json(name = "failed") FAILED,
        @Json(name = "canceled") CANCELED,
        @Json(name = "expired") EXPIRED,
        @Json(name = "invalided") INVALIDED,
        @Json(name = "refunded") REFUNDED,
        @Json(name = "cod") CASH_ON_DELIVERY
    }
}
