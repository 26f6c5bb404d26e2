/*
 * Extension checks that classify payment items and transactions. The GenericPaymentItem versions
 * dispatch by runtime type to the nullable Card and PaymentItem versions. There, an StcPay gateway
 * or the STC_PAY flow means both OTP and branding, and GOOGLE_PAY also counts as branded. The
 * transaction checks read the response status and the state.
 */
package com.bravanex.checkout.util

import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.PaymentFlow
import com.bravanex.checkout.data.model.payment.PaymentGateway
import com.bravanex.checkout.data.model.payment.PaymentItem
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.data.model.payment.TransactionResponse

object PaymentUtil {
    /**
     * Casting to the nullable type makes the call resolve to the Card? or PaymentItem? version
     * below, not back into this one.
     */
    fun <I : GenericPaymentItem> I.isBranded(): Boolean = when (this) {
        is Card -> (this as Card?).isBranded()
        is PaymentItem -> (this as PaymentItem?).isBranded()
        else -> false
    }

    fun <I : GenericPaymentItem> I.isOtpRequired(): Boolean =
        if (this is PaymentItem) (this as PaymentItem?).isOtpRequired()
        else false

    fun <I : PaymentItem?> I.isOtpRequired(): Boolean =
        this?.paymentGateway is PaymentGateway.StcPay ||
                this?.flow == PaymentFlow.STC_PAY

    fun <I : Card?> I.isBranded(): Boolean =
        this?.paymentGateway is PaymentGateway.StcPay

    fun <I : PaymentItem?> I.isBranded(): Boolean =
        this?.paymentGateway is PaymentGateway.StcPay ||
                this?.flow == PaymentFlow.STC_PAY ||
                this?.flow == PaymentFlow.GOOGLE_PAY

    // A canceled transaction may only be continued while initializing.
    fun TransactionDetails?.isTransactionContinuable(isInit: Boolean = false): Boolean =
        when (this?.response?.status) {
            // CANCELED can continue only when isInit is true; a null details, response or status
            // reaches else and can continue.
            TransactionResponse.Status.CANCELED -> isInit
            TransactionResponse.Status.ERROR, TransactionResponse.Status.SUCCESS -> false
            else -> true
        }

    fun TransactionDetails?.isTransactionPaid(): Boolean =
        when (this?.state) {
            // AUTHORIZED counts as paid as well; a null receiver gives false.
            TransactionDetails.State.PAID, TransactionDetails.State.AUTHORIZED -> true
            else -> false
        }

    /**
     * JvmName gives Java callers the getter name shouldConcurPayerView, not
     * getShouldConcurPayerView.
     */
    @get:JvmName("shouldConcurPayerView")
    val TransactionDetails.shouldConcurPayerView: Boolean
        get() = isPreloadPayload &&
                state == TransactionDetails.State.CREATED
}
