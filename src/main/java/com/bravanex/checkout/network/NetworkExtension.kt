/*
 * Builds the SDK base URL, with merchantId used as the host.
 */
package com.bravanex.checkout.network

import com.bravanex.checkout.network.model.CheckoutSession

fun CheckoutSession.getApiUrl() = "https://$merchantId/b/checkout/api/sdk/v1/"
