/*
 * Response to a payment submit call whose nullable, mutable message overrides the one declared on
 * ApiResponse.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.bravanex.checkout.network.model.ApiResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSubmitStcPayPaymentResponse(

  @Json(name = "message")
  override var message: String?
) : ApiResponse()
