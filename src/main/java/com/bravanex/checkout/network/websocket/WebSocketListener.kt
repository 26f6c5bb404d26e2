/*
 * Contract for opening, closing and sending text over a single WebSocket connection.
 */
package com.bravanex.checkout.network.websocket

interface WebSocketListener {
    fun connect(wsUrl: String)
    fun disconnect()
    fun send(message: String)
}
