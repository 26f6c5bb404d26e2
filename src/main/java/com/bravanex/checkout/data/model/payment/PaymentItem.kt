/*
 * Extends the shared payment base with eight abstract fields that each concrete option supplies.
 * equals first runs the base comparison of the six payment fields, then compares the eight added
 * ones, so two items match only when all fourteen agree. hashCode starts from the base hash and
 * folds in the same eight fields in the same order.
 */
package com.bravanex.checkout.data.model.payment

sealed class PaymentItem : GenericPaymentItem() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is PaymentItem -> false
        // Returns early when the base fields differ, skipping the eight extra comparisons.
        !super.equals(other) -> false
        else -> code == other.code &&
                name == other.name &&
                type == other.type &&
                icon == other.icon &&
                flow == other.flow &&
                redirectUrl == other.redirectUrl &&
                paymentUrl == other.paymentUrl &&
                canSaveCard == other.canSaveCard
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (flow?.hashCode() ?: 0)
        result = 31 * result + (redirectUrl?.hashCode() ?: 0)
        result = 31 * result + (paymentUrl?.hashCode() ?: 0)
        // canSaveCard is a nullable Boolean: null adds 0, while false adds 1237 and true adds
        // 1231.
        result = 31 * result + (canSaveCard?.hashCode() ?: 0)
        return result
    }

    abstract val code: String?
    abstract val name: String?
    abstract val type: TransactionType?
    abstract val icon: String?
    abstract val flow: PaymentFlow?
    abstract val redirectUrl: String?
    abstract val paymentUrl: String?
    abstract val canSaveCard: Boolean?
}
