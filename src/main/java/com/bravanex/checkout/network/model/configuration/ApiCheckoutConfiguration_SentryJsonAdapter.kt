/*
 * Converts the Sentry block of the checkout configuration between JSON and
 * ApiCheckoutConfiguration.Sentry, mapping snake_case keys such as is_enabled onto Kotlin
 * properties. fromJson reads the object one key at a time and matches each name against options.
 * It hands each value to a String, Boolean or Traces adapter taken from the shared Moshi instance,
 * and builds Sentry only after the object closes. toJson writes the same seven keys in the same
 * order.
 */
package com.bravanex.checkout.network.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiCheckoutConfiguration_SentryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCheckoutConfiguration.Sentry>() {
    /**
     * selectName returns a key's position in this list, so this order must stay in step with the
     * indexes 0 to 6 in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dsn", "is_enabled",
            "user_interaction", "attach_screenshot", "attach_view_hierarchy", "environment",
            "traces")

    /**
     * This one String adapter serves both dsn and environment.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "dsn")

    /**
     * The boxed Boolean class lets a JSON null come back as null, and this single adapter reads
     * all four flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isEnabled")

    private val nullableTracesAdapter: JsonAdapter<ApiCheckoutConfiguration.Sentry.Traces?> =
            moshi.adapter<ApiCheckoutConfiguration.Sentry.Traces?>(ApiCheckoutConfiguration.Sentry.Traces::class.java,
            emptySet(), "traces")

    /**
     * The capacity of 53 is the label's exact length: 21 characters of prefix, 31 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("ApiCheckoutConfiguration.Sentry").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiCheckoutConfiguration.Sentry {
        // Every field starts as null, so a key missing from the JSON leaves that property null,
        // and a repeated key keeps its last value.
        var dsn: String? = null
        var isEnabled: Boolean? = null
        var userInteraction: Boolean? = null
        var attachScreenshot: Boolean? = null
        var attachViewHierarchy: Boolean? = null
        var environment: String? = null
        var traces: ApiCheckoutConfiguration.Sentry.Traces? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dsn = nullableStringAdapter.fromJson(reader)
                1 -> isEnabled = nullableBooleanAdapter.fromJson(reader)
                2 -> userInteraction = nullableBooleanAdapter.fromJson(reader)
                3 -> attachScreenshot = nullableBooleanAdapter.fromJson(reader)
                4 -> attachViewHierarchy = nullableBooleanAdapter.fromJson(reader)
                5 -> environment = nullableStringAdapter.fromJson(reader)
                6 -> traces = nullableTracesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // A result of -1 means the key is not in options; dropping the value as well
                    // as the name leaves the reader on the next key, so unknown fields are ignored
                    // without error.
                    reader.skipValue()
                }
            }
        }
        // The loop runs until hasNext is false, which puts the reader at the closing brace that
        // endObject expects.
        reader.endObject()
        return ApiCheckoutConfiguration.Sentry(
            dsn = dsn,
            isEnabled = isEnabled,
            userInteraction = userInteraction,
            attachScreenshot = attachScreenshot,
            attachViewHierarchy = attachViewHierarchy,
            environment = environment,
            traces = traces
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCheckoutConfiguration.Sentry?) {
        // A null Sentry is rejected here, so callers holding a nullable value must use the
        // nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written with the same spelling and order as options, so fromJson maps output
        // from this method back to the same properties.
        writer.name("dsn")
        nullableStringAdapter.toJson(writer, value.dsn)
        writer.name("is_enabled")
        nullableBooleanAdapter.toJson(writer, value.isEnabled)
        writer.name("user_interaction")
        nullableBooleanAdapter.toJson(writer, value.userInteraction)
        writer.name("attach_screenshot")
        nullableBooleanAdapter.toJson(writer, value.attachScreenshot)
        writer.name("attach_view_hierarchy")
        nullableBooleanAdapter.toJson(writer, value.attachViewHierarchy)
        writer.name("environment")
        nullableStringAdapter.toJson(writer, value.environment)
        writer.name("traces")
        nullableTracesAdapter.toJson(writer, value.traces)
        writer.endObject()
    }
}
