/*
 * Converts ApiCheckoutConfiguration.Datadog to and from a JSON object of eight optional keys.
 * fromJson scans the keys and stores each recognised value in a local through the adapter for its
 * type. It skips unknown keys and builds the object after the closing brace. toJson writes all
 * eight keys under the same snake_case names in a fixed order. No key is required, and any key
 * that is absent or null yields a null property.
 */
package com.bravanex.checkout.network.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiCheckoutConfiguration_DatadogJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCheckoutConfiguration.Datadog>() {
    /**
     * The position of each name is its branch number in fromJson, app_id 0 through session_replay
     * 7; any other key gives -1, so inserting a name means renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "app_id",
        "client_token",
        "environment",
        "site",
        "tracking_consent",
        "verbosity_level",
        "session_sample_rate",
        "session_replay"
    )

    /**
     * Shared by app_id and client_token; the appId label only names the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "appId"
    )

    /**
     * Environment, Site, TrackingConsent and VerbosityLevel each get their own adapter from Moshi,
     * so how their JSON values are matched is decided there, not in this class.
     */
    private val nullableEnvironmentAdapter: JsonAdapter<ApiCheckoutConfiguration.Datadog.Environment?> =
        moshi.adapter(
            ApiCheckoutConfiguration.Datadog.Environment::class.java, emptySet(),
            "environment"
        )

    private val nullableSiteAdapter: JsonAdapter<ApiCheckoutConfiguration.Datadog.Site?> =
        moshi.adapter(
            ApiCheckoutConfiguration.Datadog.Site::class.java,
            emptySet(),
            "site"
        )

    private val nullableTrackingConsentAdapter: JsonAdapter<ApiCheckoutConfiguration.Datadog.TrackingConsent?> =
        moshi.adapter(
            ApiCheckoutConfiguration.Datadog.TrackingConsent::class.java, emptySet(),
            "trackingConsent"
        )

    private val nullableVerbosityLevelAdapter: JsonAdapter<ApiCheckoutConfiguration.Datadog.VerbosityLevel?> =
        moshi.adapter(
            ApiCheckoutConfiguration.Datadog.VerbosityLevel::class.java, emptySet(),
            "verbosityLevel"
        )

    /**
     * The boxed Float class is requested so a JSON null can be held as null rather than needing a
     * primitive value.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(), "sessionSampleRate"
    )

    private val nullableSessionReplayAdapter: JsonAdapter<ApiCheckoutConfiguration.Datadog.SessionReplay?> =
        moshi.adapter(
            ApiCheckoutConfiguration.Datadog.SessionReplay::class.java, emptySet(),
            "sessionReplay"
        )

    override fun fromJson(reader: JsonReader): ApiCheckoutConfiguration.Datadog {
        var appId: String? = null
        var clientToken: String? = null
        var environment: ApiCheckoutConfiguration.Datadog.Environment? = null
        var site: ApiCheckoutConfiguration.Datadog.Site? = null
        var trackingConsent: ApiCheckoutConfiguration.Datadog.TrackingConsent? = null
        var verbosityLevel: ApiCheckoutConfiguration.Datadog.VerbosityLevel? = null
        var sessionSampleRate: Float? = null
        var sessionReplay: ApiCheckoutConfiguration.Datadog.SessionReplay? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key listed twice is read twice, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> appId = nullableStringAdapter.fromJson(reader)
                1 -> clientToken = nullableStringAdapter.fromJson(reader)
                2 -> environment = nullableEnvironmentAdapter.fromJson(reader)
                3 -> site = nullableSiteAdapter.fromJson(reader)
                4 -> trackingConsent = nullableTrackingConsentAdapter.fromJson(reader)
                5 -> verbosityLevel = nullableVerbosityLevelAdapter.fromJson(reader)
                6 -> sessionSampleRate = nullableFloatAdapter.fromJson(reader)
                7 -> sessionReplay = nullableSessionReplayAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // This runs after skipName because the unmatched name was still pending after
                    // selectName; it consumes the value and leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every argument may be null; for example, an object holding only session_sample_rate
        // builds a Datadog whose other seven properties are null.
        return ApiCheckoutConfiguration.Datadog(
            appId = appId,
            clientToken = clientToken,
            environment = environment,
            site = site,
            trackingConsent = trackingConsent,
            verbosityLevel = verbosityLevel,
            sessionSampleRate = sessionSampleRate,
            sessionReplay = sessionReplay,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCheckoutConfiguration.Datadog?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eight names are written even when values are null; the writer's serializeNulls
        // setting decides whether those pairs survive.
        writer.beginObject()
        writer.name("app_id")
        nullableStringAdapter.toJson(writer, value.appId)
        writer.name("client_token")
        nullableStringAdapter.toJson(writer, value.clientToken)
        writer.name("environment")
        nullableEnvironmentAdapter.toJson(writer, value.environment)
        writer.name("site")
        nullableSiteAdapter.toJson(writer, value.site)
        writer.name("tracking_consent")
        nullableTrackingConsentAdapter.toJson(writer, value.trackingConsent)
        writer.name("verbosity_level")
        nullableVerbosityLevelAdapter.toJson(writer, value.verbosityLevel)
        writer.name("session_sample_rate")
        nullableFloatAdapter.toJson(writer, value.sessionSampleRate)
        writer.name("session_replay")
        nullableSessionReplayAdapter.toJson(writer, value.sessionReplay)
        writer.endObject()
    }

    /**
     * 54 is the label's exact length: 21 prefix characters, 32 for the nested class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ApiCheckoutConfiguration.Datadog").append(')')
    }
}
