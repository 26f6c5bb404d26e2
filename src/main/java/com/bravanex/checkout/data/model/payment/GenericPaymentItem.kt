/*
 * Defines the common base for payment options: six open, nullable payment fields default to null
 * and are overridden by subclasses. equals and hashCode use only those six fields, so the mutable
 * formatted strings never affect equality or hashing.
 */
package com.bravanex.checkout.data.model.payment

sealed class GenericPaymentItem {
    open val paymentGateway: PaymentGateway? = null
    open val submitUrl: String? = null
    open val amount: String? = null
    open val currencyCode: String? = null
    open val fee: String? = null
    open val feeDescription: String? = null

    /**
     * Set after construction and left out of equals and hashCode, so changing them keeps an item's
     * hash stable inside sets and maps.
     */
    var amountFormatted: String? = null
    var feeFormatted: String? = null

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is GenericPaymentItem -> false
        else -> amount == other.amount
                && currencyCode == other.currencyCode
                && paymentGateway == other.paymentGateway
                && submitUrl == other.submitUrl
                && fee == other.fee
                && feeDescription == other.feeDescription
    }

    /**
     * Folds the six fields in equals's order with multiplier 31, a null field counting as 0, so
     * items equal under equals always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = amount?.hashCode() ?: 0
        result = 31 * result + (currencyCode?.hashCode() ?: 0)
        result = 31 * result + (paymentGateway?.hashCode() ?: 0)
        result = 31 * result + (submitUrl?.hashCode() ?: 0)
        result = 31 * result + (fee?.hashCode() ?: 0)
        result = 31 * result + (feeDescription?.hashCode() ?: 0)
        return result
    }
}
