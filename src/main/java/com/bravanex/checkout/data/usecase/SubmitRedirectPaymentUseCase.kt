/*
 * Submits a redirect-based payment for a chosen gateway code to the given URL. It returns the
 * repository's flow of resource states, with the repository's work moved onto the injected
 * dispatcher.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.payment.submit.SubmitRedirectPayment
import com.bravanex.checkout.data.repository.Repository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SubmitRedirectPaymentUseCase(
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher,
) : UseCase<SubmitRedirectPaymentUseCase.SubmitRedirectPaymentParam, Flow<Resource<SubmitRedirectPayment>>> {

    override suspend operator fun invoke(param: SubmitRedirectPaymentParam): Flow<Resource<SubmitRedirectPayment>> {
        // flowOn changes only the context of the repository flow's upstream. The collector still
        // receives values in its own context.
        return repository.submitRedirectPayment(param.submitUrl, param.paymentGatewayCode)
            .flowOn(dispatcher)
    }

    data class SubmitRedirectPaymentParam(
        val submitUrl: String,
        val paymentGatewayCode: String,
    )
}
