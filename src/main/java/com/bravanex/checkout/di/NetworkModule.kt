/*
 * Builds the checkout SDK's networking graph with Koin: an image loader that can decode SVG, a
 * shared logging interceptor, and two OkHttp clients that differ only in whether the authorization
 * interceptor is attached. The authorized client backs a Retrofit instance, and the payment API
 * service is created from that Retrofit instance. Both the authorization interceptor and the
 * Retrofit base URL read the "session_property" Koin property, so it must be set before either is
 * first resolved.
 */
package com.bravanex.checkout.di

import coil.ImageLoader
import coil.decode.SvgDecoder
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.network.client.ApiErrorAdapter
import com.bravanex.checkout.network.client.interceptor.AuthorizationInterceptor
import com.bravanex.checkout.network.client.interceptor.JsonInterceptorLogger
import com.bravanex.checkout.network.client.service.PaymentApiService
import com.bravanex.checkout.network.getApiUrl
import com.bravanex.checkout.network.model.CheckoutSession
import com.bravanex.checkout.network.moshi.MoshiFactory
import com.bravanex.checkout.network.websocket.WebSocketManager
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

val networkModule = module {
    single {
        ImageLoader.Builder(androidContext())
            .components {
                add(SvgDecoder.Factory())
            }
            .build()
    }

    single {
        JsonInterceptorLogger()
    }

    single {
        HttpLoggingInterceptor(get<JsonInterceptorLogger>()).apply {
            // Full request and response bodies are logged only when the Checkout logger reports
            // info level; otherwise logging is off.
            level = if (with(Checkout) { logger.isInfo() }) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }

    // The session is read once, when this singleton is first created, and the interceptor keeps it
    // from then on.
    single {
        AuthorizationInterceptor(getProperty<CheckoutSession>("session_property"))
    }

    // Client for the websocket scope: logging only, no authorization header
    scope(named("WEBSOCKET")) {
        // Declared as scoped, so each WEBSOCKET scope instance builds its own client on first use.
        scoped {
            OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(get<HttpLoggingInterceptor>())
                .build()
        }
    }

    // Interceptors run in the order added, so logging sees each request before the authorization
    // interceptor has run.
    single(named("HTTP")) {
        OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .addInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(get<AuthorizationInterceptor>())
            .build()
    }

    single { MoshiFactory.newInstance() }

    single { ApiErrorAdapter(get<Moshi>()) }

    single { MoshiConverterFactory.create(get<Moshi>()) }

    // The base URL is fixed when this singleton is built, so later changes to the session property
    // do not reach it.
    single {
        Retrofit.Builder()
            .baseUrl(getProperty<CheckoutSession>("session_property").getApiUrl())
            .client(get<OkHttpClient>(qualifier = named("HTTP")))
            .addConverterFactory(get<MoshiConverterFactory>())
            .build()
    }

    single {
        get<Retrofit>().create(PaymentApiService::class.java)
    }

    single {
        WebSocketManager()
    }
}
