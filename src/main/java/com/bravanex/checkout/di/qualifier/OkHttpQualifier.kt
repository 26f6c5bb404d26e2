/*
 * Two distinct string names that separate the HTTP and WebSocket OkHttp qualifiers.
 */
package com.bravanex.checkout.di.qualifier

object OkHttpQualifier {
    const val HTTP = "HTTP"
    const val WEBSOCKET = "WEBSOCKET"
}
