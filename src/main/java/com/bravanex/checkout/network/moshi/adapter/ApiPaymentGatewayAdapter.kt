/*
 * Maps ApiPaymentGateway to a JSON string. Writing emits its name, or null for null, and reading
 * hands the string to ApiPaymentGateway.valueOf.
 */
package com.bravanex.checkout.network.moshi.adapter

import com.bravanex.checkout.network.model.payment.ApiPaymentGateway
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ApiPaymentGatewayAdapter {

    @FromJson
    fun fromJson(pg: String?): ApiPaymentGateway = ApiPaymentGateway.valueOf(pg)

    @ToJson
    fun toJson(paymentGateway: ApiPaymentGateway?): String? = paymentGateway?.name
}
