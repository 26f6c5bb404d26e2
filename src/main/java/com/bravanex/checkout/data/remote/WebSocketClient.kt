package com.bravanex.checkout.data.remote

import com.bravanex.checkout.data.model.websocket.SubmitCardMessage
import kotlinx.coroutines.flow.Flow

interface WebSocketClient {
    val messageFlow: Flow<SubmitCardMessage?>
    val socketStateFlow: Flow<Any?>
    fun connect(webSocketUrl: String)
    fun disconnect()
    /**
     * referenceNumber defaults to null, so the request may go without one.
     */
    fun sendInitialMessage(referenceNumber: String? = null)
}
