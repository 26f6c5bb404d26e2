/*
 * Implements the checkout repository by sending each request through PaymentApiService and
 * converting the reply into checkout models. Most calls wrap the service call in apiFlow, map the
 * reply with a converter from the data mapper package and run it with execute; the payer-view and
 * saved-card delete calls use responseBodyFlow and responseBodyExecute instead. Transaction
 * details can come from a preloaded payload instead of the network. Either way, cards get per-card
 * pricing from applyFees, and then mapCurrencies formats the amounts of every card, service and
 * method for its currency.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.Checkout
import com.bravanex.checkout.data.mapper.asApiCardPaymentMethod
import com.bravanex.checkout.data.mapper.asConfiguration
import com.bravanex.checkout.data.mapper.asSubmitRedirectPayment
import com.bravanex.checkout.data.mapper.asSubmitStcPayPayment
import com.bravanex.checkout.data.mapper.asTransactionDetails
import com.bravanex.checkout.data.mapper.asTransactionResponse
import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.CardPaymentMethod
import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.network.client.ApiErrorAdapter
import com.bravanex.checkout.network.client.service.PaymentApiService
import com.bravanex.checkout.network.model.configuration.ApiCheckoutConfigurationRequest
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import com.bravanex.checkout.network.model.payment.otp.ApiSubmitOtpRequest
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitCardPaymentRequest
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitRedirectPaymentRequest
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitStcPayPaymentRequest
import com.bravanex.checkout.util.getCurrencyDecimal
import com.bravanex.checkout.util.getCurrencyFractionDigits
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Keeps no state beyond the API service and the error adapter it overrides from Repository, and
 * each call builds a new flow.
 */
