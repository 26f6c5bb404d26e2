package com.zoho.livechat.android.ui.activities

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import app.chat.launcher.ChatLauncher
import chat.ui2.MessageViewHolder
import chatserver.ChatServer
import chatserver.await
import chatserver.post
import com.beltatix.R
import com.zoho.livechat.android.provider.MobilistenInitProvider
import conversations.ConversationsRepository
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.PreferenceRepository
import viewholder.ChatViewHolder

/** The chat screen of an open conversation, against the chat server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatScreenTest {
    private val server = ChatServer()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        server.start()
        ApiConfig.setBaseUrl(server.url)
        PreferenceRepository.getInstance().putString("app_id", "app1")
    }

    @After
    fun tearDown() = server.stop()

    private fun post(path: String, body: JSONObject) = server.post(path, body)

    private fun rows(screen: ChatActivity): List<RecyclerView.ViewHolder> {
        val list = screen.findViewById<RecyclerView>(R.id.chat_screen_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
    }

    /** Each text row as "text | state or time". */
    private fun shown(screen: ChatActivity) = rows(screen).filterIsInstance<ChatViewHolder>().map { it.messageText.text.toString() + " | " + it.statusText.text }

    private fun row(screen: ChatActivity, text: String) = shown(screen).firstOrNull { it.startsWith("$text |") }

    @Test
    fun conversationShowsSendsRetriesSyncsAndOpensLinks() {
        post("/visitor/v2/app/conversations", JSONObject().put("acknowledgement_key", "screen5"))
        post("/operator/conversations/screen5/messages", JSONObject().put("text", "Hello, I am Sam").put("sender_name", "Sam"))
        post("/operator/conversations/screen5/messages", JSONObject().put("text", "How can I help?").put("sender_name", "Sam"))
        runBlocking { ConversationsRepository.getInstance().refresh("screen5") }
        val intent = Intent().putExtra("chid", "screen5").putExtra("acknowledgement_key", "screen5")
        val screen = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        await("the conversation's messages") { shown(screen).map { it.substringBefore(" |") } == listOf("Hello, I am Sam", "How can I help?") }

        val input = screen.findViewById<EditText>(R.id.chat_screen_input)
        server.answerDelayMillis = 1500
        input.setText("My ticket is missing")
        screen.findViewById<View>(R.id.chat_screen_send).performClick()
        await("the message sending") { row(screen, "My ticket is missing") == "My ticket is missing | Sending" }
        assertEquals("", input.text.toString())
        await("the message sent") { row(screen, "My ticket is missing") == "My ticket is missing | Sent" }
        server.answerDelayMillis = 0
        assertEquals("My ticket is missing", server.messages("screen5").last().getString("text"))

        val port = server.port
        server.stop()
        input.setText("Are you there?")
        screen.findViewById<View>(R.id.chat_screen_send).performClick()
        await("the failed message's retry row") { row(screen, "Are you there?") == "Are you there? | Not sent" && rows(screen).last() is MessageViewHolder }
        server.start(port)
        rows(screen).last().itemView.findViewById<View>(R.id.retryButton).performClick()
        await("the retried message sent") { row(screen, "Are you there?") == "Are you there? | Sent" && rows(screen).none { it is MessageViewHolder } }
        assertEquals("Are you there?", server.messages("screen5").last().getString("text"))

        post("/operator/conversations/screen5/messages", JSONObject().put("text", "See https://example.com/tickets").put("sender_name", "Sam"))
        ChatLauncher.refreshChatStatus("screen5")
        await("the operator's reply") { row(screen, "See https://example.com/tickets") != null }

        val link = rows(screen).filterIsInstance<ChatViewHolder>().first { it.messageText.text.startsWith("See") }.messageText
        val text = link.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(link)
        assertEquals("https://example.com/tickets", shadowOf(screen).nextStartedActivity.dataString)
    }
}
