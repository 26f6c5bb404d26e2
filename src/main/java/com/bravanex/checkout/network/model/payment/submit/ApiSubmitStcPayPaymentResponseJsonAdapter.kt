/*
 * Converts between JSON objects with message and detail keys and ApiSubmitStcPayPaymentResponse.
 * fromJson builds the response from message, then sets detail only if its key was read. toJson
 * writes both names.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiSubmitStcPayPaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSubmitStcPayPaymentResponse>() {
  /**
   * The index order here matches the when branches: 0 is message and 1 is detail.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "detail")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ApiSubmitStcPayPaymentResponse").append(')') }

  override fun fromJson(reader: JsonReader): ApiSubmitStcPayPaymentResponse {
    var message: String? = null
    var detail: String? = null
    // Separates a missing detail key from an explicit null, so that only a present key, even one
    // holding null, overwrites detail.
    var detail_IsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          detail = nullableStringAdapter.fromJson(reader)
          detail_IsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // detail is not a constructor parameter of this class, so it is assigned on the built
    // instance.
    return ApiSubmitStcPayPaymentResponse(
        message = message
    ).apply {
      if (detail_IsSet) {
        this.detail = detail
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiSubmitStcPayPaymentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") 
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.endObject()
  }
}
