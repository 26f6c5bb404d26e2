/*
 * Connects the redirect payment screen to a WebSocket client and turns socket activity into screen
 * state. A load event starts two collectors in viewModelScope, one on connection state and one on
 * incoming messages, and then opens the socket. On Connected it sends the initial message with the
 * reference number. Submit messages and failures become Success or Failure states. Clearing the
 * view model disconnects the socket.
 */
package com.bravanex.checkout.ui.payment.redirect

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.data.model.websocket.SubmitCardMessage
import com.bravanex.checkout.data.remote.WebSocketClient
import com.bravanex.checkout.network.websocket.WebSocketState
import com.bravanex.checkout.ui.base.BaseViewModel
import kotlinx.coroutines.launch

class CheckoutWebViewModel(private val webSocketClient: WebSocketClient) :
    BaseViewModel<CheckoutWebContract.Event, CheckoutWebContract.State, CheckoutWebContract.Effect>() {

    override fun createInitialState(): CheckoutWebContract.State = CheckoutWebContract.initialState

    init {
        if (Checkout.isInfo(Checkout.logger)) Log.i("Checkout", "$this initialized")
    }

    override fun handleEvent(event: CheckoutWebContract.Event) {
        when (event) {
            is CheckoutWebContract.Event.OnWebViewLoadData ->
                connectWebSocket(event.url, event.referenceNumber)
        }
    }

    /**
     * Both collectors are launched before connect is called, and they run until viewModelScope is
     * cancelled.
     */
    private fun connectWebSocket(url: String, referenceNumber: String?) {
        // socket state observer
        viewModelScope.launch {
            webSocketClient.socketStateFlow.collect {
                // Only Connected and Failure act here; any other socket state is ignored.
                when (it) {
                    is WebSocketState.Connected -> onSocketReady(referenceNumber)
                    is WebSocketState.Failure -> onSocketFailure(it.throwable)
                    else -> { }
                }
            }
        }

        // message observer
        viewModelScope.launch {
            // A SubmitCardMessage becomes Success. Any other message becomes Failure with no
            // throwable, so a later unexpected message replaces an earlier Success.
            webSocketClient.messageFlow.collect { message ->
                when (message) {
                    is SubmitCardMessage -> {
                        setState {
                            copy(
                                submitPaymentState = CheckoutWebContract.SubmitPaymentState.Success(
                                    message
                                )
                            )
                        }
                    }
                    else -> {
                        setState {
                            copy(
                                submitPaymentState = CheckoutWebContract.SubmitPaymentState.Failure(
                                    null
                                )
                            )
                        }
                    }
                }
            }
        }

        // This runs last, after both collectors are started.
        webSocketClient.connect(url)
    }

    private fun onSocketFailure(e: Throwable) {
        setState { copy(submitPaymentState = CheckoutWebContract.SubmitPaymentState.Failure(e)) }
    }

    private fun onSocketReady(referenceNumber: String?) {
        // The reference number is passed as given, including null when the event had none.
        webSocketClient.sendInitialMessage(referenceNumber)
    }

    override fun onCleared() {
        super.onCleared()
        // This ties the socket's lifetime to the view model; the collectors stop with
        // viewModelScope.
        webSocketClient.disconnect()
    }
}
