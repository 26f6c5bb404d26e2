/*
 * Request body for submitting a payment, in which session_id, customer_phone and save_card are
 * required and pg_code may be null.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSubmitStcPayPaymentRequest(

  @Json(name = "pg_code")
  val pgCode: String?,

  @Json(name = "session_id")
  val sessionId: String,

  @Json(name = "customer_phone")
  val customerPhone: String,

  @Json(name = "save_card")
  val saveCard: Boolean
)
