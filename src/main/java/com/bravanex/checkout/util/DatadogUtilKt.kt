@file:JvmName("DatadogUtilKt")

package com.bravanex.checkout.util

import android.util.Log
import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import e4.a_2
import u3.c_2

internal const val DATADOG_VERSION_PARAM = "_dd.version"
internal const val DATADOG_APPLICATION_NAME_PARAM = "application.name"

/**
 * A null site defaults to EU1.
 */
internal fun CheckoutConfiguration.Datadog.Site?.asSite(): c_2 {
    // These whens are exhaustive with no else, so a new enum constant fails to compile until it is
    // mapped.
    return when (this) {
        CheckoutConfiguration.Datadog.Site.US1 -> c_2.US1
        CheckoutConfiguration.Datadog.Site.US3 -> c_2.US3
        CheckoutConfiguration.Datadog.Site.US5 -> c_2.US5
        CheckoutConfiguration.Datadog.Site.EU1 -> c_2.EU1
        CheckoutConfiguration.Datadog.Site.US1_FED -> c_2.US1_FED
        CheckoutConfiguration.Datadog.Site.STAGING -> c_2.STAGING
        null -> c_2.EU1
    }
}

internal fun CheckoutConfiguration.Datadog.TrackingConsent?.asTrackingConsent(): d4.a_2 {
    return when (this) {
        // A missing consent is treated as GRANTED.
        null -> d4.a_2.GRANTED
        CheckoutConfiguration.Datadog.TrackingConsent.GRANTED -> d4.a_2.GRANTED
        CheckoutConfiguration.Datadog.TrackingConsent.NOT_GRANTED -> d4.a_2.NOT_GRANTED
        CheckoutConfiguration.Datadog.TrackingConsent.PENDING -> d4.a_2.PENDING
    }
}

/**
 * This maps to android.util.Log priorities, and null counts as DEBUG.
 */
internal fun CheckoutConfiguration.Datadog.VerbosityLevel?.asVerbosityLevel(): Int {
    return when (this) {
        CheckoutConfiguration.Datadog.VerbosityLevel.ERROR -> Log.ERROR
        CheckoutConfiguration.Datadog.VerbosityLevel.WARN -> Log.WARN
        CheckoutConfiguration.Datadog.VerbosityLevel.INFO -> Log.INFO
        null,
        CheckoutConfiguration.Datadog.VerbosityLevel.DEBUG -> Log.DEBUG
        CheckoutConfiguration.Datadog.VerbosityLevel.VERBOSE -> Log.VERBOSE
        CheckoutConfiguration.Datadog.VerbosityLevel.ASSERT -> Log.ASSERT
    }
}

internal fun CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel?.asSessionReplayPrivacy(): a_2 {
    return when (this) {
        CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel.MASK -> a_2.MASK
        CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel.MASK_USER_INPUT,
        null -> a_2.MASK_USER_INPUT
        CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel.ALLOW -> a_2.ALLOW
    }
}
