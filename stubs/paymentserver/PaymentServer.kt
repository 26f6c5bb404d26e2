// Stand-in for the checkout SDK's payment server, which can't be had here. It runs on this
// machine (loopback) over TLS, started by the run or test that needs it, and holds the sessions
// that the run or test creates. It serves what the SDK's PaymentApiService calls: the session's
// transaction details, the submit URL of a redirect method and the payment page that a redirect
// or Ottu PG method opens. A shopper can't pay on that page: it only sends them back to a URL
// with "mobile-sdk-redirect", and the session answers unpaid (canceled) from then on. Only a
// test's own call to markPaid makes a session paid.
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
    }

    /** One answer: status code, headers and body. */
    class Reply(val code: Int, val body: String, val headers: Map<String, String> = mapOf("Content-Type" to "application/json"))

    private lateinit var server: HttpsServer
    private val sessions = ConcurrentHashMap<String, Session>()
    /** Every request that reached the server, in order, as "METHOD path". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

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
        return this
    }

    fun shutdown() = server.stop(0)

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

    private fun answer(request: HttpExchange): Reply {
        val path = request.requestURI.rawPath
        requests += "${request.requestMethod} $path"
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
        if (session.state != "paid") {
            session.attemptedWith = code
            session.state = "attempted"
        }
        val back = "$base/$REDIRECT_MARK?session_id=$sessionId"
        return Reply(302, "<html><body><a href=\"$back\">Back to the app</a></body></html>", mapOf("Location" to back, "Content-Type" to "text/html"))
    }

    private fun details(session: Session, language: String?): JSONObject {
        val methods = JSONArray()
        session.methods.forEach { method ->
            methods.put(
                JSONObject()
                    .put("code", method.code).put("name", method.name).put("pg", method.pg)
                    .put("type", "e_commerce").put("amount", session.amount).put("currency_code", session.currency)
                    .put("fee", method.fee).put("fee_description", method.feeDescription ?: JSONObject.NULL)
                    .put("icon", "$base/icons/${method.code}.svg").put("flow", method.flow)
                    .put("redirect_url", "$base/pay/${session.id}/${method.code}").put("can_save_card", false)
                    .put("submit_url", "$base/$API_PATH/submit/${session.id}/redirect")
                    .put("payment_url", "$base/pay/${session.id}/${method.code}")
            )
        }
        val code = session.paidWith ?: session.attemptedWith
        val response = when {
            session.paidWith != null -> result(session, "success", "The payment was successful.", code)
            session.attemptedWith != null -> result(session, "canceled", "The payment was not completed.", code)
            else -> JSONObject.NULL
        }
        return JSONObject()
            .put("amount", session.amount).put("cards", JSONArray())
            .put("customer_id", JSONObject.NULL).put("customer_phone", JSONObject.NULL)
            .put("currency_code", session.currency).put("language", if (language == "ar") "ar" else "en")
            .put("operation", "purchase").put("payment_methods", methods).put("payment_services", JSONArray())
            .put("response", response).put("state", session.state).put("type", "e_commerce")
            .put("is_amount_editable", false)
    }

    private fun result(session: Session, status: String, message: String, code: String?) = JSONObject()
        .put("status", status).put("session_id", session.id).put("message", message)
        .put("order_no", JSONObject.NULL).put("operation", "purchase").put("reference_number", session.id.take(12))
        .put("redirect_url", JSONObject.NULL).put("form_of_payment", session.methods.firstOrNull { it.code == code }?.flow)
        .put("challenge_occurred", false)

    private fun json(code: Int, body: JSONObject) = Reply(code, body.toString())

    private fun status(code: Int, detail: String) = json(code, JSONObject().put("detail", detail))

    companion object {
        const val REDIRECT_MARK = "mobile-sdk-redirect"
        private const val PASSWORD = "payment-server"
        private const val API_PATH = "api/sdk/v1/pymt-txn"
        private val API = listOf("api", "sdk", "v1", "pymt-txn")
    }
}
