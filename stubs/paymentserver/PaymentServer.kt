// Stand-in for the checkout SDK's payment server, which can't be had here. It runs on this
// machine (loopback) over TLS, started by the run or test that needs it, and holds the sessions
// that the run or test creates. It serves what the SDK's PaymentApiService calls: the session's
// transaction details, the submit URL of a redirect method and the payment page that a redirect
// or Ottu PG method opens. A shopper can't pay on that page: it only sends them back to a URL
// with "mobile-sdk-redirect", and the session answers unpaid (canceled) from then on. Only a
// test's own call to markPaid makes a session paid.
// It also serves the other flows of the SDK: STC Pay's OTP (sent to no phone: the code is kept in
// the session for the test to read), saved cards (CVV checked, 3-D Secure page and the websocket
// that reports the challenge's result, over okhttp's mockwebserver), card deletion, the payer
// view, and the SDK's remote configuration (Sentry enabled only when a run sets sentryDsn).
// A test may put a gateway's error page (502) in front of it, or drop its websocket as a restart does.
package paymentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONArray
import org.json.JSONObject

class PaymentServer {

    /** A payment method of a session: [flow] is "redirect" or "ottu_pg", [pg] the gateway code. */
    data class Method @JvmOverloads constructor(
        val code: String,
        val name: String,
        val flow: String,
        val pg: String,
        val fee: String = "0",
        val feeDescription: String? = null,
    )

    class Session(
        val id: String,
        val apiKey: String,
        val amount: String,
        val currency: String,
        val methods: List<Method>,
    ) {
        @Volatile var state = "created"
        @Volatile var paidWith: String? = null
        @Volatile var attemptedWith: String? = null
        @Volatile var customerPhone: String? = null
        /** The OTP last sent for STC Pay (no SMS leaves this machine). */
        @Volatile var otp: String? = null
        @Volatile var payerViewed = false
        /** Whether a 3-D Secure challenge was answered for the session. */
        @Volatile var challenged = false
        val cards: MutableList<Card> = java.util.concurrent.CopyOnWriteArrayList()
    }

    /** A saved card of a session; [threeDs] makes its payment ask for a 3-D Secure challenge. */
    data class Card @JvmOverloads constructor(
        val token: String,
        val brand: String,
        val number: String,
        val pg: String,
        val customerId: String,
        val expiryMonth: String,
        val expiryYear: String,
        val cvvRequired: Boolean = true,
        val threeDs: Boolean = false,
    )

    /** One answer: status code, headers and body. */
    class Reply(val code: Int, val body: String, val headers: Map<String, String> = mapOf("Content-Type" to "application/json"))

    private lateinit var server: HttpsServer
    private val sockets = WebSockets()
    /** The Sentry DSN that the configuration answer enables; null answers Sentry disabled. */
    @Volatile var sentryDsn: String? = null
    private val sessions = ConcurrentHashMap<String, Session>()
    /** For tests only: the gateway in front of the server answers each request with its own error page (502). */
    @Volatile var gatewayDown = false
    /** Every request that reached the server, in order, as "METHOD path". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Every subscribe message that reached the 3-D Secure websocket, in order. */
    val subscriptions: List<String> get() = sockets.subscriptions

    /** The connections made to the 3-D Secure websocket, dropped ones included. */
    val webSocketConnections: Int get() = sockets.connections.get()

    /** The 3-D Secure websocket goes away, as in a restart: open connections close; with [down] it takes no new ones. */
    fun dropWebSockets(down: Boolean = false) = sockets.drop(down)

    /** The merchant id that makes the SDK reach this server: host and port. */
    val merchantId: String get() = "localhost:${server.address.port}"

    private val base get() = "https://$merchantId/b/checkout"

    /**
     * Starts the server on loopback with a certificate made for localhost, and makes this JVM
     * trust it (javax.net.ssl.trustStore), as the SDK's own OkHttp client reads the platform trust.
     */
    fun start(): PaymentServer {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        val trustStore = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("payment-server", certificate.certificate)
        }
        val file = File.createTempFile("payment-server", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trustStore.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(serverCertificates.sslContext())
        server.createContext("/") { exchange -> exchange.use { reply(it, answer(it)) } }
        server.start()
        sockets.start(serverCertificates)
        return this
    }

    fun shutdown() {
        server.stop(0)
        sockets.shutdown()
    }

    /** The configuration URL that points the SDK at this server (Checkout's config-url setting). */
    val configurationUrl: String get() = "https://$merchantId/sdk-config"

