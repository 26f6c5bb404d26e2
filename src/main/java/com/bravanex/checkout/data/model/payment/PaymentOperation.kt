/*
 * Lists the two kinds of payment operation, PURCHASE and AUTHORIZE.
 */
package com.bravanex.checkout.data.model.payment

enum class PaymentOperation {
  PURCHASE,
  AUTHORIZE
}