class RepositoryImpl(
    private val paymentApiService: PaymentApiService,
    override val errorHandler: ApiErrorAdapter,
) : Repository {

    /**
     * The merchant id and platform go in the request body while url selects the endpoint, and the
     * reply is converted with asConfiguration before execute runs the flow.
     */
    override suspend fun fetchConfiguration(url: String, merchantId: String, platform: String) = apiFlow {
        paymentApiService.fetchConfiguration(
            url = url,
            configRequest = ApiCheckoutConfigurationRequest(merchantId, platform),
        )
    }.map { it.asConfiguration() }
        .execute()

    /**
     * Picks the source, converts it with asTransactionDetails, prices cards with applyFees,
     * formats cards, services and methods, then wraps the flow in
     * FetchTransactionDetailsFilterFlow with formsOfPayment before execute. applyFees must run
     * before mapCurrencies on cards so the formatted values use the fee and currency the card just
     * received. filterNotNull on the preload flow only narrows the nullable type, since isPreLoad
     * already proves setupPreload non-null.
     */
    override suspend fun fetchTransactionDetails(
        sessionId: String,
        language: Checkout.Language,
        formsOfPayment: List<Checkout.FormsOfPayment>?,
        setupPreload: ApiTransactionDetails?,
        isForceUpdate: Boolean,
    ) = run {
        // Language names are compared ignoring case, so a preload whose language name is "EN"
        // matches a requested "en".
        val isSameLanguage = setupPreload?.language?.name?.equals(language.name, true) ?: false
        // True only when a preload exists and its language name matches the requested one,
        // ignoring case. A null preload or null language gives false. isForceUpdate does not
        // change this flag, which is later passed as isPreloadPayload.
        val isPreLoad = setupPreload != null && isSameLanguage
        // Preloaded details in the requested language are reused unless an update is forced
        (
            if (isPreLoad && !isForceUpdate) flowOf(setupPreload).filterNotNull()
            else apiFlow { paymentApiService.fetchTransactionDetails(language = language.name, sessionId = sessionId) }
            ).map { it.asTransactionDetails(isPreloadPayload = isPreLoad) }
            .map { details ->
                details.copy(
                    cards = details.cards.applyFees(details).mapCurrencies(),
                    paymentServices = details.paymentServices.mapCurrencies(),
                    paymentMethods = details.paymentMethods.mapCurrencies(),
                )
            }
            .let { FetchTransactionDetailsFilterFlow(it, formsOfPayment) }
            .execute()
    }

    /**
     * Applies per-card pricing taken from the transaction details.
     * Cards with a matching payment service or payment method get its amount, currency and fee.
     * Other cards get the transaction's amount and currency.
     *
     * @return List of Card objects with per-card pricing information
     */
    fun List<Card>.applyFees(transactionDetails: TransactionDetails): List<Card> {
        // paymentServices are searched before paymentMethods, so when both lists hold an entry
        // with the card's pgCode the service wins, and within each list the first match is used.
        return map { item ->
            // Find matching service by comparing pg_code with code
            val service = transactionDetails.paymentServices.firstOrNull { service ->
                service.code == item.pgCode
            } ?: transactionDetails.paymentMethods.firstOrNull { method ->
                method.code == item.pgCode
            }

            // Apply service fee and currency if available, otherwise use transaction amount and currency
            if (service == null) {
                // With no match, the card keeps its own fee and feeDescription, and only amount
                // and currency are replaced by the transaction's.
                item.copy(
                    amount = transactionDetails.amount,
                    currencyCode = transactionDetails.currencyCode
                )
            } else {
                // Example: a card with pgCode X and a service X with amount 50 in SAR gets amount
                // 50, SAR and that service's fee and description, whatever the transaction amount
                // is.
                item.copy(
                    amount = service.amount,
                    currencyCode = service.currencyCode,
                    fee = service.fee,
                    feeDescription = service.feeDescription,
                )
            }
        }
    }

    /**
     * No mapping step is applied, so the result is whatever responseBodyExecute produces for the
     * raw response.
     */
    override suspend fun concurPayerView(sessionId: String) = responseBodyFlow {
        paymentApiService.concurPayerView(sessionId)
    }.responseBodyExecute()

    /**
     * The card payment method is converted to its API form, and cvvCode may be null. The mapped
     * reply is wrapped in SubmitCardPaymentHtmlFlow before execute.
     */
    override suspend fun submitCardPayment(
        submitUrl: String,
        merchantId: String,
        sessionId: String,
        token: String,
        paymentMethodType: CardPaymentMethod,
        cvvCode: String?
    ) = apiFlow {
        paymentApiService.submitCardPayment(
            url = submitUrl,
            submitPayment = ApiSubmitCardPaymentRequest(
                merchantId = merchantId,
                sessionId = sessionId,
                paymentMethod = paymentMethodType.asApiCardPaymentMethod(),
                token = token,
                cvvCode = cvvCode
            )
        )
    }.map { it.asTransactionResponse() }
        .let { SubmitCardPaymentHtmlFlow(it) }
        .execute()

    /**
     * deleteUrl is passed unchanged, with no merchant or session id added.
     */
    override suspend fun deleteSavedCard(deleteUrl: String) = responseBodyFlow {
        paymentApiService.deleteSavedCard(deleteUrl)
    }.responseBodyExecute()

    /**
     * Sends the session id and OTP code to paymentUrl and maps the reply to a transaction
     * response, like card submission but without the extra wrapper flow.
     */
    override suspend fun submitStcPayOtp(paymentUrl: String, sessionId: String, otpCode: String) = apiFlow {
        paymentApiService.submitStcPayOtp(url = paymentUrl, submitPayment = ApiSubmitOtpRequest(sessionId, otpCode))
    }.map { it.asTransactionResponse() }
        .execute()

    override suspend fun submitStcPayPayment(
        submitUrl: String,
        pgCode: String,
        sessionId: String,
        customerPhone: String,
        saveCard: Boolean
    ) = apiFlow {
        // The phone number and saveCard flag are sent unchanged, and the reply is converted with
        // asSubmitStcPayPayment rather than asTransactionResponse.
        paymentApiService.submitStcPayPayment(
            url = submitUrl,
            submitPayment = ApiSubmitStcPayPaymentRequest(
                pgCode = pgCode,
                sessionId = sessionId,
                customerPhone = customerPhone,
                saveCard = saveCard
            )
        )
    }.map { it.asSubmitStcPayPayment() }
        .execute()

    override suspend fun submitRedirectPayment(
        submitUrl: String,
        paymentGatewayCode: String,
    ) = apiFlow {
        // The second request value is the fixed string mobile_sdk for every redirect submission.
        paymentApiService.submitRedirectPayment(
            url = submitUrl,
            submitPayment = ApiSubmitRedirectPaymentRequest(paymentGatewayCode, "mobile_sdk")
        )
    }.map { it.asSubmitRedirectPayment() }
        .execute()

    /**
     * Formats fee and amount of each payment item with the fraction digits of its currency
     */
    fun <T : GenericPaymentItem> List<T>.mapCurrencies(): List<T> = map { item ->
        val currencyFractionDigits = item.currencyCode.getCurrencyFractionDigits()
        // Mutates each item in place. A null result or a zero fee leaves feeFormatted null, so a
        // fee of 0 gets no text, while a nonzero fee gets its plain decimal string without
        // exponent.
        item.feeFormatted = item.fee.getCurrencyDecimal(currencyFractionDigits)?.takeUnless { it.signum() == 0 }?.toPlainString()
        // Unlike the fee, a zero amount is still formatted, and only a null result leaves
        // amountFormatted null.
        item.amountFormatted = item.amount.getCurrencyDecimal(currencyFractionDigits)?.toPlainString()
        // The result is a new list that holds the same item objects, now carrying their formatted
        // fields.
        return@map item
    }
}
