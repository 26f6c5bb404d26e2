/*
 * Builds the payment summary for one payment item. The returned flow computes a single
 * PaymentDetails when it is collected, runs that work on the injected dispatcher, and emits it as
 * its only value.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.details.PaymentDetails
import com.bravanex.checkout.util.getCurrencyDecimal
import com.bravanex.checkout.util.getCurrencyFractionDigits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetPaymentDetailsUseCase(
    private val dispatcher: CoroutineDispatcher
) : UseCase<GenericPaymentItem, Flow<PaymentDetails>> {
    override suspend operator fun invoke(param: GenericPaymentItem): Flow<PaymentDetails> =
        flow {
            emit(param.getItemPaymentDetails())
        }.flowOn(dispatcher)

    private fun GenericPaymentItem.getItemPaymentDetails(): PaymentDetails {

        // The amount and the fee are both converted using the fraction digits taken from the
        // item's currency code.
        val currencyFractionDigits = currencyCode.getCurrencyFractionDigits()
        val currencyAmount = amount.getCurrencyDecimal(currencyFractionDigits)
        // A zero fee is treated as no fee
        val currencyFee = fee
            .getCurrencyDecimal(currencyFractionDigits)
            ?.takeIf { it.signum() != 0 }

        // The amount field holds the item amount minus any non-zero fee, while total keeps the
        // unreduced amount. For example, decimals 100.00 and 2.50 give amount "97.50", fee "2.50"
        // and total "100.00". A null amount stays null whatever the fee is.
        val totalCurrencyAmount = if (currencyFee != null) {
            currencyAmount?.subtract(currencyFee) ?: currencyAmount
        } else {
            currencyAmount
        }

        return PaymentDetails(
            amount = totalCurrencyAmount?.toPlainString(),
            currency = currencyCode,
            fee = currencyFee?.toPlainString(),
            feeDescription = feeDescription,
            total = currencyAmount?.toPlainString(),
        )
    }
}
