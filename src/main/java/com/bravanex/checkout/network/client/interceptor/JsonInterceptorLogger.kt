/*
 * Pretty-prints log lines shaped like a JSON object or array, re-emitting them through the OkHttp
 * platform logger at INFO, indented with three spaces; all other lines pass through unchanged at
 * INFO.
 */
package com.bravanex.checkout.network.client.interceptor

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

class JsonInterceptorLogger : HttpLoggingInterceptor.Logger {
    private val loggerAdapter = Moshi.Builder().build().adapter(Any::class.java).indent("   ")

    override fun log(message: String) {
        val trimmed = message.trim()
        if (trimmed.startsWith("{") && trimmed.endsWith("}") ||
            trimmed.startsWith("[") && trimmed.endsWith("]")
        ) {
            try {
                val reader = JsonReader.of(Buffer().writeUtf8(message))
                val json = reader.readJsonValue()
                Platform.get().log(loggerAdapter.toJson(json), Platform.INFO)
            } catch (e: Exception) {
                // A line that looks like JSON but fails to parse, for example "{not json}", is
                // logged raw, but at WARN.
                Platform.get().log(message, Platform.WARN)
            }
        } else {
            Platform.get().log(message, Platform.INFO)
        }
    }
}
