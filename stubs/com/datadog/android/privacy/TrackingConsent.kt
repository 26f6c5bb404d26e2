// Stand-in for Datadog's Android SDK (com.datadoghq:dd-sdk-android-*), which no registry here
// serves: only the consent values that the checkout SDK's util/DatadogUtilKt.kt maps to.
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
