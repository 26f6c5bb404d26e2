/*
 * Four transaction type values; each TransactionDetails holds exactly one in its non-null type
 * field.
 */
package com.bravanex.checkout.data.model.payment

enum class TransactionType {
    E_COMMERCE,
    PAYMENT_REQUEST,
    SANDBOX,
    PRODUCTION
}
