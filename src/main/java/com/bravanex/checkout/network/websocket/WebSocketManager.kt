/*
 * Wraps OkHttp's WebSocket so callers only call connect, send and disconnect and watch two flows.
 * connect stores the request and opens a socket through a client taken from a fresh Koin scope,
 * and the inner Listener turns OkHttp callbacks into flow emissions. A close or failure can
 * schedule reconnect, which re-runs initWebSocket on an IO coroutine with the same request. The
 * flags and counters are shared between the caller's thread, OkHttp's callback threads and that
 * coroutine.
 */
package com.bravanex.checkout.network.websocket

import android.util.Log
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Holds one socket at a time, publishes incoming text on messageFlow and the lifecycle on
 * socketStateFlow, and retries after close or failure unless disconnect was called. Once the
 * retries are used up, a close reports Disconnected and a failure reports Failure.
 */
class WebSocketManager : CheckoutKoinComponent, WebSocketListener {
    /**
     * Set by connect and reused by every retry, so reconnects go to the last URL passed to
     * connect.
     */
    private var request: Request? = null
    /**
     * Null until the first connect, so a send before that is dropped without error.
     */
    private var webSocket: WebSocket? = null
    /**
     * disconnect shuts down this client's dispatcher executor, after which OkHttp rejects new
     * calls on it.
     */
    private var okHttpClient: OkHttpClient? = null
    private var koinScope: Scope? = null

    /**
     * Set by connect and cleared only by disconnect. Because of this, the close that disconnect
     * triggers reports Disconnected instead of scheduling a retry.
     */
    private var shouldReconnect: Boolean = true
    private var reconnectionJob: Job? = null
    /**
     * Counts retries since the last connect or onOpen. After five failed retries it is 5, so the
     * next failure fails the 5 < 5 check and reports Failure.
     */
    private var reconnectionAttempts: Int = 0
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * There is no replay and one buffer slot that drops the oldest entry, so tryEmit never
     * suspends or fails. Text that arrives while nobody collects is lost.
     */
    private val _messageFlow = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val messageFlow = _messageFlow.asSharedFlow()

    /**
     * Starts as Idle. A StateFlow keeps only the latest value and skips an emission equal to the
     * current one.
     */
    private val _socketStateFlow = MutableStateFlow<WebSocketState>(WebSocketState.Idle)
    val socketStateFlow = _socketStateFlow.asStateFlow()

    private fun initRequest(url: String) {
        request = Request.Builder()
            .url(url)
            .build()

        if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "initRequest")
    }

    private fun initWebSocket() {
        if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "initWebSocket")

        // Each connection gets its own Koin scope providing the OkHttpClient.
        koinScope = getKoin().createScope(
            scopeId = UUID.randomUUID().toString(),
            qualifier = named("WEBSOCKET")
        )

        okHttpClient = koinScope?.get<OkHttpClient>()
        // newWebSocket connects in the background, and the outcome arrives only through the
        // Listener callbacks.
        webSocket =
            request?.let { wsRequest -> okHttpClient?.newWebSocket(wsRequest, Listener()) }
    }

    // Retries after a delay, up to MAX_RECONNECTION_ATTEMPTS times in a row: connect and onOpen
    // start the count again.
    private fun reconnect() {
        if (reconnectionAttempts < MAX_RECONNECTION_ATTEMPTS) {
            // Cancelling the previous job keeps at most one delayed retry pending.
            reconnectionJob?.cancel()
            reconnectionJob = coroutineScope.launch {
                delay(DELAY_RECONNECTION_ATTEMPTS)

                // The count rises only after the 2000 ms delay, so each retry shows attempt
                // numbers 1 to 5 in order.
                reconnectionAttempts++
                if (Checkout.isInfo(Checkout.logger)) {
                    Log.i(TAG, "Trying to reconnect. Attempt $reconnectionAttempts / $MAX_RECONNECTION_ATTEMPTS")
                }
                _socketStateFlow.tryEmit(WebSocketState.Reconnecting(reconnectionAttempts, MAX_RECONNECTION_ATTEMPTS))
                initWebSocket()
            }
        }
    }

    override fun connect(wsUrl: String) {
        if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "Connect to $wsUrl")
        shouldReconnect = true
        // Resetting the count and cancelling any pending retry gives a fresh connect the full five
        // retries.
        reconnectionAttempts = 0
        _socketStateFlow.tryEmit(WebSocketState.Connecting)
        reconnectionJob?.cancel()
        reconnectionJob = null

        initRequest(wsUrl)
        initWebSocket()
    }

    override fun disconnect() {
        if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "disconnect")
        // The flag is cleared before close so that the resulting onClosed sees it and does not
        // reconnect.
        shouldReconnect = false
        reconnectionJob?.cancel()
        // Code 1000 is the WebSocket normal-closure status.
        webSocket?.close(NORMAL_CLOSURE_CODE, "Do not need connection anymore.")
        okHttpClient?.dispatcher?.executorService?.shutdown()
        koinScope?.close()
    }

    override fun send(message: String) {
        if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "Sending: $message")

        webSocket?.send(message)
    }

    /**
     * OkHttp runs these callbacks on its own threads, not on the caller's thread.
     */
    private inner class Listener : okhttp3.WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "onOpen")

            _socketStateFlow.tryEmit(WebSocketState.Connected)
            reconnectionJob?.cancel()
            // Resetting here means a later drop of a working connection gets five new retries.
            reconnectionAttempts = 0
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)

            if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "onMessage: $text")
            _messageFlow.tryEmit(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "onClosing: code = $code, reason = $reason")
            // Answers the peer's close, without which the socket never closes and onClosed never runs.
            webSocket.close(NORMAL_CLOSURE_CODE, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "onClosed: code = $code, reason = $reason")

            // While retrying is on and fewer than five attempts are used, a close schedules
            // another attempt; otherwise it reports Disconnected.
            if (shouldReconnect && reconnectionAttempts < MAX_RECONNECTION_ATTEMPTS) {
                reconnect()
            } else {
                _socketStateFlow.tryEmit(WebSocketState.Disconnected)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (Checkout.isInfo(Checkout.logger)) Log.i(TAG, "onFailure: ${t.message}")

            if (shouldReconnect && reconnectionAttempts < MAX_RECONNECTION_ATTEMPTS) {
                reconnect()
            } else {
                // Failure is reported only when retrying is off or the retries are used up.
                t.printStackTrace()
                _socketStateFlow.tryEmit(WebSocketState.Failure(t))
            }
        }
    }

    companion object {
        const val TAG: String = "WebSocketManager"
        const val NORMAL_CLOSURE_CODE: Int = 1000

        const val MAX_RECONNECTION_ATTEMPTS: Int = 5
        /**
         * With a 2000 ms wait before each of the five attempts, retries cover at least 10 seconds
         * before giving up.
         */
        const val DELAY_RECONNECTION_ATTEMPTS: Long = 2 * 1000L
    }
}
