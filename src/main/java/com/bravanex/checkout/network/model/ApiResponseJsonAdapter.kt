/*
 * Moshi adapter that writes an ApiResponse as one JSON object with both fields and reads one back
 * field by field. Reading builds a fresh ApiResponse and copies in only the known keys that
 * appeared, ignoring all others.
 */
package com.bravanex.checkout.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiResponse>() {
  /**
   * The order here sets what selectName returns: 0 for detail, 1 for message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("detail", "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "detail")

  public override fun toJson(writer: JsonWriter, value_: ApiResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ApiResponse {
    var detail: String? = null
    var message: String? = null
    var detail_set = false
    var message_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped along with their values, so {"detail":"x","code":5}
      // yields detail "x" and message null.
      when (reader.selectName(options)) {
        0 -> {
          detail = nullableStringAdapter.fromJson(reader)
          detail_set = true
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          message_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The result is always a plain ApiResponse, never a subclass, so no subclass override of
    // message takes part in decoding.
    val result = ApiResponse()
    if (detail_set) {
      result.detail = detail
    }
    if (message_set) {
      result.message = message
    }
    return result
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ApiResponse").append(')')
  }
}
