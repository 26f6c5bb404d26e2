/*
 * Checks a department-presence fetch end to end against a local chat server. The server holds live
 * department states and one open conversation, and the stored channel JSON holds the old states.
 * The task is started and joined on its own thread. Its results reach the test three ways: the
 * stored preferences, the listener lambda and a local broadcast, so the main looper is drained
 * after each run before anything is read. A second run with the server stopped must leave
 * preferences and broadcasts as they were, while the listener is still answered.
 */
package app.chat.visitor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiConfig
import chatserver.ChatServer
import com.zoho.livechat.android.DepartmentPresence
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.ChatConfigUtil
import json.JsonUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.ChatSettings
import java.util.Hashtable

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DepartmentPresenceTaskTest {

    private fun post(url: String, body: JSONObject) {
        val request = Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    @Test
    fun presenceFillsTheStoredChannelAndTellsTheListenerAndAFailedRequestChangesNothing() {
        // Starting the init provider gives the library its Application, which the broadcast
        // registration below reads back.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        val server = ChatServer().start()
        try {
            ApiConfig.setBaseUrl(server.url)
            val preferences = ChatSettings.getPreferences()
            val stored = listOf(hashMapOf("id" to "d1", "name" to "Sales", "status" to "offline"), hashMapOf("id" to "d2", "name" to "Support", "status" to "available"))
            // The stored states are the reverse of the server's: Sales offline and Support
            // available, so each one must flip. The fetch time is removed so that the later check
            // on it proves this run wrote it.
            preferences.edit().putString("android_channel", JsonUtil.toJson(hashMapOf("departments" to stored))).remove("DEPARTMENT_API_TIME").commit()
            post(server.url + "/operator/departments/d1", JSONObject().put("status", "available").put("queue_size", 5))
            post(server.url + "/operator/departments/d2", JSONObject().put("status", "offline").put("queue_size", 3))
            // One open conversation on d1 is what makes Sales' current_queue_size 1 below, next to
            // the server's queue_size of 5.
            post(server.url + "/visitor/v2/app/conversations", JSONObject().put("acknowledgement_key", "c1").put("department_id", "d1"))
            val broadcasts = ArrayList<Intent>()
            LocalBroadcastManager.getInstance(MobilistenInitProvider.getApplication()!!).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    broadcasts.add(intent)
                }
            }, IntentFilter("receivelivechat"))

            var departments: List<DepartmentPresence>? = null
            DepartmentPresenceTask("app-1") { departments = it }.apply { start(); join() }
            // Listener calls and broadcasts are posted to the main looper, so nothing can be
            // asserted before it is idled.
            shadowOf(Looper.getMainLooper()).idle()

            val channel = (JsonUtil.fromJson(preferences.getString("android_channel", null)) as Hashtable<*, *>)["departments"] as List<*>
            val sales = channel[0] as Hashtable<*, *>
            assertEquals("available", sales["status"])
            assertEquals(1, sales["current_queue_size"])
            assertEquals(5, sales["queue_size"])
            assertEquals("offline", (channel[1] as Hashtable<*, *>)["status"])
            assertTrue(preferences.getBoolean("embedstatus", false))
            assertTrue(preferences.getLong("DEPARTMENT_API_TIME", 0) > 0)
            // The order follows the stored list: d1 is now available and d2 offline, the reverse
            // of what was stored before the run.
            assertEquals(listOf("d1" to true, "d2" to false), departments!!.map { it.id to it.isAvailable })
            assertEquals("appstatus", broadcasts.single().getStringExtra("message"))
            assertEquals(true, ChatConfigUtil.getOperatorOnline())

            server.stop()
            // Snapshot taken before the failing run; equality with the preferences afterwards
            // means the failed request wrote nothing.
            val before = HashMap(preferences.all)
            departments = null
            DepartmentPresenceTask("app-1") { departments = it }.apply { start(); join() }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(before, preferences.all)
            assertEquals(1, broadcasts.size)
            // The caller is still answered, with the departments as stored.
            assertEquals(listOf("d1" to true, "d2" to false), departments!!.map { it.id to it.isAvailable })
        } finally {
            server.stop()
        }
    }
}
