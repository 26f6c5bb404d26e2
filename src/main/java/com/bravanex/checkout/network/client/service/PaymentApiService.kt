/*
 * Declares the checkout payment endpoints as Retrofit suspend calls: six take their endpoint URL
 * from the caller, and two use fixed paths keyed by session id. Methods that return a model throw
 * HttpException on a non-2xx status, which ApiErrorAdapter can turn into an ApiResponse. The two
 * that return Response<Unit> hand back the status instead of throwing.
 */
package com.bravanex.checkout.network.client.service

import com.bravanex.checkout.network.model.configuration.ApiCheckoutConfiguration
import com.bravanex.checkout.network.model.configuration.ApiCheckoutConfigurationRequest
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import com.bravanex.checkout.network.model.payment.ApiTransactionResponse
import com.bravanex.checkout.network.model.payment.otp.ApiSubmitOtpRequest
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitCardPaymentRequest
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitRedirectPaymentRequest
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitRedirectPaymentResponse
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitStcPayPaymentRequest
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitStcPayPaymentResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Url

interface PaymentApiService {

    @POST
    suspend fun fetchConfiguration(
        @Url url: String,
        @Body configRequest: ApiCheckoutConfigurationRequest,
    ): ApiCheckoutConfiguration

    /**
     * The path is relative to the Retrofit base URL, the enableCHD query flag is the same on every
     * call, and the language goes out as the Accept-Language header.
     */
    @GET("pymt-txn/submit/{sessionId}?enableCHD=true")
    suspend fun fetchTransactionDetails(
        @Header("Accept-Language") language: String,
        @Path("sessionId") sessionId: String,
    ): ApiTransactionDetails

    @POST
    suspend fun submitCardPayment(
        @Url url: String,
        @Body submitPayment: ApiSubmitCardPaymentRequest,
    ): ApiTransactionResponse

    @POST
    suspend fun submitStcPayPayment(
        @Url url: String,
        @Body submitPayment: ApiSubmitStcPayPaymentRequest,
    ): ApiSubmitStcPayPaymentResponse

    /**
     * Returns the same transaction type as submitCardPayment, unlike submitStcPayPayment, which
     * has its own response model.
     */
    @POST
    suspend fun submitStcPayOtp(
        @Url url: String,
        @Body submitPayment: ApiSubmitOtpRequest,
    ): ApiTransactionResponse

    @POST
    suspend fun submitRedirectPayment(
        @Url url: String,
        @Body submitPayment: ApiSubmitRedirectPaymentRequest,
    ): ApiSubmitRedirectPaymentResponse

    /**
     * No body is read, so callers can only check the status code.
     */
    @DELETE
    suspend fun deleteSavedCard(@Url deleteUrl: String): Response<Unit>

    @GET("concur-payer-view/{sessionId}")
    suspend fun concurPayerView(@Path("sessionId") sessionId: String): Response<Unit>
}
