/*
 * Holds shared HTTP header names and fixed values used when building requests. userAgentHeader
 * puts the user-agent pair into a map so it can be passed as a header map.
 */
package com.bravanex.checkout.network

object Headers {
    const val HEADER_CONTENT_TYPE_NAME = "Content-Type"
    const val HEADER_CONTENT_TYPE_VALUE = "application/json"

    const val HEADER_AUTHORIZATION_NAME = "Authorization"
    const val HEADER_AUTHORIZATION_PREFIX_VALUE = "Api-Key"

    const val HEADER_ACCEPT_LANGUAGE_NAME = "Accept-Language"//languageCode

    const val HEADER_USER_AGENT_NAME = "user-agent"
    const val HEADER_USER_AGENT_VALUE = "mobile"

    val userAgentHeader = mapOf(
        HEADER_USER_AGENT_NAME to HEADER_USER_AGENT_VALUE,
    )
}
