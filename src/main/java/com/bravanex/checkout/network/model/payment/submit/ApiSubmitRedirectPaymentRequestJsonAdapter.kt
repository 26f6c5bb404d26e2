/*
 * Converts ApiSubmitRedirectPaymentRequest to and from a JSON object with Moshi, using one String
 * adapter for both keys. fromJson accepts the keys in any order and skips unknown ones. It builds
 * the object only after the closing brace, so both values must have been seen by then.
 */
package com.bravanex.checkout.network.model.payment.submit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSubmitRedirectPaymentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSubmitRedirectPaymentRequest>() {
    private val options = JsonReader.Options.of("pg_code",
            "channel")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "pgCode")

    override fun fromJson(reader: JsonReader): ApiSubmitRedirectPaymentRequest {
        var pgCode: String? = null
        var channel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0 is pg_code and 1 is channel, following the order in options. -1 means an unlisted
            // key, which is skipped along with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws unexpectedNull, and a repeated key keeps the last value.
                    pgCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pgCode",
                            "pg_code", reader)
                }
                1 -> {
                    channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel",
                            "channel", reader)
                }
            }
        }
        reader.endObject()
        // With no defaults to honour, the plain constructor is used, and a missing key throws
        // missingProperty.
        return ApiSubmitRedirectPaymentRequest(pgCode = pgCode ?:
                        throw Util.missingProperty("pgCode", "pg_code", reader),
            channel = channel ?: throw Util.missingProperty("channel", "channel",
                    reader))
    }

    override fun toJson(writer: JsonWriter, value: ApiSubmitRedirectPaymentRequest?) {
        if (value == null) {
            // Null is refused; wrap this adapter with nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pg_code")
        stringAdapter.toJson(writer, value.pgCode)
        writer.name("channel")
        stringAdapter.toJson(writer, value.channel)
        writer.endObject()
    }

    /**
     * 53 is the 21 + 31 + 1 characters of the appended pieces.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("ApiSubmitRedirectPaymentRequest").append(')')
        }
}
