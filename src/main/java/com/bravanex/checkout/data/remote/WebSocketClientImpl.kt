package com.bravanex.checkout.data.remote

import com.bravanex.checkout.data.mapper.asSubmitCardMessage
import com.bravanex.checkout.data.model.websocket.SubmitCardMessage
import com.bravanex.checkout.network.SOCKET_CLINT_TYPE
import com.bravanex.checkout.network.model.CheckoutSession
import com.bravanex.checkout.network.model.websocket.ApiSubmitCardRequestMessage
import com.bravanex.checkout.network.model.websocket.ApiSubmitCardResponseMessage
import com.bravanex.checkout.network.websocket.WebSocketManager
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of [WebSocketClient] for handling WebSocket communications.
 *
 * This client delegates the connection to [WebSocketManager], maps incoming messages
 * and sends the initial request message.
 *
 * @property socketManager Manages the underlying WebSocket connection
 * @property moshi JSON serializer/deserializer
 * @property checkoutSession Contains session-specific configuration like merchant ID
 */
class WebSocketClientImpl(
    private val socketManager: WebSocketManager,
    private val moshi: Moshi,
    private val checkoutSession: CheckoutSession
) : WebSocketClient {
    /**
     * A JSON null payload maps to null. Malformed JSON makes fromJson throw, which ends collection
     * of the flow. Each read of messageFlow builds a new mapped flow over
     * socketManager.messageFlow.
     */
    private fun handleSocketMessage(flow: Flow<String>): Flow<SubmitCardMessage?> = flow.map {
        // The adapter is requested once per message. Moshi caches adapters, so this is a lookup
        // rather than a rebuild.
        moshi.adapter(ApiSubmitCardResponseMessage::class.java)
            .fromJson(it)
            ?.asSubmitCardMessage()
    }

    /**
     * Establishes a WebSocket connection to the specified URL.
     */
    override fun connect(webSocketUrl: String) = socketManager.connect(webSocketUrl)

    /**
     * Terminates the current WebSocket connection.
     */
    override fun disconnect() = socketManager.disconnect()

    /**
     * Provides a flow of incoming messages as strongly-typed [SubmitCardMessage] objects.
     *
     * Messages are deserialized from JSON and are null if the payload is a JSON null.
     */
    override val messageFlow: Flow<SubmitCardMessage?>
        get() = handleSocketMessage(socketManager.messageFlow)

    /**
     * Provides a flow that emits the current state of the WebSocket connection.
     */
    override val socketStateFlow: Flow<Any?>
        get() = socketManager.socketStateFlow

    /**
     * Sends the initial submit-card request message to the WebSocket server.
     *
     * @param referenceNumber The payment's reference number sent with the request, if any
     */
    override fun sendInitialMessage(referenceNumber: String?) {
        // clientType is always "sdk", and merchantId always comes from the session, not the caller.
        // A null referenceNumber is omitted from the JSON under Moshi's default null handling.
        val message = moshi.adapter(ApiSubmitCardRequestMessage::class.java)
            .toJson(
                ApiSubmitCardRequestMessage(
                    clientType = SOCKET_CLINT_TYPE,
                    merchantId = checkoutSession.merchantId,
                    referenceNumber = referenceNumber
                )
            )
        // Sends whatever socketStateFlow reports, so connect should come before this call.
        socketManager.send(message)
    }
}
