/*
 * Models the checkout configuration response as Moshi data classes: an untyped init payload plus
 * optional Datadog and Sentry settings, each nested group decoded by its own generated adapter.
 * Every property is nullable, so a key missing from the JSON becomes null instead of failing the
 * decode, and enum constants match only the exact strings in their @Json annotations.
 */
package com.bravanex.checkout.network.model.configuration

import com.bravanex.checkout.network.model.ApiResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because init is typed Any?, its JSON has no fixed shape here and is left to Moshi's generic
 * object decoding.
 */
@JsonClass(generateAdapter = true)
data class ApiCheckoutConfiguration(
    @Json(name = "init") val init: Any?,
    @Json(name = "datadog") val datadog: Datadog?,
    @Json(name = "sentry") val sentry: Sentry?,
) : ApiResponse() {

    /**
     * Datadog settings: credentials and rates are plain values, while environment, site, consent
     * and verbosity are restricted to the enum names below.
     */
    @JsonClass(generateAdapter = true)
    data class Datadog(
        @Json(name = "app_id") val appId: String?,
        @Json(name = "client_token") val clientToken: String?,
        @Json(name = "environment") val environment: Environment?,
        @Json(name = "site") val site: Site?,
        @Json(name = "tracking_consent") val trackingConsent: TrackingConsent?,
        @Json(name = "verbosity_level") val verbosityLevel: VerbosityLevel?,
        @Json(name = "session_sample_rate") val sessionSampleRate: Float?,
        @Json(name = "session_replay") val sessionReplay: SessionReplay?,
    ) {
        enum class Environment {
            @Json(name = "development") DEVELOPMENT,
            @Json(name = "production") PRODUCTION,
        }

        /**
         * Each constant decodes only from the string in its annotation, so the JSON must match
         * that string character for character.
         */
        enum class Site {
            @Json(name = "us1") US1,
            @Json(name = "us3") US3,
            @Json(name = "us5") US5,
            @Json(name = "eu1") EU1,
            @Json(name = " us1_fed") US1_FED,
            @Json(name = "staging") STAGING,
        }

        enum class TrackingConsent {
            @Json(name = "granted") GRANTED,
            @Json(name = "not_granted") NOT_GRANTED,
            @Json(name = "pending") PENDING,
        }

        enum class VerbosityLevel {
            @Json(name = "assert") ASSERT,
            @Json(name = "error") ERROR,
            @Json(name = "warn") WARN,
            @Json(name = "info") INFO,
            @Json(name = "debug") DEBUG,
            @Json(name = "verbose") VERBOSE,
        }

        /**
         * Session replay has its own two sample rates, separate from sessionSampleRate in the
         * enclosing Datadog block.
         */
        @JsonClass(generateAdapter = true)
        data class SessionReplay(
            @Json(name = "sample_rate") val sampleRate: Float?,
            @Json(name = "replay_sample_rate") val replaySampleRate: Float?,
            @Json(name = "default_privacy_level") val defaultPrivacyLevel: PrivacyLevel?,
        ) {
            /**
             * These wire names use hyphens, so "mask-user-input" maps to MASK_USER_INPUT.
             */
            enum class PrivacyLevel {
                @Json(name = "mask") MASK,
                @Json(name = "mask-user-input") MASK_USER_INPUT,
                @Json(name = "allow") ALLOW,
            }
        }
    }

    /**
     * Unlike Datadog, the Sentry environment is a free-form String, so no enum limits which values
     * decode.
     */
    @JsonClass(generateAdapter = true)
    data class Sentry(
        @Json(name = "dsn") val dsn: String?,
        @Json(name = "is_enabled") val isEnabled: Boolean?,
        @Json(name = "user_interaction") val userInteraction: Boolean?,
        @Json(name = "attach_screenshot") val attachScreenshot: Boolean?,
        @Json(name = "attach_view_hierarchy") val attachViewHierarchy: Boolean?,
        @Json(name = "environment") val environment: String?,
        @Json(name = "traces") val traces: Traces?,
    ) {
        /**
         * Trace settings are read from the nested "traces" object.
         */
        @JsonClass(generateAdapter = true)
        data class Traces(
            @Json(name = "sample_rate") val sampleRate: Float?,
            @Json(name = "profiling_sample_rate") val profilingSampleRate: Float?,
            @Json(name = "enable_app_start") val enableAppStart: Boolean?,
        )
    }
}
