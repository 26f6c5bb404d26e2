/*
 * Adds swipe handling to payment adapters: the swiped adapter position is turned into its item,
 * and that item goes to the swipe listener.
 */
package com.bravanex.checkout.ui.payment.methods.adapter

import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.ui.payment.methods.OnPaymentItemSwipeListener
import com.bravanex.checkout.ui.util.SwipableAdapter

abstract class SwipablePaymentAdapter<I : GenericPaymentItem, V : PaymentAdapter.ViewHolder<I>>(
    private val listener: OnPaymentItemSwipeListener<in I>,
) : PaymentAdapter<I, V>(), SwipableAdapter {

    override fun onSwipe(position: Int) {
        // The item is looked up when the swipe happens, so the position must be valid for the
        // current list.
        val item = getItem(position)
        listener.onPaymentItemSwiped(item)
    }
}
