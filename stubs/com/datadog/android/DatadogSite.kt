// Stand-in for Datadog's Android SDK (com.datadoghq:dd-sdk-android-*), which no registry here
// serves: only the site names that the checkout SDK's util/DatadogUtilKt.kt maps to.
package com.datadog.android

/**
 * Names only: Datadog's enum also has an AP1 site and an intake endpoint for each site.
 */
enum class DatadogSite { US1, US3, US5, EU1, US1_FED, STAGING }
