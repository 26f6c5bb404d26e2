/*
 * Wraps a flow of network configurations so that collecting it yields domain configurations: each
 * collect call subscribes to the source through a new FetchConfigurationCollector, which maps
 * every emission.
 */
package com.bravanex.checkout.data.repository

import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import com.bravanex.checkout.network.model.configuration.ApiCheckoutConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchConfigurationFlow(
    private val source: Flow<ApiCheckoutConfiguration>,
) : Flow<CheckoutConfiguration> {
    override suspend fun collect(collector: FlowCollector<CheckoutConfiguration>) {
        source.collect(FetchConfigurationCollector(collector))
    }
}
