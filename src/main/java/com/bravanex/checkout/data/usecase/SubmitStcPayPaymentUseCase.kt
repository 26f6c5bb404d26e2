/*
 * Wraps the repository's StcPay submission as a use case. The caller's URL, pgCode, phone and
 * saveCard flag, plus the ID from the injected session, go to the repository, and its flow of
 * Resource results is moved onto the injected dispatcher.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.payment.submit.SubmitStcPayPayment
import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SubmitStcPayPaymentUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<SubmitStcPayPaymentUseCase.SubmitStcPayPaymentParam, Flow<Resource<SubmitStcPayPayment>>> {

    /**
     * flowOn moves only the upstream repository flow to the dispatcher; the collector still
     * receives results in its own context.
     */
    override suspend fun invoke(param: SubmitStcPayPaymentParam): Flow<Resource<SubmitStcPayPayment>> = repository
        .submitStcPayPayment(param.submitUrl, param.pgCode, session.sessionId, param.customerPhone, param.saveCard)
        .flowOn(dispatcher)

    /**
     * Per-call inputs; the session ID is left out because it comes from the injected session.
     */
    data class SubmitStcPayPaymentParam(
        val submitUrl: String,
        val pgCode: String,
        val customerPhone: String,
        val saveCard: Boolean
    )
}
