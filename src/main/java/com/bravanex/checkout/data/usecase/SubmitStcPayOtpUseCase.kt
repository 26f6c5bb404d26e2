package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

internal class SubmitStcPayOtpUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher,
) : UseCase<SubmitStcPayOtpUseCase.SubmitStcPayOtpParam, Flow<*>> {

    /**
     * The session id comes from the injected session, so the caller passes only the payment URL
     * and OTP. The repository call runs on dispatcher.
     */
    override suspend operator fun invoke(param: SubmitStcPayOtpParam): Flow<*> {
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
