/*
 * Runs ChatViewModel's jobs against a local chat server. The tests cover sending, failing and
 * retrying messages, cancelling an upload, starting and joining a conversation, leaving a missed
 * one, paging a transcript, read marks, drafts, replies, edits, deletes, feedback expiry and log
 * upload. Setup has a fixed order: the init provider, then the server, then ApiConfig pointed at
 * the server's URL, and only then the view model. Server-side effects are made through the
 * operator and visitor endpoints. Each test then polls with `await` until the view model's state
 * flows or the server's records show the expected result.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import android.os.Looper
import api.ApiConfig
import chatserver.ChatServer
import chatserver.await
import chatserver.post
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.UploadJobs
import conversations.ConversationsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.PreferenceRepository
import java.io.File

/** ChatViewModel's jobs, run against the chat server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatViewModelJobsTest {
    private val server = ChatServer()
    private lateinit var vm: ChatViewModel

    @Before
    fun setUp() {
        // The provider's application is static, so the provider is set up only when no application
        // is present yet.
        if (MobilistenInitProvider.getApplication() == null) Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        server.start()
        // Set before the view model is created, so the model's requests go to this server.
        ApiConfig.setBaseUrl(server.url)
        vm = ChatViewModel()
    }

    @After
    fun tearDown() = server.stop()

    private fun post(path: String, body: JSONObject) = server.post(path, body)

    /** A conversation started through the visitor API, as the SDK would. */
    private fun startConversation(chatId: String): String =
        post("/visitor/v2/app/conversations", JSONObject().put("acknowledgement_key", chatId)).getJSONObject("conversation").getString("visitor_id")

    /**
     * Returns the server's answer, which a test can use to get the new message's unique_id.
     */
    private fun operatorSays(chatId: String, text: String) = post("/operator/conversations/$chatId/messages", JSONObject().put("text", text))

    /**
     * Matches on either id or uniqueID, and returns null while the message is not in the current
     * state.
     */
    private fun local(id: String) = vm.messagesStateFlow.value.orEmpty().firstOrNull { it?.id == id || it?.uniqueID == id }

    private fun open(chatId: String) {
        vm.setAndRefreshCurrentConversationData(chatId, chatId)
    }

    @Test
    fun openConversationLoadsItsMessages() {
        startConversation("c1")
        operatorSays("c1", "Hello, how can I help?")
        open("c1")
        // The local copy is found by the unique_id the server assigned to the operator's message.
        await("the operator's message") { local(server.messages("c1")[0].getString("unique_id"))?.content == "Hello, how can I help?" }
        assertFalse(vm.messagesSyncDataStateFlow.value.isBottomSyncCompleted)
    }

    @Test
    fun sendTextThenServerDownThenRetryAndCancel() {
        val visitor = startConversation("c2")
        open("c2")
        vm.sendMessage("c2", "c2", visitor, "Hi there", clientMessageId = "m1")
        await("m1 sent") { local("m1")?.status == Message.MessageStatus.Sent }
        assertEquals("Hi there", server.messages("c2").single().getString("text"))

        // Kept so the restart reuses the same port, because the base URL set in setUp includes it.
        val port = server.port
        server.stop()
        vm.sendMessage("c2", "c2", visitor, "Are you there?", clientMessageId = "m2")
        // While the server is down, the send ends in Failed instead of staying pending.
        await("m2 failed") { local("m2")?.status == Message.MessageStatus.Failed }

        server.start(port)
        // Retries the same stored message, so its status moves from Failed to Sent.
        vm.retrySendingMessage(local("m2")!!)
        await("m2 sent on retry") { local("m2")?.status == Message.MessageStatus.Sent }
        assertEquals("Are you there?", server.messages("c2").last().getString("text"))

        // The delay keeps the upload in Uploading long enough for it to be cancelled.
        server.answerDelayMillis = 5_000
        val file = File.createTempFile("photo", ".jpg").apply { writeText("jpeg bytes") }
        vm.sendMessage("c2", "c2", visitor, null, Message.MessageType.Image, "m3", Message.Attachment(type = "image/jpeg", size = file.length()), localFile = file)
        await("m3 uploading") { local("m3")?.status == Message.MessageStatus.Uploading }
        vm.cancelMessageTransfer("c2", "m3")
        // A cancelled upload is marked Failed, and its job, keyed as chat id, underscore, message
        // id, is gone.
        await("m3 stopped") { local("m3")?.status == Message.MessageStatus.Failed && UploadJobs.uploadJobs["c2_m3"] == null }
    }

    @Test
    fun startJoinAndLeaveAsMissed() {
        // A question already in Sending state before the conversation starts ends up as the
        // conversation's only message on the server.
        runBlocking { vm.addMessage(Message(chatId = "c3", id = "q1", messageType = Message.MessageType.Question, status = Message.MessageStatus.Sending, content = "Where is my order?")) }
        vm.startNewConversation("c3", "sales", 1, null, null, false)
        // Also waits for the opening call to finish, so the department and message checks see its
        // final result.
        await("the conversation on the server") { server.conversations["c3"] != null && vm.isChatOpeningApiInProgress() == false }
        assertEquals("sales", server.conversations["c3"]!!.department)
        assertEquals("Where is my order?", server.messages("c3").single().getString("text"))

        // The join's effect is checked on the server's status for the conversation.
        vm.join("c3", "c3")
        await("joined") { server.conversations["c3"]!!.status == 2 }

        // A message left while the department is offline: the app's status read after it says offline.
        post("/operator/departments/sales", JSONObject().put("name", "Sales").put("status", "offline"))
        // Uses a separate chat id, so this path does not depend on the state left by the earlier
        // conversation.
        vm.leaveAsMissedConversation("c4", "c4", "sales", "Please call me back", null)
        await("the message left") { server.messages("c4").any { it.getString("text") == "Please call me back" } }
        await("the app's status") { !LiveChatUtil.getEmbedStatus() }
        // The department name stored locally is the one the operator endpoint set on the server.
        assertEquals("Sales", ConversationsRepository.getInstance().getChat("c4")!!.departmentName)
        // Puts back the stored flag that this test turned off.
        PreferenceRepository.getInstance().putBoolean("embedstatus", true)
    }

    @Test
    fun transcriptPagesOlderMessages() {
        val visitor = startConversation("c5")
        // 25 operator messages, so the first transcript sync does not reach the top.
        repeat(25) { operatorSays("c5", "line $it") }
        vm.setChatId("c5")
        var done = false
        // The callback reports when a page is done, and the test waits on that flag.
        vm.syncMessagesTranscript(null, "c5", "c5", visitor) { done = it }
        await("the first page") { done }
        assertFalse(vm.messagesSyncDataStateFlow.value.isTopSyncCompleted)
        // Opening the chat again reads the stored flags: older pages are still to come.
        val reopened = ChatViewModel()
        reopened.setAndRefreshCurrentConversationData("c5", "c5")
        await("the stored top flag") { !reopened.messagesSyncDataStateFlow.value.isTopSyncCompleted }
        done = false
        vm.syncMessagesTranscript(null, "c5", "c5", visitor) { done = it }
        await("the second page") { done }
        // The second page reaches the top, so all 25 messages are now stored locally.
        assertTrue(vm.messagesSyncDataStateFlow.value.isAllMessagesReceivedFromTop == true)
        open("c5")
        await("all 25 stored") { vm.messagesStateFlow.value.orEmpty().size == 25 }
    }

    @Test
    fun readMarksDraftsReplyEditDeleteAndFeedbackExpiry() {
        val visitor = startConversation("c6")
        val uid = operatorSays("c6", "Your order shipped").getJSONObject("message").getString("unique_id")
        open("c6")
        await("the operator's message") { local(uid) != null }
        // readMessage is a suspend function; the server records the read on the operator's
        // message.
        runBlocking { vm.readMessage("c6", uid) }
        assertTrue(server.messages("c6").first().getBoolean("read"))

        // The draft calls need the chat stored locally, which the join creates.
        vm.join("c6", "c6")
        await("the chat stored") { com.zoho.livechat.android.utils.LiveChatUtil.getChat("c6") != null }
        // saveDraft takes no chat id and works on the view model's current conversation.
        vm.saveDraft("Thanks!")
        await("the draft saved") { com.zoho.livechat.android.utils.LiveChatUtil.getChat("c6")?.draft == "Thanks!" }
        vm.loadDraftIntoConversation()
        await("the draft as the question") { vm.messagesStateFlow.value.orEmpty().any { it?.content == "Thanks!" && it.messageType == Message.MessageType.Question } }

        // The reply target is sent with the next message as reply_to, and is cleared once it has
        // been sent.
        vm.setReplyMessageUId(MutableStateFlow(uid))
        vm.sendMessage("c6", "c6", visitor, "When?", clientMessageId = "r1")
        await("the reply") { local("r1")?.status == Message.MessageStatus.Sent }
        assertEquals(uid, server.messages("c6").last().getString("reply_to"))
        assertEquals(null, vm.getReplyMessageUId().value)

        vm.getCurrentEditMessage().value = local("r1")
        // Reusing the client id r1 while the edit message is set turns this send into an edit of
        // r1 rather than a new message.
        vm.sendMessage("c6", "c6", visitor, "When will it arrive?", clientMessageId = "r1")
        // The edit is stored here after the server answers: wait for that, so the delete is not overwritten.
        await("the edit") { server.messages("c6").last().getString("text") == "When will it arrive?" && local("r1")?.status == Message.MessageStatus.Sent }

        // Deleting remotely needs the server's uniqueID, which the local copy has only after the
        // send.
        vm.deleteMessageFromRemote("c6", local("r1")!!.uniqueID!!)
        await("the delete") { local("r1")?.isDeleted == true && server.messages("c6").last().getBoolean("deleted") }

        // A client time of 1 puts the card far in the past, so isFeedbackExpired reports it as
        // expired.
        runBlocking { vm.addMessage(Message(chatId = "c6", id = "f1", messageType = Message.MessageType.Feedback, clientTime = 1L)) }
        assertTrue(runBlocking { vm.isFeedbackExpired() })
        vm.deleteFeedbackCardsIfExpired("c6")
        // The list must stay non-empty, so only the expired card is removed and the other messages
        // remain.
        await("the expired card removed") { local("f1") == null && vm.messagesStateFlow.value.orEmpty().isNotEmpty() }
    }

    @Test
    fun sendAppLogsAsAFile() {
        val visitor = startConversation("c7")
        vm.sendLog("c7", visitor, "c7", arrayListOf("started\n", "crashed\n"))
        await("the log file on the server") { server.files.isNotEmpty() }
        // The lines are written in order followed by one more newline: "started\n" + "crashed\n" +
        // "\n".
        assertEquals("started\ncrashed\n\n", String(server.files.values.single()))
        assertTrue(server.messages("c7").single().getJSONObject("attachment").getString("file_name").startsWith("app_logs_"))
    }
}
