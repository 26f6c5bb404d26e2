// Stand-in for Datadog's Android SDK (com.datadoghq:dd-sdk-android-*), which no registry here
// serves: only the privacy levels that the checkout SDK's util/DatadogUtilKt.kt maps to.
package com.datadog.android.sessionreplay

enum class SessionReplayPrivacy { MASK, MASK_USER_INPUT, ALLOW }
