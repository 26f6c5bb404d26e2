/*
 * Copies each outgoing request, appends a JSON content type and an Api-Key authorization header
 * built from the session key (read on every call), then passes it down the chain.
 */
package com.bravanex.checkout.network.client.interceptor

import com.bravanex.checkout.network.model.CheckoutSession
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor(
    private val session: CheckoutSession,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Api-Key ${session.apiKey}")
                .build(),
        )
    }
}
