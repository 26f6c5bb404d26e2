/*
 * Converts ApiCheckoutConfiguration.Datadog.SessionReplay to and from a JSON object of two
 * optional float rates and an optional privacy level. fromJson gathers known keys into locals and
 * ignores the rest, and toJson writes all three keys in a fixed order.
 */
package com.bravanex.checkout.network.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiCheckoutConfiguration_Datadog_SessionReplayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCheckoutConfiguration.Datadog.SessionReplay>() {
    /**
     * Indexes 0 to 2 here match the branches in fromJson; unknown keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sample_rate",
        "replay_sample_rate",
        "default_privacy_level"
    )

    /**
     * Shared by sample_rate and replay_sample_rate; the boxed Float lets a JSON null stay null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(), "sampleRate"
    )

    private val nullablePrivacyLevelAdapter: JsonAdapter<ApiCheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel?> =
        moshi.adapter(
            ApiCheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel::class.java, emptySet(),
            "defaultPrivacyLevel"
        )

    override fun fromJson(reader: JsonReader): ApiCheckoutConfiguration.Datadog.SessionReplay {
        var sampleRate: Float? = null
        var replaySampleRate: Float? = null
        var defaultPrivacyLevel: ApiCheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel? =
            null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an absent one leaves its local
            // null.
            when (reader.selectName(options)) {
                0 -> sampleRate = nullableFloatAdapter.fromJson(reader)
                1 -> replaySampleRate = nullableFloatAdapter.fromJson(reader)
                2 -> defaultPrivacyLevel = nullablePrivacyLevelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name was skipped first, so this consumes its value and leaves
                    // the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"sample_rate":0.5} yields sampleRate 0.5, with replaySampleRate and
        // defaultPrivacyLevel null.
        return ApiCheckoutConfiguration.Datadog.SessionReplay(
            sampleRate = sampleRate,
            replaySampleRate = replaySampleRate,
            defaultPrivacyLevel = defaultPrivacyLevel,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiCheckoutConfiguration.Datadog.SessionReplay?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every name is written even for null values; the writer's serializeNulls setting decides
        // whether such pairs appear.
        writer.beginObject()
        writer.name("sample_rate")
        nullableFloatAdapter.toJson(writer, value.sampleRate)
        writer.name("replay_sample_rate")
        nullableFloatAdapter.toJson(writer, value.replaySampleRate)
        writer.name("default_privacy_level")
        nullablePrivacyLevelAdapter.toJson(writer, value.defaultPrivacyLevel)
        writer.endObject()
    }

    /**
     * 68 is the label's exact length: 21 prefix characters, 46 for the nested class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(").append("ApiCheckoutConfiguration.Datadog.SessionReplay")
            .append(')')
    }
}
