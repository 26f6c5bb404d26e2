/*
 * Starts a chat with a form switched on and no form configuration cached, and checks that the
 * start fetches the configuration from the local chat server before answering that a form is
 * required. The server holds a conversation form with an e-mail field and a name field. The
 * visitor and session are stored, and the cached config and its fetched flag are cleared so the
 * fetch cannot be skipped. The answer comes back through a callback on the main looper, so the
 * test idles it in a loop until the answer arrives.
 */
package app.chat.visitor

import android.app.Activity
import android.app.Application
import android.os.Looper
import api.ApiConfig
import app.chat.launcher.ChatLauncher
import chatserver.ChatServer
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.ChatConfigUtil
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import results.ChatError
import results.ChatResult
import storage.PreferenceRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormConfigFetcherTest {

    @Test
    fun theChatStartFetchesTheFormConfigurationAndThenAsksForTheForm() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        val server = ChatServer().start()
        try {
            ApiConfig.setBaseUrl(server.url)
            val fields = JSONArray().put(JSONObject().put("type", "email").put("label", "E-mail").put("placeholder", "you@example.com"))
                .put(JSONObject().put("type", "name").put("label", "Name").put("placeholder", " "))
            val form = JSONObject().put("form", JSONObject().put("type", "conversation").put("fields", fields))
            val request = Request.Builder().url(server.url + "/operator/form").post(form.toString().toRequestBody("application/json".toMediaType())).build()
            OkHttpClient().newCall(request).execute().close()
            PreferenceRepository.getInstance().apply {
                putString("app_id", "app-1")
                putString("visitor_id", "v-1")
                sessionId = 42L
                putBoolean("form_enabled", true)
            }
            ChatConfigUtil.setFormConfig(null)
            ChatConfigUtil.setFormConfigFetched(false)
            Robolectric.buildActivity(Activity::class.java).setup()

            var result: ChatResult? = null
            runBlocking { ChatLauncher.startChatInternal(null) { result = it } }
            // Waits at most ten seconds, idling the main looper every 20 ms, so a start that never
            // answers fails on the null result instead of hanging.
            val end = System.currentTimeMillis() + 10_000
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertEquals(ChatError.FORM_REQUIRED, result!!.error)
            assertTrue(ChatConfigUtil.isFormConfigFetched())
            val fetched = ChatConfigUtil.getFormConfig()!!
            assertEquals("conversation", fetched.type)
            // The name field's blank placeholder comes back as Your name, while the e-mail field
            // keeps the server's text.
            assertEquals(listOf("you@example.com", "Your name"), fetched.fields.map { it.placeholder })
        } finally {
            server.stop()
        }
    }
}
