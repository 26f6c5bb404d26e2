package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.Environment
import com.bravanex.checkout.data.model.payment.PaymentFlow
import com.bravanex.checkout.data.model.payment.PaymentMethod
import com.bravanex.checkout.data.model.payment.PaymentOperation
import com.bravanex.checkout.data.model.payment.PaymentService
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.payment.TransactionType
import com.bravanex.checkout.network.model.payment.ApiCard
import com.bravanex.checkout.network.model.payment.ApiPaymentMethod
import com.bravanex.checkout.network.model.payment.ApiPaymentService
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import com.bravanex.checkout.network.model.payment.ApiTransactionResponse

/**
 * Converts [ApiCard] to domain [Card]
 */
fun ApiCard.asCard() = Card(
    paymentGateway = paymentGateway.asPaymentGateway(),
    submitUrl = submitUrl,
    null,
    null,
    customerId = customerId,
    brand = brand,
    nameOnCard = nameOnCard,
    number = number,
    expiryMonth = expiryMonth,
    expiryYear = expiryYear,
    token = token,
    isPreferred = isPreferred,
    isExpired = isExpired,
    pgCode = pgCode,
    cvvRequired = cvvRequired,
    deleteUrl = deleteUrl
)

/**
 * Converts [ApiPaymentMethod] to domain [PaymentMethod]
 */
fun ApiPaymentMethod.asPaymentMethod() = PaymentMethod(
    code = code,
    name = name,
    paymentGateway = paymentGateway.asPaymentGateway(),
    type = type?.let { TransactionType.valueOf(it.name) },
    amount = amount,
    currencyCode = currencyCode,
    fee = fee,
    feeDescription = feeDescription,
    icon = icon,
    flow = flow?.let { PaymentFlow.valueOf(it.name) },
    redirectUrl = redirectUrl,
    canSaveCard = canSaveCard,
    submitUrl = submitUrl,
    paymentUrl = paymentUrl
)

/**
 * Converts [ApiPaymentService] to domain [PaymentService].
 */
fun ApiPaymentService.asPaymentService() = PaymentService(
    code = code,
    name = name,
    paymentGateway = paymentGateway.asPaymentGateway(),
    type = type?.let { TransactionType.valueOf(it.name) },
    amount = amount ?: totalPrice,
    currencyCode = currencyCode,
    fee = fee,
    feeDescription = feeDescription,
    icon = icon,
    flow = flow?.let { PaymentFlow.valueOf(it.name) },
    redirectUrl = redirectUrl,
    canSaveCard = canSaveCard,
    submitUrl = submitUrl,
    merchantId = merchantId,
    countryCode = countryCode,
    environment = environment?.let { Environment.valueOf(it.name) },
    gateway = gateway,
    gatewayMerchantId = gatewayMerchantId,
    merchantName = merchantName,
    totalPrice = totalPrice,
    paymentUrl = paymentUrl
)

/**
 * Converts [ApiTransactionDetails] to domain [TransactionDetails]
 */
fun ApiTransactionDetails.asTransactionDetails(isPreloadPayload: Boolean = false) =
    TransactionDetails(
        amount = amount,
        cards = cards.map { it.asCard() },
        customerId = customerId,
        customerPhone = customerPhone,
        currencyCode = currencyCode,
        language = TransactionDetails.Language.valueOf(language.name),
        operation = operation?.let { PaymentOperation.valueOf(it.name) },
        paymentMethods = paymentMethods.map { it.asPaymentMethod() },
        paymentServices = paymentServices.map { it.asPaymentService() },
        response = response?.asTransactionResponse(),
        state = TransactionDetails.State.valueOf(state.name),
        type = TransactionType.valueOf(type.name),
        isAmountEditable = isAmountEditable,
        isPreloadPayload = isPreloadPayload
    )

/**
 * Converts [ApiTransactionResponse] to domain [TransactionResponse]
 */
fun ApiTransactionResponse.asTransactionResponse() = TransactionResponse(
    status = status?.let { TransactionResponse.Status.valueOf(it.name) },
    sessionId = sessionId,
    message = message,
    orderNumber = orderNumber,
    operation = operation?.let { PaymentOperation.valueOf(it.name) },
    formOfPayment = formOfPayment,
    challengeOccurred = challengeOccurred,
    referenceNumber = referenceNumber,
    redirectUrl = redirectUrl,
    html = html,
    wsUrl = wsUrl,
    paymentGatewayInfo = paymentGatewayInfo
)
