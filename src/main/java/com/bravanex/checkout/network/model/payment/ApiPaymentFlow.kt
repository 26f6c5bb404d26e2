/*
 * Payment flows, each mapped by @Json to a lowercase snake_case string such as "google_pay" or
 * "ottu_pg" in JSON.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.Json

enum class ApiPaymentFlow {
    @Json(name = "apple_pay")
    APPLE_PAY,

    @Json(name = "redirect")
    REDIRECT,

    @Json(name = "ottu_pg")
    OTTU_PG,

    @Json(name = "google_pay")
    GOOGLE_PAY,

    @Json(name = "stc_pay")
    STC_PAY,

    @Json(name = "urpay")
    URPAY,

    @Json(name = "samsung_pay")
    SAMSUNG_PAY,
}
