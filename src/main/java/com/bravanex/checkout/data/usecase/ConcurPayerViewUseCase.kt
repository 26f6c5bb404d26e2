/*
 * Calls the repository's concurPayerView with the session id held in the CheckoutSession and
 * returns its Resource flow, with the upstream work moved onto the injected dispatcher.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ConcurPayerViewUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Unit, Flow<Resource<Unit?>>> {
    override suspend operator fun invoke(param: Unit): Flow<Resource<Unit?>> {
        // flowOn changes only the context of the operators above it, so the caller still collects
        // on its own context.
        return repository.concurPayerView(session.sessionId).flowOn(dispatcher)
    }
}
