/*
 * Lists the two payment operations, which Moshi maps to lowercase JSON strings.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.Json

enum class ApiPaymentOperation {
    @Json(name = "purchase")
    PURCHASE,

    @Json(name = "authorize")
    AUTHORIZE
}
