package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.Json

internal enum class ApiPaymentOperation {
    @Json(name = "purchase")
    PURCHASE,

    @Json(name = "authorize")
    AUTHORIZE
}
