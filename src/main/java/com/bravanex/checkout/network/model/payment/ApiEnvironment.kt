/*
 * Environment values whose JSON names are the uppercase constant names.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.Json

enum class ApiEnvironment {
    @Json(name = "TEST")
    TEST,

    @Json(name = "PRODUCTION")
    PRODUCTION,
}
