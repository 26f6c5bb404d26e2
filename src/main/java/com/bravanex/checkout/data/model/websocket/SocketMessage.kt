package com.bravanex.checkout.data.model.websocket

/**
 * Sealed, so every subtype must be declared in this module and package.
 */
internal sealed class SocketMessage
