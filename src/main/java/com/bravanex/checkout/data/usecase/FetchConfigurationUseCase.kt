/*
 * Loads the checkout configuration by pairing the caller's string with the merchant id from the
 * CheckoutSession, and returns the repository's Resource flow with its upstream work on the
 * injected dispatcher.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.configuration.CheckoutConfiguration
import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class FetchConfigurationUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<String, Flow<Resource<CheckoutConfiguration>>> {

    override suspend operator fun invoke(param: String): Flow<Resource<CheckoutConfiguration>> {
        // The invoke parameter goes first and session.merchantId second, and merchantId is read
        // each time invoke runs.
        return repository.fetchConfiguration(param, session.merchantId).flowOn(dispatcher)
    }
}
