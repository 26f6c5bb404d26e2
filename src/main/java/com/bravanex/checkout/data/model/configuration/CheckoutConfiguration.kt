/*
 * Holds checkout monitoring settings as immutable value types: an untyped init value plus optional
 * Datadog and Sentry blocks, each with its own nested types. Every property is nullable, so any
 * missing setting stays null rather than failing construction.
 */
package com.bravanex.checkout.data.model.configuration

import com.squareup.moshi.JsonClass

/**
 * init is typed Any?, so its shape isn't checked here, and callers must inspect or cast it
 * themselves.
 */
data class CheckoutConfiguration(
    val init: Any?,
    val datadog: Datadog?,
    val sentry: Sentry?,
) {

    data class Datadog(
        val appId: String?,
        val clientToken: String?,
        val environment: Environment?,
        val site: Site?,
        val trackingConsent: TrackingConsent?,
        val verbosityLevel: VerbosityLevel?,
        val sessionSampleRate: Float?,
        val sessionReplay: SessionReplay?,
    ) {
        enum class Environment {
            DEVELOPMENT,
            PRODUCTION
        }

        /**
         * SessionReplay carries its own sample rates apart from the parent sessionSampleRate, and
         * no Float here has a range enforced.
         */
        data class SessionReplay(
            val sampleRate: Float?,
            val replaySampleRate: Float?,
            val defaultPrivacyLevel: PrivacyLevel?,
        ) {
            enum class PrivacyLevel {
                MASK, MASK_USER_INPUT, ALLOW
            }
        }

        enum class Site {
            US1, US3, US5, EU1, US1_FED, STAGING
        }

        enum class TrackingConsent {
            GRANTED, NOT_GRANTED, PENDING
        }

        enum class VerbosityLevel {
            ASSERT, ERROR, WARN, INFO, DEBUG, VERBOSE
        }
    }

    /**
     * environment here is a free-form String, unlike the Datadog Environment enum.
     */
    data class Sentry(
        val isEnabled: Boolean?,
        val userInteraction: Boolean?,
        val attachScreenshot: Boolean?,
        val attachViewHierarchy: Boolean?,
        val environment: String?,
        val traces: Traces?,
        val dsn: String?,
    ) {
        /**
         * Only Traces is annotated for Moshi code generation, which pairs it with
         * CheckoutConfiguration_Sentry_TracesJsonAdapter.
         */
        @JsonClass(generateAdapter = true)

        data class Traces(
            val profilingSampleRate: Float?,
            val enableAppStart: Boolean?,
            val sampleRate: Float?,
        )
    }
}
