/*
 * Converts ApiCheckoutConfigurationRequest to and from a JSON object whose merchant_id and
 * platform keys are both required strings. fromJson throws if either is null or absent, and toJson
 * writes both in a fixed order.
 */
package com.bravanex.checkout.network.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiCheckoutConfigurationRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCheckoutConfigurationRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "merchant_id", "platform"
    )

    /**
     * One String adapter serves both properties; JSON null still comes back as null, so each read
     * below checks for it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "merchantId")

    override fun fromJson(reader: JsonReader): ApiCheckoutConfigurationRequest {
        var merchantId: String? = null
        var platform: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once, and the message carries the Kotlin name, the
                // JSON name and the reader path.
                0 -> merchantId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchantId",
                    "merchant_id", reader)
                1 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                    "platform", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws a missing-property error; if
        // both keys are missing, merchant_id is reported first because its argument is evaluated
        // first.
        return ApiCheckoutConfigurationRequest(
            merchantId = merchantId ?: throw Util.missingProperty("merchantId", "merchant_id",
                reader),
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCheckoutConfigurationRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("merchant_id")
        stringAdapter.toJson(writer, value.merchantId)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.endObject()
    }

    /**
     * 53 is the label's exact length: 21 prefix characters, 31 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("ApiCheckoutConfigurationRequest").append(')')
    }
}
