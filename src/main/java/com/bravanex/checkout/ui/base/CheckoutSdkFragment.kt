package com.bravanex.checkout.ui.base

import androidx.fragment.app.Fragment

/**
 * An abstract class for Checkout SDK fragments.
 */
abstract class CheckoutSdkFragment : Fragment() {
    /**
     * Tells the fragment which CheckoutType, collapsed or expanded, to present.
     */
    abstract fun setType(type: CheckoutType)
}
