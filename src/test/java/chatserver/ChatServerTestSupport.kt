/*
 * Helpers for tests against a ChatServer: await spins the main looper until a condition holds, and
 * post sends JSON to the server's url and parses the reply as a JSON object.
 */
package chatserver

import android.os.Looper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds; fails after [seconds]. */
fun await(what: String, seconds: Int = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
        // Sleeps between rounds so work on other threads can progress; the deadline is checked
        // only after a false condition, so a condition already true returns at once.
        Thread.sleep(20)
    }
}

/** Posts JSON to the server replacement's own API, as an operator or a run does. */
fun ChatServer.post(path: String, body: JSONObject): JSONObject {
    val request = Request.Builder().url(url + path).post(body.toString().toRequestBody("application/json".toMediaType())).build()
    return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
}
