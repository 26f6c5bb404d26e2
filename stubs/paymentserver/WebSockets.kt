// Part of the payment-server stand-in (see PaymentServer.kt): the websocket that a 3-D Secure
// payment waits on, served over TLS on loopback by okhttp's mockwebserver. A client subscribes
// with {"client_type":"sdk","merchant_id":...,"reference_number":...}; the server sends it the
// payment's result once the challenge has ended (at once if it already has).
package paymentserver

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import org.json.JSONObject

class WebSockets {
    private val server = MockWebServer()
    private val subscribers = ConcurrentHashMap<String, WebSocket>()
    private val results = ConcurrentHashMap<String, String>()
    /** Every subscribe message received, in order. */
    val subscriptions: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private val open = ConcurrentHashMap.newKeySet<WebSocket>()
    /** The connections clients have opened, dropped ones included. */
    val connections = java.util.concurrent.atomic.AtomicInteger()

    fun start(certificates: HandshakeCertificates) {
        server.useHttps(certificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(Listener())
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    fun shutdown() = server.shutdown()

    /** The server goes away, as in a restart: it closes its open connections, and with [down] takes no new ones. */
    fun drop(down: Boolean) = if (down) server.shutdown() else open.forEach { it.close(1001, "Going away.") }

    fun url(reference: String) = "wss://localhost:${server.port}/ws/$reference"

    /** The result of the payment [reference]: sent to its subscriber, or kept for the next one. */
    fun publish(reference: String, result: String) {
        results[reference] = result
        subscribers.remove(reference)?.send(result)
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            open += webSocket
            connections.incrementAndGet()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            subscriptions += text
            val message = JSONObject(text)
            val reference = message.optString("reference_number")
            if (message.optString("client_type") != "sdk" || message.optString("merchant_id").isEmpty() || reference.isEmpty()) {
                webSocket.close(1008, "Invalid subscription.")
                return
            }
            val result = results[reference]
            if (result != null) webSocket.send(result) else subscribers[reference] = webSocket
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            open -= webSocket
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            open -= webSocket
            subscribers.values.remove(webSocket)
        }
    }
}
