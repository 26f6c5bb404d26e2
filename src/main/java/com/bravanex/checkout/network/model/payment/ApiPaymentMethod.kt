/*
 * Holds one payment method as read from JSON, overriding the properties declared on
 * ApiPaymentItem. Every property is nullable, so a missing or null key still yields an instance.
 */
package com.bravanex.checkout.network.model.payment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ApiPaymentMethod(
    override val code: String?,
    override val name: String?,
    @Json(name = "pg")
    override val paymentGateway: ApiPaymentGateway?,
    override val type: ApiTransactionType?,
    override val amount: String?,
    @Json(name = "currency_code")
    override val currencyCode: String?,
    override val fee: String?,
    @Json(name = "fee_description")
    override val feeDescription: String?,
    override val icon: String?,
    override val flow: ApiPaymentFlow?,
    @Json(name = "redirect_url")
    override val redirectUrl: String?,
    @Json(name = "can_save_card")
    override val canSaveCard: Boolean?,
    @Json(name = "submit_url")
    override val submitUrl: String?,
    @Json(name = "payment_url")
    override val paymentUrl: String?
) : ApiPaymentItem()
