package com.bravanex.checkout.network

internal const val QUERY_REDIRECT_SUCCESS_RESULT = "mobile-sdk-redirect"
internal const val CHANNEL_NAME = "channel"
internal const val CHANNEL_MOBILE_TYPE = "mobile_sdk"
/**
 * Expands to "?channel=mobile_sdk"; the leading "?" only fits a URL with no query yet.
 */
internal const val QUERY_CHANNEL_MOBILE_TYPE = "?$CHANNEL_NAME=$CHANNEL_MOBILE_TYPE"
internal const val SOCKET_CLINT_TYPE = "sdk"
