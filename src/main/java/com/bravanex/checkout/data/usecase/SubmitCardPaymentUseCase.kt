/*
 * Submits a card payment through the repository. It combines the caller's submit URL, token, card
 * method type and optional CVV with the merchant and session ids held by the injected checkout
 * session. The repository's flow of resource states is returned as it is.
 */
package com.bravanex.checkout.data.usecase

import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.payment.CardPaymentMethod
import com.bravanex.checkout.data.repository.Repository
import com.bravanex.checkout.network.model.CheckoutSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

class SubmitCardPaymentUseCase(
    private val session: CheckoutSession,
    private val repository: Repository,
    private val dispatcher: CoroutineDispatcher,
) : UseCase<SubmitCardPaymentUseCase.SubmitCardPaymentParam, Flow<Resource<TransactionResponse>>> {

    /**
     * The repository takes these arguments by position, in this order: URL, merchant id, session
     * id, token, method type and CVV.
     */
    override suspend operator fun invoke(param: SubmitCardPaymentParam): Flow<Resource<TransactionResponse>> =
        repository.submitCardPayment(
            param.submitUrl,
            session.merchantId,
            session.sessionId,
            param.token,
            param.paymentMethodType,
            param.cvvCode,
        )

    /**
     * cvvCode defaults to null, so callers may leave it out.
     */
    data class SubmitCardPaymentParam(
        val submitUrl: String,
        val token: String,
        val paymentMethodType: CardPaymentMethod,
        val cvvCode: String? = null,
    )
}
