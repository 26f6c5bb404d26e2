/*
 * Declares the checkout data calls: loading configuration and transaction details, deleting a
 * saved card, submitting card, redirect and STC Pay payments, and concurPayerView. Most calls take
 * the session ID, which ties them to one checkout. Card submission and the STC Pay OTP step both
 * yield a TransactionResponse, while the first STC Pay step yields its own SubmitStcPayPayment.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.Checkout
import com.bravanex.checkout.data.model.payment.CardPaymentMethod
import com.bravanex.checkout.network.ApiHandler
import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.payment.submit.SubmitRedirectPayment
import com.bravanex.checkout.data.model.payment.submit.SubmitStcPayPayment
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import kotlinx.coroutines.flow.Flow

/**
 * Every call returns a Flow of Resource: Loading, then Success with the mapped data or Failure.
 */
interface Repository : ApiHandler {
    /**
     * platform defaults to "android", so callers need pass only the URL and merchant ID.
     */
    suspend fun fetchConfiguration(
        url: String, merchantId: String, platform: String = "android"
    ): Flow<Resource<CheckoutConfiguration>>

    /**
     * setupPreload is a network model rather than a mapped one, and isForceUpdate defaults to
     * false.
     */
    suspend fun fetchTransactionDetails(
        sessionId: String,
        language: Checkout.Language,
        formsOfPayment: List<Checkout.FormsOfPayment>?,
        setupPreload: ApiTransactionDetails?,
        isForceUpdate: Boolean = false,
    ): Flow<Resource<TransactionDetails>>

    /**
     * Add ability to delete the card.
     * @param[deleteUrl] URL used to delete the saved card.
     */
    suspend fun deleteSavedCard(deleteUrl: String): Flow<Resource<Unit?>>

    /**
     * cvvCode defaults to null, so a card can be submitted without a CVV.
     */
    suspend fun submitCardPayment(
        submitUrl: String,
        merchantId: String,
        sessionId: String,
        token: String,
        paymentMethodType: CardPaymentMethod,
        cvvCode: String? = null,
    ): Flow<Resource<TransactionResponse>>

    suspend fun submitRedirectPayment(
        submitUrl: String,
        paymentGatewayCode: String,
    ): Flow<Resource<SubmitRedirectPayment>>

    suspend fun submitStcPayPayment(
        submitUrl: String,
        pgCode: String,
        sessionId: String,
        customerPhone: String,
        saveCard: Boolean,
    ): Flow<Resource<SubmitStcPayPayment>>

    suspend fun submitStcPayOtp(
        paymentUrl: String,
        sessionId: String,
        otpCode: String,
    ): Flow<Resource<TransactionResponse>>

    /**
     * Like deleteSavedCard, this emits Unit?, so success carries no payload.
     */
    suspend fun concurPayerView(sessionId: String): Flow<Resource<Unit?>>
}
