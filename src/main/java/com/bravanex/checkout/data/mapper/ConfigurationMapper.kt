/*
 * Translates the network checkout configuration into the domain CheckoutConfiguration.
 * asConfiguration copies init and hands the optional Datadog and Sentry sections to asDatadog and
 * asSentry. A section that is null on the network side stays null.
 */
package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import com.bravanex.checkout.network.model.configuration.ApiCheckoutConfiguration

fun ApiCheckoutConfiguration.asConfiguration() = CheckoutConfiguration(
    init = this.init,
    datadog = this.datadog?.asDatadog(),
    sentry = this.sentry?.asSentry(),
)

fun ApiCheckoutConfiguration.Datadog.asDatadog() = CheckoutConfiguration.Datadog(
    appId = this.appId,
    clientToken = this.clientToken,
    environment = this.environment?.let { CheckoutConfiguration.Datadog.Environment.valueOf(it.name) },
    site = this.site?.let { CheckoutConfiguration.Datadog.Site.valueOf(it.name) },
    trackingConsent = this.trackingConsent?.let { CheckoutConfiguration.Datadog.TrackingConsent.valueOf(it.name) },
    verbosityLevel = this.verbosityLevel?.let { CheckoutConfiguration.Datadog.VerbosityLevel.valueOf(it.name) },
    sessionSampleRate = this.sessionSampleRate,
    sessionReplay = this.sessionReplay?.let {
        // Session replay is built only when present, and its privacy level uses the same
        // name-based matching.
        CheckoutConfiguration.Datadog.SessionReplay(
            sampleRate = it.sampleRate,
            replaySampleRate = it.replaySampleRate,
            defaultPrivacyLevel = it.defaultPrivacyLevel?.let { CheckoutConfiguration.Datadog.SessionReplay.PrivacyLevel.valueOf(it.name) },
        )
    },
)

/**
 * Traces stay null when absent; isEnabled and the other fields copy across unchanged.
 */
fun ApiCheckoutConfiguration.Sentry.asSentry() = CheckoutConfiguration.Sentry(
    isEnabled = isEnabled,
    userInteraction = userInteraction,
    attachScreenshot = attachScreenshot,
    attachViewHierarchy = attachViewHierarchy,
    environment = environment,
    traces = traces?.let {
        CheckoutConfiguration.Sentry.Traces(
            profilingSampleRate = it.profilingSampleRate,
            enableAppStart = it.enableAppStart,
            sampleRate = it.sampleRate,
        )
    },
    dsn = dsn,
)
