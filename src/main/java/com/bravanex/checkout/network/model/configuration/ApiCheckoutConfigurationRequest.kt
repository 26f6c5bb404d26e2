/*
 * Pairs a merchant id with a platform string, read and written under snake_case JSON keys.
 */
package com.bravanex.checkout.network.model.configuration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCheckoutConfigurationRequest(
    @Json(name = "merchant_id") val merchantId: String,
    @Json(name = "platform") val platform: String,
)
