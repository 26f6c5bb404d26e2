/*
 * Converts between JSON objects and ApiSubmitStcPayPaymentRequest. fromJson reads the four keys in
 * any order into nullable locals and skips unknown names. It then builds the request, throwing if
 * session_id, customer_phone or save_card never appeared; an explicit null for any of those throws
 * while reading. toJson writes every field under its JSON name.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSubmitStcPayPaymentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSubmitStcPayPaymentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pg_code", "session_id", "customer_phone",
      "save_card")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "pgCode")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "sessionId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "saveCard")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ApiSubmitStcPayPaymentRequest").append(')') }

  override fun fromJson(reader: JsonReader): ApiSubmitStcPayPaymentRequest {
    var pgCode: String? = null
    var sessionId: String? = null
    var customerPhone: String? = null
    // Kept nullable so that a save_card key that never appeared can be told apart from false.
    var saveCard: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pgCode = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          // An explicit null for a required key fails here through unexpectedNull; a repeated key
          // simply overwrites the earlier value.
          sessionId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("sessionId", "session_id", reader)
        }
        2 -> {
          customerPhone = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("customerPhone", "customer_phone", reader)
        }
        3 -> {
          saveCard = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saveCard",
              "save_card", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys never seen leave their locals null and fail through missingProperty, while pgCode may
    // stay null; for example, {"session_id":"a","save_card":true} fails on customerPhone.
    return ApiSubmitStcPayPaymentRequest(
        pgCode = pgCode,
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
        customerPhone = customerPhone ?: throw Util.missingProperty("customerPhone", "customer_phone",
            reader),
        saveCard = saveCard ?: throw Util.missingProperty("saveCard", "save_card", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiSubmitStcPayPaymentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") 
    }
    writer.beginObject()
    writer.name("pg_code")
    // A null pgCode goes to the nullable adapter, and whether the name is then written with null
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.pgCode)
    writer.name("session_id")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("customer_phone")
    stringAdapter.toJson(writer, value_.customerPhone)
    writer.name("save_card")
    booleanAdapter.toJson(writer, value_.saveCard)
    writer.endObject()
  }
}
