/*
 * Adds merchant, gateway, country, environment and price details to the shared PaymentItem fields,
 * all held as nullable values.
 */
package com.bravanex.checkout.data.model.payment

/**
 * Unlike PaymentMethod, this class declares seven fields of its own, and the generated equals,
 * hashCode and copy include them.
 */
data class PaymentService(
  override val code: String?,
  override val name: String?,
  override val paymentGateway: PaymentGateway?,
  override val type: TransactionType?,
  override val amount: String?,
  override val currencyCode: String?,
  override val fee: String?,
  override val feeDescription: String?,
  override val icon: String?,
  override val flow: PaymentFlow?,
  override val redirectUrl: String?,
  override val canSaveCard: Boolean?,
  override val submitUrl: String?,
  override val paymentUrl: String?,
  val merchantId: String?,
  val countryCode: String?,
  val environment: Environment?,
  val gateway: String?,
  val gatewayMerchantId: String?,
  val merchantName: String?,
  val totalPrice: String?
) : PaymentItem()
