/*
 * Drives one open conversation through the screen, each step building on the transcript and server
 * state the previous one left. Operator messages are posted before opening. A visitor message is
 * seen as Sending and then Sent. A send fails while the server is stopped and succeeds through the
 * retry row once it runs again. Finally an operator reply's link is tapped.
 */
package com.zoho.livechat.android.ui.activities

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import app.chat.launcher.ChatLauncher
import chat.ui.ChatScreenRule
import chat.ui2.MessageViewHolder
import com.beltatix.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chat screen of an open conversation, against the chat server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatScreenTest {
    @get:Rule
    val chat = ChatScreenRule()

    private fun operator(text: String) = chat.post("/operator/conversations/screen5/messages", JSONObject().put("text", text).put("sender_name", "Sam"))

    @Test
    fun conversationShowsSendsRetriesSyncsAndOpensLinks() {
        val screen = chat.open("screen5") {
            operator("Hello, I am Sam")
            operator("How can I help?")
        }
        // List equality means these two rows must be the only ones, in posting order; an extra row
        // such as a question fails the wait.
        chat.await("the conversation's messages") { chat.rows(screen).map { it.messageText.text.toString() } == listOf("Hello, I am Sam", "How can I help?") }

        val input = screen.findViewById<EditText>(R.id.chat_screen_input)
        // A 1.5 s delay on every answer keeps the send request open long enough for the next wait
        // to see the row in its Sending state.
        chat.server.answerDelayMillis = 1500
        input.setText("My ticket is missing")
        screen.findViewById<View>(R.id.chat_screen_send).performClick()
        chat.await("the message sending") { chat.row(screen, "My ticket is missing") == "My ticket is missing | Sending" }
        // The input is already cleared while that request is still pending.
        assertEquals("", input.text.toString())
        chat.await("the message sent") { chat.row(screen, "My ticket is missing") == "My ticket is missing | Sent" }
        // Reset so that later sends and fetches answer at once.
        chat.server.answerDelayMillis = 0
        assertEquals("My ticket is missing", chat.server.messages("screen5").last().getString("text"))

        // Saved before stopping, because port reads the running server and fails once it is
        // stopped; restarting on the same port keeps the address the screen already uses.
        val port = chat.server.port
        chat.server.stop()
        input.setText("Are you there?")
        screen.findViewById<View>(R.id.chat_screen_send).performClick()
        // A failed send shows as Not sent, with a retry row as the list's last holder.
        chat.await("the failed message's retry row") { chat.row(screen, "Are you there?") == "Are you there? | Not sent" && chat.holders(screen).last() is MessageViewHolder }
        chat.server.start(port)
        chat.holders(screen).last().itemView.findViewById<View>(R.id.retryButton).performClick()
        // Success also needs the retry row to be gone from the list.
        chat.await("the retried message sent") { chat.row(screen, "Are you there?") == "Are you there? | Sent" && chat.holders(screen).none { it is MessageViewHolder } }
        assertEquals("Are you there?", chat.server.messages("screen5").last().getString("text"))

        operator("See https://example.com/tickets")
        // The reply reaches only the server, so the screen is asked to refresh the conversation
        // before the wait.
        ChatLauncher.refreshChatStatus("screen5")
        chat.await("the operator's reply") { chat.row(screen, "See https://example.com/tickets") != null }

        val link = chat.rows(screen).first { it.messageText.text.startsWith("See") }.messageText
        val text = link.text as Spanned
        // single() fails unless the text holds exactly one clickable span; the intent its click
        // starts is recorded by Robolectric for the check below.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(link)
        assertEquals("https://example.com/tickets", shadowOf(screen).nextStartedActivity.dataString)
    }
}
