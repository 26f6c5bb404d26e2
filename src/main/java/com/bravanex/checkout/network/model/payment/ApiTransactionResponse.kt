/*
 * Holds the server's reply to a transaction step, read from JSON through Moshi and passable
 * between Android components as a Parcelable. Every property is nullable, so any key may be
 * absent. message overrides a var from ApiResponse, so it can be changed after parsing.
 */
package com.bravanex.checkout.network.model.payment

import com.bravanex.checkout.network.model.ApiResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

import org.json.JSONObject

@JsonClass(generateAdapter = true)
@Parcelize
data class ApiTransactionResponse(
  val status: Status?,
  @Json(name = "session_id") val sessionId: String?,
  @Json(name = "message") override var message: String?,
  @Json(name = "order_no") val orderNumber: String?,
  val operation: ApiPaymentOperation?,
  @Json(name = "reference_number") val referenceNumber: String?,
  @Json(name = "redirect_url") val redirectUrl: String?,
  @Json(name = "form_of_payment") val formOfPayment: String?,
  @Json(name = "challenge_occurred") val challengeOccurred: Boolean?,
  val html: String?,
  @Json(name = "ws_url") val wsUrl: String?,
  @Json(name = "payment_gateway_info") val paymentGatewayInfo: @RawValue JSONObject?
): ApiResponse() {
  /**
   * Maps the lowercase wire strings to constants. "3DS" maps to ThreeDS; a status string not
   * listed here makes enum parsing fail.
   */
  enum class Status {
    @Json(name = "success")
    SUCCESS,
    @Json(name = "canceled")
    CANCELED,
    @Json(name = "error")
    ERROR,
    @Json(name = "3DS")
    ThreeDS
  }
}
