/*
 * Describes a payment option as a data class that overrides the members of PaymentItem and adds no
 * fields of its own.
 */
package com.bravanex.checkout.data.model.payment

/**
 * Every field is nullable, so code that reads these values must handle ones that are absent.
 */
data class PaymentMethod(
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
  override val paymentUrl: String?
) : PaymentItem()
