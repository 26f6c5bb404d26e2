// Stand-in for the chat SDK's chat server, which can't be had here: a small working server on
// loopback (the JDK's com.sun.net.httpserver), started by the run or test that needs it. It stores
// what it is sent (visitors, conversations, messages, read marks, deletes, files, debug info) and
// answers from that; GET .../download?url={file key} gives a stored file's bytes,
// GET .../operators/{id}/photo?key={key} the photo stored as files["photo/{key}"].
// An operator's side goes in through its own API: a reply with POST
// /operator/conversations/{chatId}/messages {"text", "sender_name", "type", "meta", "attachment",
// "info"}; a conversation's status with POST /operator/conversations/{chatId}/status {"status"}; a
// department's name and presence with POST /operator/departments/{id} {"name", "status",
// "queue_size"}; the visitor form with POST /operator/form {"form"}. The app's status
// (GET .../apps/{id}/status) is online while a department it holds is "available"; a
// conversation's "department" is its department's name, as the SDK reads it.
// A run starts it and points the SDK at it with api.ApiConfig.setBaseUrl(server.url).
package chatserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class ChatServer {
    class Conversation(val chatId: String, val rchatId: Long, val visitorId: String) {
        var status = 1
        var department: String? = null
        var question: String? = null
        var attenderName: String? = null
        val messages = ArrayList<JSONObject>()

        /** [department] is the department's id; the answer's "department" is its name ([departmentName]), which the SDK shows. */
        fun toJson(departmentName: String? = null) = JSONObject().put("chat_id", chatId).put("acknowledgement_key", chatId).put("rchat_id", rchatId.toString())
            .put("visitor_id", visitorId).put("status", status).put("department_id", department?.ifEmpty { null }).put("department", departmentName).put("question", question)
            .put("attender_name", attenderName)
            .put("flow_messages", JSONObject().put("waiting", "Please wait while we connect you.").put("missed", "Sorry we missed you."))
    }

    val conversations = LinkedHashMap<String, Conversation>()
    val visitors = LinkedHashSet<String>()
    val files = LinkedHashMap<String, ByteArray>()
    val debugInfo = ArrayList<JSONObject>()
    val triggers = ArrayList<JSONObject>()
    val departments = LinkedHashMap<String, JSONObject>()
    var form = JSONObject()

    /** Delays every answer this long, so that a run can catch a request in progress. */
    @Volatile
    var answerDelayMillis = 0L
    private var server: HttpServer? = null
    private var lastId = 0L
    private var lastTime = 0L

    val url: String get() = "http://127.0.0.1:$port"

    fun start(port: Int = 0): ChatServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange -> answer(exchange) }
            start()
        }
        return this
    }

    val port: Int get() = server!!.address.port

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val url = ("http://127.0.0.1" + exchange.requestURI.toString()).toHttpUrl()
        val body = exchange.requestBody.readBytes()
        // A stored file, or an operator's or bot's photo stored as "photo/{key}".
        val fileKey = when (url.pathSegments.lastOrNull()) {
            "download" -> url.queryParameter("url")
            "photo" -> "photo/" + url.queryParameter("key")
            else -> null
        }
        if (fileKey != null) {
            if (answerDelayMillis > 0) Thread.sleep(answerDelayMillis)
            val file = synchronized(this) { files[fileKey] }
            exchange.sendResponseHeaders(if (file == null) 404 else 200, file?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (file != null) it.write(file) }
            return
        }
        val (status, answer) = dispatch(exchange.requestMethod, url, exchange.requestHeaders.getFirst("Content-Type"), body)
        if (answerDelayMillis > 0) Thread.sleep(answerDelayMillis)
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    fun messages(chatId: String): List<JSONObject> = conversations[chatId]?.messages?.toList().orEmpty()

    @Synchronized
    private fun dispatch(method: String, url: HttpUrl, contentType: String?, body: ByteArray): Pair<Int, Any> {
        val path = url.pathSegments.dropWhile { it != "v2" && it != "operator" }.let { if (it.firstOrNull() == "v2") it.drop(2) else it }
        val json = if (contentType?.startsWith("application/json") == true && body.isNotEmpty()) JSONObject(String(body)) else JSONObject()
        return try {
            200 to route(method, path, json, body, url.queryParameter("id"), url, contentType)
        } catch (e: NotFound) {
            404 to JSONObject().put("error", JSONObject().put("code", e.code).put("message", e.message))
        }
    }

    private class NotFound(val code: Int, message: String) : Exception(message)

    private fun nextId() = ++lastId

    /** A conversation as the SDK reads it, with its department's name (none for a department this server doesn't hold). */
    private fun Conversation.answer() = toJson(department?.let { departments[it]?.optString("name") }?.ifEmpty { null })

    /** Online while any department is available, as the SDK's own presence check counts it. */
    private fun online() = departments.values.any { it.optString("status").equals("available", ignoreCase = true) }

    private fun now(): Long {
        lastTime = maxOf(System.currentTimeMillis(), lastTime + 1)
        return lastTime
    }

    private fun conversation(chatId: String) = conversations[chatId] ?: throw NotFound(1001, "No conversation $chatId")

    private fun newConversation(chatId: String, visitorId: String?): Conversation {
        val visitor = visitorId?.ifEmpty { null } ?: "visitor_${nextId()}"
        visitors.add(visitor)
        return Conversation(chatId, nextId(), visitor).also { conversations[chatId] = it }
    }

    private fun addMessage(conversation: Conversation, id: String?, sender: String, senderName: String?, text: String?, type: String?): JSONObject {
        val uniqueId = "u${nextId()}-${conversation.chatId}"
        val message = JSONObject().put("id", id ?: uniqueId).put("unique_id", uniqueId).put("sender", sender).put("sender_name", senderName)
            .put("text", text).put("type", type ?: "Text").put("time", now()).put("read", false).put("deleted", false)
        conversation.messages.add(message)
        return message
    }

    private fun route(method: String, path: List<String>, json: JSONObject, body: ByteArray, idParam: String?, url: HttpUrl, contentType: String?): Any {
        val chatId = path.getOrNull(1)
        return when {
            url.pathSegments.last() == "fetchvisitorconfigurations.ls" -> JSONArray().put(JSONObject().put("objString", JSONObject().put("form", form)))
            path == listOf("conversations") && method == "POST" -> {
                val conversation = conversations[json.getString("acknowledgement_key")]
                    ?: newConversation(json.getString("acknowledgement_key"), json.optString("visitor_id"))
                conversation.department = json.optString("department_id")
                conversation.question = json.optString("question").ifEmpty { null }
                conversation.question?.let { addMessage(conversation, json.optString("question_id").ifEmpty { null }, "visitor", null, it, "Question") }
                JSONObject().put("conversation", conversation.answer())
            }
            path == listOf("conversations") -> JSONObject().put("conversations", JSONArray(conversations.values
                .filter { it.visitorId == url.queryParameter("visitor_id") }.map { JSONObject().put("chat_id", it.chatId) }))
            path.size == 2 && path[0] == "conversations" -> JSONObject().put("conversation", conversation(chatId!!).answer())
            path.size == 3 && path[2] == "join" -> JSONObject().put("conversation", conversation(chatId!!).apply { status = 2 }.answer())
            path.size == 3 && path[2] == "missed" -> {
                val existing = conversations[chatId!!]
                val conversation = existing ?: newConversation(chatId, json.optString("visitor_id"))
                conversation.department = json.optString("department_id")
                if (existing != null) conversation.status = 3
                addMessage(conversation, null, "visitor", null, json.optString("message"), "Text")
                JSONObject().put("conversation_started", existing == null).put("conversation", conversation.answer())
            }
            path.size == 3 && path[2] == "messages" && method == "GET" -> transcript(conversation(chatId!!), url)
            path.size == 3 && path[2] == "messages" -> {
                val conversation = conversation(chatId!!)
                val message = if (json.optBoolean("edit")) {
                    conversation.messages.firstOrNull { it.getString("unique_id") == json.optString("unique_id") }
                        ?.put("text", json.optString("text"))?.put("edited", true) ?: throw NotFound(2001, "No message to edit")
                } else {
                    addMessage(conversation, json.getString("id"), "visitor", null, json.optString("text"), json.optString("type"))
                        .put("reply_to", json.optString("reply_to").ifEmpty { null }).put("values", json.optJSONArray("values"))
                }
                JSONObject().put("message", message)
            }
            path.size == 4 && path[3] == "file" -> {
                val conversation = conversation(chatId!!)
                val message = addMessage(conversation, idParam, "visitor", null, null, url.queryParameter("type"))
                val key = "$chatId/${message.getString("unique_id")}"
                files[key] = body
                message.put("attachment", JSONObject().put("file_name", url.queryParameter("file_name")).put("size", body.size)
                    .put("content_type", contentType ?: "application/octet-stream").put("url", key))
                JSONObject().put("message", message)
            }
            path.size == 5 && path[4] == "read" -> {
                conversation(chatId!!).messages.first { it.getString("unique_id") == path[3] }.put("read", true)
                JSONObject()
            }
            path.size == 4 && method == "DELETE" -> {
                conversation(chatId!!).messages.first { it.getString("unique_id") == path[3] }.put("deleted", true).put("text", JSONObject.NULL)
                JSONObject()
            }
            path == listOf("triggers") -> {
                triggers.add(json)
                val key = json.getString("acknowledgement_key")
                val conversation = conversations[key] ?: newConversation(key, null)
                conversation.status = 5
                JSONObject().put("chat_id", conversation.chatId)
            }
            path == listOf("debug_info") -> JSONObject().also { debugInfo.add(json) }
            path == listOf("uts", "sdk_open") -> JSONObject()
            // Each department's presence, with the conversations waiting in it as its current queue.
            path.size == 3 && path[0] == "apps" && path[2] == "presence" -> JSONObject().put("data", JSONObject().put("departments", JSONArray(departments.map { (id, department) ->
                JSONObject(department.toString()).put("id", id).put("current_queue_size", conversations.values.count { it.department == id && it.status == 1 })
            })))
            path.size == 3 && path[0] == "apps" && path[2] == "status" -> JSONObject().put("online", online())
            // The operator's side.
            path.size == 4 && path[0] == "operator" && path[3] == "messages" -> {
                val conversation = conversation(path[2])
                conversation.status = 2
                conversation.attenderName = json.optString("sender_name").ifEmpty { "Operator" }
                val message = addMessage(conversation, null, "operator", conversation.attenderName, json.getString("text"), json.optString("type").ifEmpty { null })
                if (json.has("rating")) message.put("attachment", JSONObject().put("rating", json.getInt("rating")))
                // A card's meta, a file's attachment and an info line go to the visitor as given.
                listOf("meta", "attachment", "info").forEach { key -> json.optJSONObject(key)?.let { message.put(key, it) } }
                JSONObject().put("message", message)
            }
            path.size == 3 && path[0] == "operator" && path[1] == "departments" -> json.also { departments[path[2]] = it }
            path == listOf("operator", "form") -> json.also { form = it.getJSONObject("form") }
            path.size == 4 && path[0] == "operator" && path[3] == "status" ->
                JSONObject().put("conversation", conversation(path[2]).apply { status = json.getInt("status") }.answer())
            else -> throw NotFound(404, "No route $method ${path.joinToString("/")}")
        }
    }

    /** A page of the transcript: the newest [limit] before to_time, or the oldest after from_time. */
    private fun transcript(conversation: Conversation, url: HttpUrl): JSONObject {
        val to = url.queryParameter("to_time")?.toLong()
        val from = url.queryParameter("from_time")?.toLong()
        val limit = url.queryParameter("limit")?.toInt() ?: 20
        val selected = conversation.messages.filter { m -> (to == null || m.getLong("time") < to) && (from == null || m.getLong("time") > from) }
        val page = if (from != null && to == null) selected.take(limit) else selected.takeLast(limit)
        return JSONObject().put("messages", JSONArray(page)).put("has_more", selected.size > page.size)
    }
}