    private fun reply(exchange: HttpExchange, reply: Reply) {
        val bytes = reply.body.toByteArray()
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Creates a session that the SDK can fetch with [apiKey]; returns its id. */
    fun createSession(apiKey: String, amount: String, currency: String, methods: List<Method>): String {
        val id = UUID.randomUUID().toString().replace("-", "")
        sessions[id] = Session(id, apiKey, amount, currency, methods)
        return id
    }

    fun session(id: String): Session? = sessions[id]

    /** For tests only: the shopper paid the session with the method [code]. */
    fun markPaid(sessionId: String, code: String) {
        val session = sessions.getValue(sessionId)
        session.paidWith = code
        session.state = "paid"
    }

    /** Ends an attempt with [code]: the session stays unpaid (attempted) unless it was marked paid. */
    private fun settle(session: Session, code: String) {
        if (session.state != "paid") {
            session.attemptedWith = code
            session.state = "attempted"
        }
    }

    private fun answer(request: HttpExchange): Reply {
        val path = request.requestURI.rawPath
        requests += "${request.requestMethod} $path"
        if (gatewayDown) return Reply(502, "<html><body><h1>502 Bad Gateway</h1></body></html>", mapOf("Content-Type" to "text/html"))
        val parts = path.removePrefix("/b/checkout/").split("/")
        return when {
            // GET api/sdk/v1/pymt-txn/submit/{sessionId}: the transaction details
            request.requestMethod == "GET" && parts.take(5) == API + "submit" && parts.size == 6 ->
                withSession(request, parts[5]) { json(200, details(it, request.requestHeaders.getFirst("Accept-Language"))) }
            // POST api/sdk/v1/pymt-txn/submit/{sessionId}/redirect: a redirect method's submit URL
            request.requestMethod == "POST" && parts.take(5) == API + "submit" && parts.size == 7 && parts[6] == "redirect" ->
                withSession(request, parts[5]) { submitRedirect(it, JSONObject(request.requestBody.readBytes().decodeToString())) }
            // GET pay/{sessionId}/{code}: the payment page a redirect or Ottu PG method opens
            request.requestMethod == "GET" && parts.size == 3 && parts[0] == "pay" -> paymentPage(parts[1], parts[2])
            request.requestMethod == "GET" && parts[0] == REDIRECT_MARK ->
                Reply(200, "<html><body>Back to the app.</body></html>", mapOf("Content-Type" to "text/html"))
            // POST api/sdk/v1/pymt-txn/submit/{sessionId}/otp: STC Pay sends its OTP to the phone
            request.requestMethod == "POST" && parts.take(5) == API + "submit" && parts.size == 7 && parts[6] == "otp" ->
                withSession(request, parts[5]) { sendOtp(it, JSONObject(request.requestBody.readBytes().decodeToString())) }
            // POST api/sdk/v1/pymt-txn/submit/{sessionId}/otp/confirm: STC Pay pays with that OTP
            request.requestMethod == "POST" && parts.take(5) == API + "submit" && parts.size == 8 && parts[7] == "confirm" ->
                withSession(request, parts[5]) { confirmOtp(it, JSONObject(request.requestBody.readBytes().decodeToString())) }
            // POST api/sdk/v1/pymt-txn/submit/{sessionId}/token: a saved card's submit URL
            request.requestMethod == "POST" && parts.take(5) == API + "submit" && parts.size == 7 && parts[6] == "token" ->
                withSession(request, parts[5]) { payWithCard(it, JSONObject(request.requestBody.readBytes().decodeToString())) }
            // DELETE api/sdk/v1/pymt-txn/cards/{sessionId}/{token}: a saved card's delete URL
            request.requestMethod == "DELETE" && parts.take(5) == API + "cards" && parts.size == 7 ->
                withSession(request, parts[5]) { session ->
                    if (session.cards.removeIf { it.token == parts[6] }) Reply(204, "") else status(404, "No such card.")
                }
            // GET api/sdk/v1/concur-payer-view/{sessionId}: the payer has seen the checkout
            request.requestMethod == "GET" && parts.take(4) == API.take(3) + "concur-payer-view" && parts.size == 5 ->
                withSession(request, parts[4]) { it.payerViewed = true; Reply(200, "") }
            // POST 3ds/{sessionId}: the 3-D Secure page's form; the challenge ends unpaid unless marked paid
            request.requestMethod == "POST" && parts.size == 2 && parts[0] == "3ds" -> challenge(parts[1])
            // POST sdk-config: the SDK's remote configuration
            request.requestMethod == "POST" && path == "/sdk-config" -> configuration(JSONObject(request.requestBody.readBytes().decodeToString()))
            request.requestMethod == "GET" && parts[0] == "icons" ->
                Reply(200, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"32\" height=\"32\"><rect width=\"32\" height=\"32\" fill=\"#607D8B\"/></svg>", mapOf("Content-Type" to "image/svg+xml"))
            else -> status(404, "Not found")
        }
    }

    private fun withSession(request: HttpExchange, id: String, block: (Session) -> Reply): Reply {
        val session = sessions[id] ?: return status(404, "No such session.")
        if (request.requestHeaders.getFirst("Authorization") != "Api-Key ${session.apiKey}") return status(401, "Invalid API key.")
        return block(session)
    }

    private fun submitRedirect(session: Session, body: JSONObject): Reply {
        val method = session.methods.firstOrNull { it.code == body.optString("pg_code") && it.flow == "redirect" }
            ?: return status(400, "No redirect method with this pg_code.")
        if (session.state == "paid") return json(200, JSONObject().put("status", "error").put("message", "The session is already paid."))
        return json(200, JSONObject().put("status", "success").put("redirect_url", "$base/pay/${session.id}/${method.code}"))
    }

    private fun paymentPage(sessionId: String, code: String): Reply {
        val session = sessions[sessionId] ?: return status(404, "No such session.")
        if (session.methods.none { it.code == code }) return status(404, "No such method.")
        // Nothing is paid here: the shopper returns to the app and the attempt stays unpaid.
        settle(session, code)
        val back = "$base/$REDIRECT_MARK?session_id=$sessionId"
        return Reply(302, "<html><body><a href=\"$back\">Back to the app</a></body></html>", mapOf("Location" to back, "Content-Type" to "text/html"))
    }

    private fun details(session: Session, language: String?): JSONObject {
        val methods = JSONArray()
        val cards = JSONArray()
        session.cards.forEach { card ->
            cards.put(
                JSONObject()
                    .put("customer_id", card.customerId).put("brand", card.brand).put("name_on_card", JSONObject.NULL)
                    .put("number", card.number).put("expiry_month", card.expiryMonth).put("expiry_year", card.expiryYear).put("token", card.token)
                    .put("is_preferred", false).put("is_expired", false).put("pg_code", card.pg).put("pg", card.pg)
                    .put("cvv_required", card.cvvRequired)
                    .put("delete_url", "$base/$API_PATH/cards/${session.id}/${card.token}")
                    .put("submit_url", "$base/$API_PATH/submit/${session.id}/token")
            )
        }
        session.methods.forEach { method ->
            methods.put(
                JSONObject()
                    .put("code", method.code).put("name", method.name).put("pg", method.pg)
                    .put("type", "e_commerce").put("amount", session.amount).put("currency_code", session.currency)
                    .put("fee", method.fee).put("fee_description", method.feeDescription ?: JSONObject.NULL)
                    .put("icon", "$base/icons/${method.code}.svg").put("flow", method.flow)
                    .put("redirect_url", "$base/pay/${session.id}/${method.code}").put("can_save_card", method.flow == "stc_pay")
                    .put("submit_url", "$base/$API_PATH/submit/${session.id}/${if (method.flow == "stc_pay") "otp" else "redirect"}")
                    .put("payment_url", if (method.flow == "stc_pay") "$base/$API_PATH/submit/${session.id}/otp/confirm" else "$base/pay/${session.id}/${method.code}")
            )
        }
        val code = session.paidWith ?: session.attemptedWith
        val response = when {
            session.paidWith != null -> result(session, "success", "The payment was successful.", code)
            session.attemptedWith != null -> result(session, "canceled", "The payment was not completed.", code)
            else -> JSONObject.NULL
        }
        return JSONObject()
            .put("amount", session.amount).put("cards", cards)
            .put("customer_id", JSONObject.NULL).put("customer_phone", session.customerPhone ?: JSONObject.NULL)
            .put("currency_code", session.currency).put("language", if (language == "ar") "ar" else "en")
            .put("operation", "purchase").put("payment_methods", methods).put("payment_services", JSONArray())
            .put("response", response).put("state", session.state).put("type", "e_commerce")
            .put("is_amount_editable", false)
    }

    private fun result(session: Session, status: String, message: String, code: String?) = JSONObject()
        .put("status", status).put("session_id", session.id).put("message", message)
        .put("order_no", JSONObject.NULL).put("operation", "purchase").put("reference_number", session.id.take(12))
        .put("redirect_url", JSONObject.NULL).put("form_of_payment", session.methods.firstOrNull { it.code == code }?.flow)
        .put("challenge_occurred", session.challenged)

    private fun sendOtp(session: Session, body: JSONObject): Reply {
        val method = session.methods.firstOrNull { it.code == body.optString("pg_code") && it.flow == "stc_pay" }
            ?: return status(400, "No STC Pay method with this pg_code.")
        val phone = body.optString("customer_phone")
        if (body.optString("session_id") != session.id) return status(400, "Wrong session_id.")
        if (!phone.matches(Regex("\\d{9,12}"))) return status(400, "Invalid phone number.")
        if (session.state == "paid") return status(400, "The session is already paid.")
        if (body.optBoolean("save_card")) session.customerPhone = phone
        session.otp = (100000 + java.security.SecureRandom().nextInt(900000)).toString()
        session.attemptedWith = method.code
        return json(200, JSONObject().put("message", "An OTP was sent to $phone."))
    }

    private fun confirmOtp(session: Session, body: JSONObject): Reply {
        val code = session.attemptedWith ?: return status(400, "No OTP was sent.")
        if (session.otp == null || body.optString("otp") != session.otp) return status(400, "Invalid OTP.")
        session.otp = null
        settle(session, code)
        return json(200, details(session, null).getJSONObject("response"))
    }

    private fun payWithCard(session: Session, body: JSONObject): Reply {
        val card = session.cards.firstOrNull { it.token == body.optString("token") } ?: return status(404, "No such card.")
        if (body.optString("payment_method") != "token" || body.optString("session_id") != session.id) return status(400, "Invalid request.")
        // Only the CVV's form is checked here: any three or four digits pass. In a real card
        // payment, the card's issuer checks the CVV against the card itself.
        if (card.cvvRequired && !body.optString("cvv").matches(Regex("\\d{3,4}"))) return status(400, "Invalid CVV.")
        if (!card.threeDs) {
            settle(session, card.pg)
            return json(200, details(session, null).getJSONObject("response"))
        }
        val reference = session.id.take(12)
        // This challenge page asks the shopper for nothing, and posting its Continue button ends
        // the challenge. A 3-D Secure challenge from a card's issuer instead has the cardholder
        // prove who they are before it ends.
        val page = "<form method=\"post\" action=\"$base/3ds/${session.id}\"><p>3-D Secure for ${card.number}</p>" +
            "<button type=\"submit\">Continue</button></form>"
        session.attemptedWith = card.pg
        return json(200, JSONObject().put("status", "3DS").put("session_id", session.id).put("reference_number", reference)
            .put("html", page).put("ws_url", sockets.url(reference)))
    }

    private fun challenge(sessionId: String): Reply {
        val session = sessions[sessionId] ?: return status(404, "No such session.")
        val code = session.attemptedWith ?: return status(400, "No challenge is open.")
        session.challenged = true
        settle(session, code)
        val result = details(session, null).getJSONObject("response")
        sockets.publish(session.id.take(12), result.toString())
        return Reply(200, "<html><body>${result.getString("message")}</body></html>", mapOf("Content-Type" to "text/html"))
    }

    private fun configuration(body: JSONObject): Reply {
        if (body.optString("merchant_id").isEmpty() || body.optString("platform").isEmpty()) return status(400, "merchant_id and platform are needed.")
        val dsn = sentryDsn
        val sentry = JSONObject().put("is_enabled", dsn != null).put("dsn", dsn ?: JSONObject.NULL)
            .put("environment", "local").put("user_interaction", false)
            .put("traces", JSONObject().put("sample_rate", 0.0).put("profiling_sample_rate", 0.0).put("enable_app_start", false))
        return json(200, JSONObject().put("init", JSONObject.NULL).put("sentry", sentry))
    }

    private fun json(code: Int, body: JSONObject) = Reply(code, body.toString())

    private fun status(code: Int, detail: String) = json(code, JSONObject().put("detail", detail))

    companion object {
        const val REDIRECT_MARK = "mobile-sdk-redirect"
        private const val PASSWORD = "payment-server"
        private const val API_PATH = "api/sdk/v1/pymt-txn"
        private val API = listOf("api", "sdk", "v1", "pymt-txn")
    }
}
