/*
 * Holds a saved payment card from the checkout API. Moshi decodes it with @Json mapping snake_case
 * keys, and kotlinx.parcelize makes it Parcelable.
 */
package com.bravanex.checkout.network.model.payment

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Properties without a question mark, such as brand, token and both URLs, must be present and
 * non-null in the JSON, or Moshi's generated adapter throws.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ApiCard(
    @Json(name = "customer_id") val customerId: String?,
    val brand: String,
    @Json(name = "name_on_card") val nameOnCard: String?,
    val number: String,
    @Json(name = "expiry_month") val expiryMonth: String,
    @Json(name = "expiry_year") val expiryYear: String,
    val token: String,
    @Json(name = "is_preferred") val isPreferred: Boolean,
    @Json(name = "is_expired") val isExpired: Boolean,
    @Json(name = "pg_code") val pgCode: String,
    @Json(name = "pg") val paymentGateway: ApiPaymentGateway?,
    @Json(name = "cvv_required") val cvvRequired: Boolean,
    @Json(name = "delete_url") val deleteUrl: String,
    @Json(name = "submit_url") val submitUrl: String
) : Parcelable
