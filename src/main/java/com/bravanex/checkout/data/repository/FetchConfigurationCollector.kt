/*
 * Adapts a collector of domain CheckoutConfiguration values to accept network configurations,
 * mapping each one with asConfiguration before emitting it downstream.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.mapper.asConfiguration
import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import com.bravanex.checkout.network.model.configuration.ApiCheckoutConfiguration
import kotlinx.coroutines.flow.FlowCollector

class FetchConfigurationCollector<T>(
    private val downstream: FlowCollector<CheckoutConfiguration>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not an ApiCheckoutConfiguration makes this cast throw
        // ClassCastException.
        downstream.emit((value as ApiCheckoutConfiguration).asConfiguration())
    }
}
