/*
 * Classes that implement this resolve dependencies from Checkout.koin instead of Koin's global
 * context.
 */
package com.bravanex.checkout.di.ext

import com.bravanex.checkout.Checkout
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface CheckoutKoinComponent : KoinComponent {
    override fun getKoin(): Koin = Checkout.koin
}
