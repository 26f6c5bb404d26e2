/*
 * Maps each transaction type constant to the lowercase string that Moshi reads and writes for it.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.Json

enum class ApiTransactionType {
  @Json(name = "e_commerce")
  E_COMMERCE,
  @Json(name = "payment_request")
  PAYMENT_REQUEST,
  @Json(name = "sandbox")
  SANDBOX,
  @Json(name = "production")
  PRODUCTION,
}
