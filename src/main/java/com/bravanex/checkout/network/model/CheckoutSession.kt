/*
 * Immutable state for one checkout: identifiers, the API key that AuthorizationInterceptor sends,
 * amount, language, optional payment forms and optional preloaded transaction details.
 */
package com.bravanex.checkout.network.model

import com.bravanex.checkout.Checkout
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails

data class CheckoutSession(
    val merchantId: String,
    val sessionId: String,
    val apiKey: String,
    val amount: Double,
    val formsOfPayment: List<Checkout.FormsOfPayment>?,
    val language: Checkout.Language,
    val setupPreload: ApiTransactionDetails? = null,
)
