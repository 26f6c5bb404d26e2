/*
 * Sends the SDK's HTTP requests through one shared OkHttp client and turns each answer into a
 * JSONObject. get, post, delete and upload build a request on url(). call() then enqueues the
 * request and suspends until OkHttp's callback resumes the coroutine with the parsed body or an
 * exception. A refused request becomes an ApiException, and a network failure arrives as OkHttp's
 * IOException.
 */
package api

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** A request the chat server refused: [code] is the server's error code, or the HTTP status. */
class ApiException(val code: Int, message: String?) : IOException(message)

/**
 * The REST client to the chat server ([ApiConfig.getBaseUrl]). Each call suspends until the
 * server answers and is cancelled with its coroutine; JSON goes both ways.
 */
object ChatApi {
    private val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private val json = "application/json; charset=utf-8".toMediaType()

    /**
     * The path is appended as given, with no separator, after the screen name.
     */
    private fun url(path: String) = ApiConfig.getBaseUrl() + "/visitor/v2/" + LiveChatUtil.getScreenName() + path

    suspend fun get(path: String): JSONObject = call(Request.Builder().url(url(path)).get().build())

    suspend fun post(path: String, body: JSONObject = JSONObject()): JSONObject =
        call(Request.Builder().url(url(path)).post(body.toString().toRequestBody(json)).build())

    suspend fun delete(path: String): JSONObject = call(Request.Builder().url(url(path)).delete().build())

    /** Uploads [file] as the request body, reporting the percentage sent to [onProgress]. */
    suspend fun upload(path: String, file: File, contentType: String?, onProgress: (Int) -> Unit): JSONObject {
        val type = (contentType ?: "application/octet-stream").toMediaType()
        val body = object : RequestBody() {
            override fun contentType() = type
            override fun contentLength() = file.length()
            override fun writeTo(sink: BufferedSink) {
                file.source().use { source ->
                    var sent = 0L
                    while (true) {
                        val read = source.read(sink.buffer, 8192)
                        if (read == -1L) break
                        // Flushing each chunk before counting it makes the percent follow bytes
                        // handed to the connection, not bytes left in the buffer.
                        sink.flush()
                        sent += read
                        // The percent is rounded down: 8192 of 20000 bytes gives 40. maxOf keeps
                        // the divisor at least 1. The callback runs on the thread writing the
                        // body, not the caller's.
                        onProgress((sent * 100 / maxOf(1L, file.length())).toInt())
                    }
                }
            }
        }
        return call(Request.Builder().url(url(path)).post(body).build())
    }

    private suspend fun call(request: Request): JSONObject = suspendCancellableCoroutine { continuation ->
        val call = client.newCall(request)
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Once the coroutine is cancelled, the continuation is left alone.
                if (continuation.isActive) continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val result = runCatching {
                    response.use {
                        // A missing or blank body counts as an empty object. A body that isn't a
                        // JSON object throws JSONException, which runCatching passes to the caller
                        // as the failure.
                        val text = it.body?.string().orEmpty()
                        val body = if (text.isBlank()) JSONObject() else JSONObject(text)
                        if (!it.isSuccessful) {
                            // The server's error object wins over the HTTP status. A 404 with
                            // {"error":{"code":1001,"message":"x"}} gives ApiException(1001, "x"),
                            // and a 500 with a blank body gives code 500 with the reason phrase.
                            // An error object without a message gives an empty string.
                            val error = body.optJSONObject("error")
                            throw ApiException(error?.optInt("code", it.code) ?: it.code, error?.optString("message") ?: it.message)
                        }
                        body
                    }
                }
                if (continuation.isActive) continuation.resumeWith(result)
            }
        })
    }
}
