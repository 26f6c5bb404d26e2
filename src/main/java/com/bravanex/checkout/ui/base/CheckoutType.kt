package com.bravanex.checkout.ui.base

/**
 * Defines a type of [CheckoutSdkFragment].
 */
sealed class CheckoutType {
    /**
     * Sealed, so a when over CheckoutType needs no else branch.
     */
    data object Collapsed: CheckoutType()

    data object Expanded: CheckoutType()
}
