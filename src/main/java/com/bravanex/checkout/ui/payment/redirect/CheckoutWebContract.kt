/*
 * Models the web redirect payment screen: the single State wraps a SubmitPaymentState that starts
 * Idle and later becomes Success or Failure, and the only Event loads a URL with an optional
 * reference number.
 */
package com.bravanex.checkout.ui.payment.redirect

import com.bravanex.checkout.data.model.websocket.SubmitCardMessage
import com.bravanex.checkout.ui.base.UiEffect
import com.bravanex.checkout.ui.base.UiEvent
import com.bravanex.checkout.ui.base.UiState

class CheckoutWebContract {

    data class State(val submitPaymentState: SubmitPaymentState) : UiState

    sealed class SubmitPaymentState {
        data object Idle : SubmitPaymentState()
        data class Success(val message: SubmitCardMessage) : SubmitPaymentState()
        /**
         * The throwable is null when CheckoutWebViewModel receives a socket message that is not a
         * SubmitCardMessage.
         */
        data class Failure(val throwable: Throwable?) : SubmitPaymentState()
    }

    sealed class Event : UiEvent {
        data class OnWebViewLoadData(val url: String, val referenceNumber: String? = null) : Event()
    }

    sealed class Effect : UiEffect

    companion object {
        internal val initialState = State(SubmitPaymentState.Idle)
    }
}
