/*
 * Reads and writes ApiSubmitOtpRequest as a two-key JSON object through a single non-null String
 * adapter. fromJson accepts the keys in any order and skips unknown ones. It fails with a
 * JsonDataException when either value is null or missing. toJson writes session_id, then otp.
 */
package com.bravanex.checkout.network.model.payment.otp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSubmitOtpRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSubmitOtpRequest>() {
  /**
   * Index 0 is session_id and index 1 is otp, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "otp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  override fun toJson(writer: JsonWriter, value_: ApiSubmitOtpRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session_id")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.name("otp")
    stringAdapter.toJson(writer, value_.otp)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ApiSubmitOtpRequest {
    var sessionId: String? = null
    var otp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, naming both the property and the JSON key, instead
        // of being stored as null.
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "session_id", reader)
        1 -> otp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otp", "otp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is reported as missing only after the whole object has been read;
    // with both keys absent, session_id is reported first.
    return ApiSubmitOtpRequest(
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
        otp = otp ?: throw Util.missingProperty("otp", "otp", reader)
    )
  }

  /**
   * The capacity 41 is the label length: 21 for the prefix, plus 19 for the type name, plus 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ApiSubmitOtpRequest").append(')')
  }
}
