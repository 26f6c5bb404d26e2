package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

internal class FetchConfigurationUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<String, Flow<Any>> {

    override suspend operator fun invoke(param: String): Flow<Any> {
        // param goes first, and the merchant id always comes from session, so callers cannot pass
        // a different one.
        return repository.fetchConfiguration(param, session.merchantId).flowOn(dispatcher)
    }
}
