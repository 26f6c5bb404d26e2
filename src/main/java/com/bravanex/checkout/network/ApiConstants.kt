/*
 * String constants for redirect detection, the channel query and the socket type.
 */
package com.bravanex.checkout.network

const val QUERY_REDIRECT_SUCCESS_RESULT = "mobile-sdk-redirect"
const val CHANNEL_NAME = "channel"
const val CHANNEL_MOBILE_TYPE = "mobile_sdk"
/**
 * Expands to ?channel=mobile_sdk, with the leading question mark included.
 */
const val QUERY_CHANNEL_MOBILE_TYPE = "?$CHANNEL_NAME=$CHANNEL_MOBILE_TYPE"
const val SOCKET_CLINT_TYPE = "sdk"
