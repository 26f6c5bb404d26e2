/*
 * Turns the checkout configuration's Datadog enums into the Datadog SDK's own types and
 * android.util.Log levels, with a default for null. Each when names every constant plus null, so
 * it needs no else branch, and a constant added to a configuration enum fails to compile until it
 * is mapped here.
 */
@file:JvmName("DatadogUtilKt")

package com.bravanex.checkout.util

import android.util.Log
import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import com.datadog.android.DatadogSite
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.sessionreplay.SessionReplayPrivacy

const val DATADOG_VERSION_PARAM = "_dd.version"
const val DATADOG_APPLICATION_NAME_PARAM = "application.name"

/**
 * An unset site falls back to EU1.
 */
fun CheckoutConfiguration.Datadog.Site?.asSite(): DatadogSite {
    return when (this) {
        CheckoutConfiguration.Datadog.Site.US1 -> DatadogSite.US1
        CheckoutConfiguration.Datadog.Site.US3 -> DatadogSite.US3
        CheckoutConfiguration.Datadog.Site.US5 -> DatadogSite.US5
        CheckoutConfiguration.Datadog.Site.EU1 -> DatadogSite.EU1
        CheckoutConfiguration.Datadog.Site.US1_FED -> DatadogSite.US1_FED
        CheckoutConfiguration.Datadog.Site.STAGING -> DatadogSite.STAGING
        null -> DatadogSite.EU1
    }
}

/**
 * An unset consent counts as granted.
 */
fun CheckoutConfiguration.Datadog.TrackingConsent?.asTrackingConsent(): TrackingConsent {
    return when (this) {
        null -> TrackingConsent.GRANTED
        CheckoutConfiguration.Datadog.TrackingConsent.GRANTED -> TrackingConsent.GRANTED
        CheckoutConfiguration.Datadog.TrackingConsent.NOT_GRANTED -> TrackingConsent.NOT_GRANTED
        CheckoutConfiguration.Datadog.TrackingConsent.PENDING -> TrackingConsent.PENDING
    }
}

/**
 * Returns an android.util.Log priority constant; unset means DEBUG.
 */
fun CheckoutConfiguration.Datadog.VerbosityLevel?.asVerbosityLevel(): Int {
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

/**
 * Unset privacy masks user input only.
 */
fun CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel?.asSessionReplayPrivacy(): SessionReplayPrivacy {
    return when (this) {
        CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel.MASK -> SessionReplayPrivacy.MASK
        CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel.MASK_USER_INPUT,
        null -> SessionReplayPrivacy.MASK_USER_INPUT
        CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel.ALLOW -> SessionReplayPrivacy.ALLOW
    }
}
