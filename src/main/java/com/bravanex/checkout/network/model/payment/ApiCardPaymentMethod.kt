/*
 * Card payment method values, serialized by Moshi as "token" or "card".
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.Json

public enum class ApiCardPaymentMethod {
    @Json(name = "token")
    TOKEN,

    @Json(name = "card")
    CARD,
}
