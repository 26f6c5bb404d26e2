package com.bravanex.checkout.ui.payment.methods

/**
 * Receives the item of the row that was swiped.
 */
fun interface OnPaymentItemSwipeListener<I> {
    fun onPaymentItemSwiped(item: I)
}
