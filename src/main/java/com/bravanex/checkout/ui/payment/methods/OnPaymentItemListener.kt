/*
 * Combines the tap and swipe callbacks into one listener for payment rows.
 */
package com.bravanex.checkout.ui.payment.methods

interface OnPaymentItemListener<I> : OnPaymentItemClickListener<I>, OnPaymentItemSwipeListener<I>
