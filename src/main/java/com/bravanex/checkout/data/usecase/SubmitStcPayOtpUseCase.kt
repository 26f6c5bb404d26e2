/*
 * Submits the OTP code for an STC Pay payment to the given payment URL, together with the session
 * id of the injected checkout session. It returns the repository's flow of resource states, with
 * upstream work run on the injected dispatcher.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SubmitStcPayOtpUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher,
) : UseCase<SubmitStcPayOtpUseCase.SubmitStcPayOtpParam, Flow<Resource<TransactionResponse>>> {

    override suspend operator fun invoke(param: SubmitStcPayOtpParam): Flow<Resource<TransactionResponse>> {
        // Only the session id comes from the session here. Unlike card submission, no merchant id
        // is passed.
        return repository.submitStcPayOtp(
            param.paymentUrl,
            session.sessionId,
            param.otpCode,
        ).flowOn(dispatcher)
    }

    data class SubmitStcPayOtpParam(
        val paymentUrl: String,
        val otpCode: String,
    )
}
