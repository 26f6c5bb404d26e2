package com.bravanex.checkout.network.model.payment

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Data defining an API payment method.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ApiPaymentService(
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
    override val paymentUrl: String?,
    @Json(name = "merchant_id")
    val merchantId: String?,
    @Json(name = "country_code")
    val countryCode: String?,
    val environment: ApiEnvironment?,
    val gateway: String?,
    @Json(name = "gateway_merchant_id")
    val gatewayMerchantId: String?,
    @Json(name = "merchant_name")
    val merchantName: String?,
    @Json(name = "total_price")
    val totalPrice: String?,
) : ApiPaymentItem(), Parcelable
