/*
 * Converts the traces block of the Sentry configuration between JSON and
 * ApiCheckoutConfiguration.Sentry.Traces. The keys are sample_rate, profiling_sample_rate and
 * enable_app_start. fromJson matches each key against options, passes the value to a Float or
 * Boolean adapter from Moshi, and builds Traces after the object closes. toJson emits the three
 * keys in the same order.
 */
package com.bravanex.checkout.network.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiCheckoutConfiguration_Sentry_TracesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCheckoutConfiguration.Sentry.Traces>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and those numbers must match fromJson's
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sample_rate",
            "profiling_sample_rate", "enable_app_start")

    /**
     * The boxed Float class lets a JSON null yield null, and both sample rates share this adapter.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "sampleRate")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "enableAppStart")

    /**
     * 60 is the label's exact length: 21 prefix characters, 38 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("ApiCheckoutConfiguration.Sentry.Traces").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiCheckoutConfiguration.Sentry.Traces {
        // A missing key leaves its property null, and a key given twice keeps the later value.
        var sampleRate: Float? = null
        var profilingSampleRate: Float? = null
        var enableAppStart: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sampleRate = nullableFloatAdapter.fromJson(reader)
                1 -> profilingSampleRate = nullableFloatAdapter.fromJson(reader)
                2 -> enableAppStart = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is dropped together with its value, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiCheckoutConfiguration.Sentry.Traces(
            sampleRate = sampleRate,
            profilingSampleRate = profilingSampleRate,
            enableAppStart = enableAppStart
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCheckoutConfiguration.Sentry.Traces?) {
        // A null Traces is rejected; wrapping the adapter with nullSafe is what allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null rate is passed to the delegate as null, and whether the key then appears depends
        // on the writer's serializeNulls setting.
        writer.name("sample_rate")
        nullableFloatAdapter.toJson(writer, value.sampleRate)
        writer.name("profiling_sample_rate")
        nullableFloatAdapter.toJson(writer, value.profilingSampleRate)
        writer.name("enable_app_start")
        nullableBooleanAdapter.toJson(writer, value.enableAppStart)
        writer.endObject()
    }
}
