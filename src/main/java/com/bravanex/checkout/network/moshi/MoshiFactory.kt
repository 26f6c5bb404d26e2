/*
 * Builds a new Moshi instance for the checkout network models on each call, with nothing cached.
 * It registers the payment gateway adapter, the org.json JSONObject adapter and enum adapters for
 * four API enums ahead of the Kotlin reflection factory.
 */
package com.bravanex.checkout.network.moshi

import com.bravanex.checkout.network.model.payment.ApiEnvironment
import com.bravanex.checkout.network.model.payment.ApiPaymentFlow
import com.bravanex.checkout.network.model.payment.ApiPaymentOperation
import com.bravanex.checkout.network.model.payment.ApiTransactionType
import com.bravanex.checkout.network.moshi.adapter.ApiPaymentGatewayAdapter
import com.bravanex.checkout.network.moshi.adapter.JSONObjectAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Moshi asks adapters in the order they were added, so the reflection factory added last only
 * handles types that none of the earlier adapters claim.
 */
object MoshiFactory {

    // Unknown enum values are read as null instead of failing.
    fun newInstance(): Moshi = Moshi.Builder()
        .add(ApiPaymentGatewayAdapter())
        .add(JSONObjectAdapter)
        .add(
            ApiEnvironment::class.java,
            EnumJsonAdapter.create(ApiEnvironment::class.java).withUnknownFallback(null)
        )
        .add(
            ApiPaymentFlow::class.java,
            EnumJsonAdapter.create(ApiPaymentFlow::class.java).withUnknownFallback(null)
        )
        .add(
            ApiPaymentOperation::class.java,
            EnumJsonAdapter.create(ApiPaymentOperation::class.java).withUnknownFallback(null)
        )
        .add(
            ApiTransactionType::class.java,
            EnumJsonAdapter.create(ApiTransactionType::class.java).withUnknownFallback(null)
        )
        .add(KotlinJsonAdapterFactory())
        .build()
}
