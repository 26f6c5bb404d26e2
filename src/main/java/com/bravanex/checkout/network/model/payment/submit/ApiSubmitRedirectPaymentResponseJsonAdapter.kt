/*
 * Converts between JSON objects with the keys status, redirect_url, message and detail and
 * ApiSubmitRedirectPaymentResponse. fromJson reads the keys in any order. A bitmask records
 * whether status and redirect_url appeared. If both did, fromJson calls the plain constructor;
 * otherwise it uses a defaults-taking constructor found by reflection and cached. detail is
 * assigned after construction only when its key was read, and toJson writes all four names.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.bravanex.checkout.network.model.payment.submit.ApiSubmitRedirectPaymentResponse.Status
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSubmitRedirectPaymentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSubmitRedirectPaymentResponse>() {
  /**
   * selectName returns the index of the matched name in this list, so this order must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "redirect_url",
      "message", "detail")

  private val nullableStatusAdapter: JsonAdapter<Status?> =
      moshi.adapter(Status::class.java, emptySet(), "status")

  /**
   * One nullable String adapter serves redirect_url, message and detail; the redirectUrl name only
   * labels it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "redirectUrl")

  /**
   * Caches the reflective constructor lookup; concurrent first calls may each look it up, and
   * whichever result is stored is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ApiSubmitRedirectPaymentResponse>? = null

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ApiSubmitRedirectPaymentResponse").append(')') }

  override fun fromJson(reader: JsonReader): ApiSubmitRedirectPaymentResponse {
    var status: Status? = null
    var redirectUrl: String? = null
    var message: String? = null
    var detail: String? = null
    var detail_IsSet = false
    // Every bit starts set; bit 0 is cleared when status is read and bit 1 when redirect_url is
    // read, and in a Kotlin defaults constructor a set bit means the parameter takes its default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStatusAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          redirectUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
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
    // With both keys present the mask is -1 with bits 0 and 1 cleared, 0xFFFFFFFC; if only status
    // came the mask is 0xFFFFFFFE, so redirectUrl takes its default.
    val instance = if (mask == 0xFFFFFFFC.toInt()) {
      ApiSubmitRedirectPaymentResponse(
        status = status,
        redirectUrl = redirectUrl,
        message = message)
    } else {
      // Some defaulted values are missing, so use the synthetic defaults constructor
      val localConstructor: Constructor<ApiSubmitRedirectPaymentResponse> = constructorRef
              ?: ApiSubmitRedirectPaymentResponse::class.java.getDeclaredConstructor(Status::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
                      .also { constructorRef = it }
      localConstructor.newInstance(
        status,
        redirectUrl,
        message,
        mask,
        null)
    }
    // An absent detail key leaves the instance's own detail as constructed, while an explicit JSON
    // null still overwrites it with null.
    if (detail_IsSet) {
      instance.detail = detail
    }
    return instance
  }

  override fun toJson(writer: JsonWriter, value_: ApiSubmitRedirectPaymentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") 
    }
    writer.beginObject()
    writer.name("status")
    nullableStatusAdapter.toJson(writer, value_.status)
    writer.name("redirect_url")
    nullableStringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.endObject()
  }
}
