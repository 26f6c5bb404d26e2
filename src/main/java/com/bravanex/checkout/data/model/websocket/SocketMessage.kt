/*
 * Sealed base for WebSocket messages; SubmitCardMessage extends it, so when-checks over it can be
 * exhaustive.
 */
package com.bravanex.checkout.data.model.websocket

sealed class SocketMessage
