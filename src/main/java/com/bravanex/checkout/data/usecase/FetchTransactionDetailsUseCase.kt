/*
 * Fetches transaction details for the current checkout session. The session id, language, forms of
 * payment and setupPreload come from the CheckoutSession, and the caller supplies only the
 * Boolean. The repository's Resource flow is returned with its upstream work on the injected
 * dispatcher.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class FetchTransactionDetailsUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Boolean, Flow<Resource<TransactionDetails>>> {

    override suspend operator fun invoke(param: Boolean): Flow<Resource<TransactionDetails>> {
        // The repository receives these values by position, so their order matters, and the
        // Boolean param is always the last argument.
        return repository.fetchTransactionDetails(
            session.sessionId,
            session.language,
            session.formsOfPayment,
            session.setupPreload,
            param
        ).flowOn(dispatcher)
    }
}
