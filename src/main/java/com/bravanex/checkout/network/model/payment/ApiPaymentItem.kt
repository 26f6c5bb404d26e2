/*
 * Defines the properties that every payment item exposes, so callers can read them through the
 * sealed base type without knowing the subtype. As a Parcelable, each item can also be placed in a
 * Bundle. The @Json annotations pair multi-word properties with snake_case keys such as
 * currency_code.
 */
package com.bravanex.checkout.network.model.payment

import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Each subtype supplies these values; any of them may be absent (null) on the wire.
 */
sealed class ApiPaymentItem : Parcelable {
    /**
     * The flow property takes the snake_case names declared on ApiPaymentFlow, for example
     * "stc_pay" maps to STC_PAY.
     */
    abstract val type: ApiTransactionType?
    abstract val flow: ApiPaymentFlow?
    abstract val amount: String?
    abstract val name: String?
    abstract val icon: String?
    abstract val code: String?
    abstract val fee: String?

    @Json(name = "fee_description")
    abstract val feeDescription: String?

    @Json(name = "currency_code")
    abstract val currencyCode: String?

    @Json(name = "redirect_url")
    abstract val redirectUrl: String?

    @Json(name = "payment_url")
    abstract val paymentUrl: String?

    @Json(name = "submit_url")
    abstract val submitUrl: String?

    @Json(name = "pg")
    abstract val paymentGateway: ApiPaymentGateway?

    @Json(name = "can_save_card")
    abstract val canSaveCard: Boolean?
}
