package com.bravanex.checkout.network.client

import com.bravanex.checkout.network.model.ApiResponse
import com.squareup.moshi.Moshi
import retrofit2.HttpException

class ApiErrorAdapter(private val moshi: Moshi) {

    /**
     * Reads the error body once. Returns null when the response or its body is absent, or the body
     * is not a JSON ApiResponse (a gateway's error page, say).
     */
    fun toApiResponse(exception: HttpException): ApiResponse? =
        moshi.adapter(ApiResponse::class.java).lenient().run {
            exception.response()
                ?.errorBody()
                ?.string()
                ?.let { json -> runCatching { fromJson(json) }.getOrNull() }
        }
}
