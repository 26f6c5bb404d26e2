/*
 * Registers the data layer's Koin singletons. The repository is built from the payment API service
 * and the error adapter. The WebSocket client is built from the socket manager, Moshi and a
 * checkout session read from a Koin property.
 */
@file:JvmName("DataModuleKt")

package com.bravanex.checkout.di

import com.bravanex.checkout.data.remote.WebSocketClient
import com.bravanex.checkout.data.remote.WebSocketClientImpl
import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.data.repository.RepositoryImpl
import com.bravanex.checkout.network.client.ApiErrorAdapter
import com.bravanex.checkout.network.client.service.PaymentApiService
import com.bravanex.checkout.network.model.CheckoutSession
import com.bravanex.checkout.network.websocket.WebSocketManager
import com.squareup.moshi.Moshi
import org.koin.dsl.module

val dataModule = module {
    single<Repository> {
        RepositoryImpl(
            get<PaymentApiService>(),
            get<ApiErrorAdapter>()
        )
    }

    // The session comes from the "session_property" property, so that property must be set before
    // the client is first resolved. Because the client is a single, later changes to the property
    // do not reach it.
    single<WebSocketClient> {
        WebSocketClientImpl(
            get<WebSocketManager>(),
            get<Moshi>(),
            getProperty<CheckoutSession>("session_property")
        )
    }
}
