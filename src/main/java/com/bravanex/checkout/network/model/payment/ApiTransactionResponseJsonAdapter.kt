/*
 * Converts ApiTransactionResponse to and from JSON objects with Moshi, handing each field to a
 * nullable adapter that is fetched once from the Moshi instance when the adapter is built. toJson
 * writes all thirteen keys in a fixed order. fromJson matches incoming keys against the options
 * table and gathers the values into locals. It then builds the object from twelve of them and
 * assigns detail afterwards. Every field accepts null, so a constructor key absent from the input
 * becomes a null argument.
 */
package com.bravanex.checkout.network.model.payment

import com.bravanex.checkout.network.model.payment.ApiTransactionResponse.Status
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class ApiTransactionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiTransactionResponse>() {
  /**
   * Key order here fixes the indexes returned by selectName in fromJson, so 0 is status and 12 is
   * detail; reordering this list means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "session_id",
      "message", "order_no", "operation", "reference_number", "redirect_url", "form_of_payment",
      "challenge_occurred", "html", "ws_url", "payment_gateway_info", "detail")

  private val nullableStatusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
      emptySet(), "status")

  /**
   * One String adapter serves all nine string fields; the sessionId name passed here only labels
   * it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sessionId")

  private val nullableApiPaymentOperationAdapter: JsonAdapter<ApiPaymentOperation?> =
      moshi.adapter(ApiPaymentOperation::class.java, emptySet(), "operation")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "challengeOccurred")

  private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
      emptySet(), "paymentGatewayInfo")

  override fun toJson(writer: JsonWriter, value_: ApiTransactionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, and each property goes through its
    // nullable adapter, so a null property is passed to the writer as a null value rather than
    // being dropped here.
    writer.beginObject()
    writer.name("status")
    nullableStatusAdapter.toJson(writer, value_.status)
    writer.name("session_id")
    nullableStringAdapter.toJson(writer, value_.sessionId)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("order_no")
    nullableStringAdapter.toJson(writer, value_.orderNumber)
    writer.name("operation")
    nullableApiPaymentOperationAdapter.toJson(writer, value_.operation)
    writer.name("reference_number")
    nullableStringAdapter.toJson(writer, value_.referenceNumber)
    writer.name("redirect_url")
    nullableStringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("form_of_payment")
    nullableStringAdapter.toJson(writer, value_.formOfPayment)
    writer.name("challenge_occurred")
    nullableBooleanAdapter.toJson(writer, value_.challengeOccurred)
    writer.name("html")
    nullableStringAdapter.toJson(writer, value_.html)
    writer.name("ws_url")
    nullableStringAdapter.toJson(writer, value_.wsUrl)
    writer.name("payment_gateway_info")
    nullableJSONObjectAdapter.toJson(writer, value_.paymentGatewayInfo)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.endObject()
  }

  /**
   * Every local starts as null and is overwritten by each matching key, so a repeated key keeps
   * its last value.
   */
  override fun fromJson(reader: JsonReader): ApiTransactionResponse {
    // Records whether a detail key appeared at all, even with a null value, because detail is
    // assigned after construction rather than passed to the constructor.
    var detailIsSet = false
    reader.beginObject()
    var status: Status? = null
    var sessionId: String? = null
    var message: String? = null
    var orderNumber: String? = null
    var operation: ApiPaymentOperation? = null
    var referenceNumber: String? = null
    var redirectUrl: String? = null
    var formOfPayment: String? = null
    var challengeOccurred: Boolean? = null
    var html: String? = null
    var wsUrl: String? = null
    var paymentGatewayInfo: JSONObject? = null
    var detail: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = nullableStatusAdapter.fromJson(reader)
        1 -> sessionId = nullableStringAdapter.fromJson(reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        3 -> orderNumber = nullableStringAdapter.fromJson(reader)
        4 -> operation = nullableApiPaymentOperationAdapter.fromJson(reader)
        5 -> referenceNumber = nullableStringAdapter.fromJson(reader)
        6 -> redirectUrl = nullableStringAdapter.fromJson(reader)
        7 -> formOfPayment = nullableStringAdapter.fromJson(reader)
        8 -> challengeOccurred = nullableBooleanAdapter.fromJson(reader)
        9 -> html = nullableStringAdapter.fromJson(reader)
        10 -> wsUrl = nullableStringAdapter.fromJson(reader)
        11 -> paymentGatewayInfo = nullableJSONObjectAdapter.fromJson(reader)
        12 -> {
          detail = nullableStringAdapter.fromJson(reader)
          detailIsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = ApiTransactionResponse(
        status = status,
        sessionId = sessionId,
        message = message,
        orderNumber = orderNumber,
        operation = operation,
        referenceNumber = referenceNumber,
        redirectUrl = redirectUrl,
        formOfPayment = formOfPayment,
        challengeOccurred = challengeOccurred,
        html = html,
        wsUrl = wsUrl,
        paymentGatewayInfo = paymentGatewayInfo
    )
    // Only a detail key that was present overwrites the property. For example, input without
    // detail keeps whatever detail holds after construction, while a detail key with value null
    // sets it to null.
    if (detailIsSet) {
      result.detail = detail
    }
    return result
  }

  /**
   * A capacity of 44 equals the label length: 21 for GeneratedJsonAdapter(, 22 for the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ApiTransactionResponse").append(')')
  }
}
