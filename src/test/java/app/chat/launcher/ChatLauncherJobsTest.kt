/*
 * Drives the chat launcher through its public calls under Robolectric, against a ChatServer
 * started for each test and set as the API base URL. Each test seeds settings or server state,
 * calls the launcher, then uses await to poll for the callback result, the launched screen or a
 * store change, since that work finishes on other threads. setUp and tearDown restore the shared
 * preferences the tests change. The helpers create known conversations, read the next launched
 * screen and collect the rows a screen shows.
 */
package app.chat.launcher

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import callbacks.ChatCallback
import chatserver.ChatServer
import chatserver.await
import chatserver.post
import com.beltatix.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import components.ChatComponent
import conversations.ConversationsRepository
import kotlinx.coroutines.runBlocking
import messages.MessagesRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.ChatComponentSettings
import results.ChatError
import results.ChatResult
import storage.PreferenceRepository
import viewholder.ChatViewHolder
import java.util.concurrent.CopyOnWriteArrayList

/** ChatLauncher's jobs, from its public calls, against the chat server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatLauncherJobsTest {
    private val server = ChatServer()
    /**
     * Callbacks may arrive on other threads, so results is a copy-on-write list that the polling
     * awaits read.
     */
    private val results = CopyOnWriteArrayList<ChatResult>()
    private val callback = ChatCallback { results.add(it) }
    private lateinit var host: Activity
    private lateinit var preferences: PreferenceRepository

    @Before
    fun setUp() {
        // Sets up the init provider so the SDK has its Application before the preference store is
        // first taken.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        server.start()
        ApiConfig.setBaseUrl(server.url)
        preferences = PreferenceRepository.getInstance()
        preferences.putBoolean("chat_enabled", true)
        preferences.putBoolean("multiple_chats_disabled", false)
        preferences.putString("app_id", "app1")
        // setup takes the activity through create, start and resume, and the tests read launched
        // screens from this activity.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        // Puts back the settings the tests change, so the next test starts with chat enabled, no
        // bots, no channel and every component on.
        preferences.putBoolean("chat_enabled", true)
        preferences.putString("bots", null)
        preferences.putString("android_channel", null)
        for (component in ChatComponent.values()) ChatComponentSettings(preferences).setState(component, true)
    }

    private fun post(path: String, body: JSONObject) = server.post(path, body)

    /** A conversation the server and the local store both hold, as after an earlier chat. */
    private fun knownConversation(chatId: String, status: Int = 2): SalesIQChat {
        // The server learns the conversation and its status first. refresh then copies it into the
        // local store, and the stored chat is returned.
        post("/visitor/v2/app/conversations", JSONObject().put("acknowledgement_key", chatId))
        post("/operator/conversations/$chatId/status", JSONObject().put("status", status))
        return runBlocking { ConversationsRepository.getInstance().refresh(chatId) }
    }

    private fun nextChatScreen(): Intent {
        var intent: Intent? = null
        // nextStartedActivity takes the intent off the queue, so each call sees the following
        // launch.
        await("the chat screen to open") { shadowOf(host).nextStartedActivity?.also { intent = it } != null }
        assertEquals(ChatActivity::class.java.name, intent!!.component!!.className)
        return intent!!
    }

    private fun shownTexts(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.chat_screen_list)
        // A detached RecyclerView has no children until it is measured and laid out. Only
        // ChatViewHolder rows count; other rows are skipped.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { (list.getChildViewHolder(list.getChildAt(it)) as? ChatViewHolder)?.messageText?.text?.toString() }
    }

    @Test
    fun startChatOpensTheScreenAndStartsTheConversationWithTheQuestion() {
        // The department is asked for by its name; the SDK sends its id and the header shows its name.
        preferences.putString("android_channel", JSONObject().put("departments", JSONArray().put(JSONObject().put("id", "dep-77").put("name", "Luggage"))).toString())
        post("/operator/departments/dep-77", JSONObject().put("name", "Luggage").put("status", "available"))
        ChatLauncher.startChat("Where is my ticket?", null, "Luggage", callback)
        // The second start comes while the first is in progress and is refused at once. The assert
        // reads the refusal without waiting.
        ChatLauncher.startChat("A second question", null, null, callback)
        assertEquals(ChatError.CHAT_INITIATION_IN_PROGRESS, results.single().error)
        results.clear()

        val intent = nextChatScreen()
        assertEquals("Where is my ticket?", intent.getStringExtra("question"))
        val key = intent.getStringExtra("acknowledgement_key")!!
        // The start's result is awaited only after the screen is built from the launch intent.
        val screen = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()

        await("the start's result") { results.isNotEmpty() }
        assertTrue(results.single().isSuccess)
        // The success payload is a map whose id is the acknowledgement key the intent carried.
        assertEquals(key, (results.single().data as Map<*, *>)["id"])
        assertEquals("Where is my ticket?", server.conversations.getValue(key).question)
        await("the question on the screen") { shownTexts(screen) == listOf("Where is my ticket?") }
        // The server received the department's id, while the header shows its name.
        assertEquals("dep-77", server.conversations.getValue(key).department)
        val fragment = screen.supportFragmentManager.fragments.single() as chat.ui.ChatFragment
        await("the chat's department in the header") { fragment.salesIQChat != null && screen.findViewById<TextView>(R.id.chat_screen_title).text.toString() == "Luggage" }
    }

    @Test
    fun startWhileChatIsDisabledIsRefused() {
        preferences.putBoolean("chat_enabled", false)
        ChatLauncher.startChat("Hello", null, null, callback)
        await("the refusal") { results.isNotEmpty() }
        assertEquals(ChatError.CHAT_DISABLED, results.single().error)
        // The refusal comes before any launch or server call.
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(server.conversations.isEmpty())
    }

    @Test
    fun closedChatIsReopenedWithTheQuestionSentInIt() {
        // Stored at status 4, then reopened by passing its id to startChat.
        knownConversation("cl-closed1", status = 4)
        ChatLauncher.startChat("One more thing", "cl-closed1", null, callback)
        val intent = nextChatScreen()
        assertTrue(intent.getBooleanExtra("should_reopen_chat", false))
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        await("the reopened chat's result") { results.isNotEmpty() }
        assertTrue(results.single().isSuccess)
        // The question is sent as the reopened chat's latest message, and the server status later
        // reaches 2.
        assertEquals("One more thing", server.messages("cl-closed1").last().getString("text"))
        await("the join") { server.conversations.getValue("cl-closed1").status == 2 }
    }

    @Test
    fun triggeredChatOpensForTheBotAndTimesOutAfterTenSeconds() {
        // One bot of type widget_interaction is configured, and its id is what the waiting chat
        // records.
        preferences.putString("bots", JSONArray().put(JSONObject().put("type", "widget_interaction").put("id", "bot1").put("name", "Helper")).toString())
        ChatLauncher.startTriggeredChat("cl-trig1", "Sales", callback)
        val intent = nextChatScreen()
        assertTrue(intent.getBooleanExtra("is_triggered_chat", false))
        assertEquals("cl-trig1", intent.getStringExtra("acknowledgement_key"))
        assertEquals("bot1", waiting.WaitingChatStore.getWaitingChat("cl-trig1")!!.botId)
        val started = System.currentTimeMillis()
        await("the trigger's timeout", seconds = 15) { results.isNotEmpty() }
        // Nothing in the test answers the trigger. The bound only requires more than 8 seconds
        // inside the 15-second wait, leaving slack around the ten seconds the test name gives.
        assertTrue(System.currentTimeMillis() - started > 8000)
        assertEquals(ChatError.TRIGGER_TIMEOUT, results.single().error)
    }

    @Test
    fun statusAndQueries() {
        val chat = knownConversation("cl-q1")
        // One stored message, used below as the chat's last message.
        MessagesRepository.getInstance().save(listOf(Message(chatId = "cl-q1", id = "m1", content = "Last words", serverTime = 5L)))
        ChatLauncher.getChatStatus("cl-q1", callback)
        ChatLauncher.getChatStatus("nobody", callback)
        // Both replies can arrive in either order, so they are picked out by isSuccess.
        await("both statuses") { results.size == 2 }
        // Status 2 is the default that knownConversation gave the chat.
        assertEquals(2, (results.first { it.isSuccess }.data as Map<*, *>)["status"])
        assertEquals(ChatError.CHAT_NOT_FOUND, results.first { !it.isSuccess }.error)

        assertEquals("Last words", ChatLauncher.attachLastMessages(listOf(chat)).single().getLastMessage()!!.content)
        assertEquals(server.conversations.getValue("cl-q1").rchatId, ChatLauncher.getChatIdentifier("cl-q1"))
        ChatLauncher.updateSessionId(77L)
        assertEquals(77L, ChatLauncher.getLatestSessionId())

        assertTrue(ChatLauncher.canEndChat())
        // Two components are switched off. The other checks still read true because tearDown
        // leaves every component on.
        ChatComponentSettings(preferences).setState(ChatComponent.ChatComponentEndChatWithBot, false)
        ChatComponentSettings(preferences).setState(ChatComponent.ChatComponentQueuePosition, false)
        assertFalse(ChatLauncher.canEndChatWithBot())
        assertTrue(ChatLauncher.canEndChatWithAgent() && ChatLauncher.canEndChatWhenInQueue() && ChatLauncher.canReopenChat())
        assertFalse(ChatLauncher.isChatQueuePositionEnabled())
        ChatLauncher.setChatWidgetActive(true)
        assertTrue(ChatLauncher.isChatWidgetActive())
    }

    @Test
    fun maintenance() {
        val conversations = ConversationsRepository.getInstance()
        // cl-k1 starts at status 1 and cl-gone1 at the default. Only cl-k1 is passed as available
        // below.
        knownConversation("cl-k1", status = 1)
        knownConversation("cl-gone1")
        val broadcasts = CopyOnWriteArrayList<Intent>()
        // Local broadcasts on receivelivechat are collected so the test can see refreshes and
        // deletions.
        LocalBroadcastManager.getInstance(host).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                broadcasts.add(intent)
            }
        }, IntentFilter("receivelivechat"))

        ChatLauncher.syncConversation("cl-k1", "cl-k1")
        await("the join") { conversations.getChat("cl-k1")!!.status == 2 }

        // The server's status changes first, so the refresh has something new to copy and
        // broadcast.
        post("/operator/conversations/cl-k1/status", JSONObject().put("status", 4))
        ChatLauncher.refreshChatStatus("cl-k1")
        await("the refresh broadcast") { broadcasts.any { it.getStringExtra("chid") == "cl-k1" } }
        assertEquals(4, conversations.getChat("cl-k1")!!.status)

        ChatLauncher.updateChatTimestamp("cl-k1", 1234L)
        // The timestamp change is read back at once, without waiting.
        assertEquals(1234L, conversations.getChat("cl-k1")!!.lastModifiedTime)

        ChatLauncher.validateConversations(listOf("cl-k1"))
        await("the deletion broadcast") { broadcasts.any { it.getStringExtra("message") == "validate_conversation_for_deletion" } }
        // cl-gone1 is deleted because it was not in the available list.
        assertNull(conversations.getChat("cl-gone1"))

        ChatLauncher.resetChatSession()
        assertNull(conversations.visitorId)

        // A start leaves cl-p1 pending, so a second start for it is refused until
        // removePendingChat clears it.
        ChatLauncher.startChat("First", "cl-p1", null, callback)
        nextChatScreen()
        ChatLauncher.startChat("Again", "cl-p1", null, callback)
        assertEquals(ChatError.CHAT_INITIATION_IN_PROGRESS, results.single().error)
        ChatLauncher.removePendingChat("cl-p1")
        ChatLauncher.startChat("Again", "cl-p1", null, callback)
        nextChatScreen()
        // Only the refusal has reached the callback, and neither launched screen was built here.
        assertEquals(1, results.size)
    }
}
