package com.bravanex.checkout.ui.payment.methods

/**
 * Being a fun interface, a click handler can be passed as a lambda.
 */
fun interface OnPaymentItemClickListener<I> {
    fun onPaymentItemClicked(item: I)
}
