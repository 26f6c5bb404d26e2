/*
 * Maps payment models to the drawable and display name the UI shows. Cards are matched to a
 * CreditCard brand by brand text or card number and fall back to gateway data, while other items
 * use their gateway, flow or name. Each lookup returns null when nothing matches.
 */
package com.bravanex.checkout.ui.util

import androidx.annotation.DrawableRes
import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.PaymentFlow
import com.bravanex.checkout.data.model.payment.PaymentGateway
import com.bravanex.checkout.data.model.payment.PaymentItem
import com.bravanex.checkout.util.AmericanExpress

object PaymentUiUtil {

    fun <I : GenericPaymentItem> I.getPaymentIcon(): Int? {
        // Card is tested before PaymentItem, so a card always takes the brand path;
        // with(AmericanExpress) only supplies a receiver for CreditCard's Card.valueOf, which
        // searches every brand, not just Amex.
        return when (this) {
            is Card -> with(AmericanExpress) {
                valueOf()?.icon ?: paymentGateway?.getPaymentIcon()
            }

            is PaymentItem -> paymentGateway?.getPaymentIcon()
            else -> null
        }
    }

    fun <I : PaymentGateway> I.getPaymentIcon(): Int? {
        // Only StcPay has a small icon; every other gateway yields null.
        return when (this) {
            is PaymentGateway.StcPay -> R.drawable.ic_stc_pay
            else -> null
        }
    }

    private val PaymentItem.brandedName: String?
        get() {
            // Fallback label for wallet flows whose item carries no name.
            return when (this.flow) {
                PaymentFlow.GOOGLE_PAY -> "Google Pay"
                PaymentFlow.SAMSUNG_PAY -> "Samsung Pay"
                else -> null
            }
        }

    @DrawableRes
    fun <I : GenericPaymentItem> I.getPaymentButtonIcon(): Int? {
        return when (this) {
            is PaymentItem -> {
                when {
                    // StcPay is detected by gateway or by flow; Samsung Pay gets no button icon.
                    paymentGateway is PaymentGateway.StcPay || flow == PaymentFlow.STC_PAY -> R.drawable.ic_stc_pay_large
                    flow == PaymentFlow.GOOGLE_PAY -> R.drawable.ic_google
                    else -> null
                }
            }

            is Card -> {
                when {
                    paymentGateway is PaymentGateway.StcPay -> R.drawable.ic_stc_pay_large
                    else -> null
                }
            }

            else -> null
        }
    }

    fun <I : GenericPaymentItem> I.getPaymentName(): String? {
        return when (this) {
            is Card -> {
                val cardCreditCard = with(AmericanExpress) {
                    valueOf()
                }

                cardCreditCard?.brand ?: brand
            }

            is PaymentItem -> {
                name ?: brandedName
            }

            else -> null
        }
    }

}
