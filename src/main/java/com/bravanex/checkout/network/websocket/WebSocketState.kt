/*
 * Lifecycle states published by WebSocketManager. Reconnecting carries the current attempt and the
 * limit, and Failure carries the error that ended retrying.
 */
package com.bravanex.checkout.network.websocket

sealed class WebSocketState {
    data object Idle : WebSocketState()
    data object Connecting : WebSocketState()
    data object Connected : WebSocketState()
    data object Disconnected : WebSocketState()
    data class Reconnecting(val attempt: Int, val maxAttempt: Int) : WebSocketState()
    data class Failure(val throwable: Throwable) : WebSocketState()
}
