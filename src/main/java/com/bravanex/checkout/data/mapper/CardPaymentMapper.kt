/*
 * Converts card payment types between the domain and network layers.
 */
package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.data.model.payment.CardPaymentMethod
import com.bravanex.checkout.data.model.payment.delete.DeleteCardItem
import com.bravanex.checkout.network.model.payment.ApiCardPaymentMethod
import com.bravanex.checkout.network.model.payment.delete.ApiDeleteCardItem

/**
 * Matches by constant name, so valueOf throws on a missing name.
 */
fun CardPaymentMethod.asApiCardPaymentMethod() = ApiCardPaymentMethod.valueOf(name)

fun ApiDeleteCardItem.asDeleteCardItem() = DeleteCardItem()
