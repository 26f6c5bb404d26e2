/*
 * Converts a JSON object to and from ApiCheckoutConfiguration, handing each of the five keys to an
 * adapter fetched once from Moshi at construction. fromJson gathers values in locals and builds
 * the object after the closing brace, and toJson writes the keys in a fixed order.
 */
package com.bravanex.checkout.network.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiCheckoutConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCheckoutConfiguration>() {
    /**
     * Each string's position is the index matched in fromJson, from init at 0 to message at 4;
     * unlisted keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "init", "datadog", "sentry", "detail", "message"
    )

    /**
     * init has no fixed type, so any JSON shape is kept as Moshi's plain Map, List, String, Double
     * or Boolean.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "init")

    private val nullableDatadogAdapter: JsonAdapter<ApiCheckoutConfiguration.Datadog?> =
        moshi.adapter(ApiCheckoutConfiguration.Datadog::class.java, emptySet(), "datadog")

    private val nullableSentryAdapter: JsonAdapter<ApiCheckoutConfiguration.Sentry?> =
        moshi.adapter(ApiCheckoutConfiguration.Sentry::class.java, emptySet(), "sentry")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "detail")

    override fun fromJson(reader: JsonReader): ApiCheckoutConfiguration {
        var `init`: Any? = null
        var datadog: ApiCheckoutConfiguration.Datadog? = null
        var sentry: ApiCheckoutConfiguration.Sentry? = null
        var detail: String? = null
        var message: String? = null
        // Each flag is set to 1 only when its key appears, so an absent key can be told apart from
        // an explicit null.
        var detailSet = 0
        var messageSet = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> `init` = nullableAnyAdapter.fromJson(reader)
                1 -> datadog = nullableDatadogAdapter.fromJson(reader)
                2 -> sentry = nullableSentryAdapter.fromJson(reader)
                3 -> {
                    detail = nullableStringAdapter.fromJson(reader)
                    detailSet = 1
                }
                4 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiCheckoutConfiguration(
            `init` = `init`,
            datadog = datadog,
            sentry = sentry,
        ).apply {
            // An absent key leaves the object's own detail value alone, while {"detail":null} sets
            // the flag and overwrites it with null.
            if (detailSet != 0) {
                this.detail = detail
            }
            if (messageSet != 0) {
                this.message = message
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiCheckoutConfiguration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names are written even for null values; Moshi then drops the pair unless the writer
        // serializes nulls.
        writer.beginObject()
        writer.name("init")
        nullableAnyAdapter.toJson(writer, value.`init`)
        writer.name("datadog")
        nullableDatadogAdapter.toJson(writer, value.datadog)
        writer.name("sentry")
        nullableSentryAdapter.toJson(writer, value.sentry)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value.detail)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    /**
     * 46 is the label's exact length: 21 prefix characters, 24 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ApiCheckoutConfiguration").append(')')
    }
}
