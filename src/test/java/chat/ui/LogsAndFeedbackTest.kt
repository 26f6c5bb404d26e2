/*
 * Runs two flows on one chat screen. The first sends the app's log as a file once a confirmation
 * dialog is accepted. The second is the feedback prompt shown after an operator message with a
 * rating and a move of the chat to status 4. A line logged through LiveChatUtil before the send
 * lets the test find it in the uploaded bytes.
 */
package chat.ui

import android.app.Application
import android.content.DialogInterface
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.beltatix.R
import com.zoho.livechat.android.utils.LiveChatUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The app's logs sent after the confirmation, and the feedback prompt of a closed, rated chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogsAndFeedbackTest {
    @get:Rule
    val chat = ChatScreenRule()

    @Test
    fun logsGoAfterConfirmingAndAClosedRatedChatAsksForFeedback() {
        val screen = chat.open("c9")
        // The menu item is clicked only after the fragment holds the chat.
        chat.await("the chat") { (screen.supportFragmentManager.fragments.single() as ChatFragment).salesIQChat != null }
        LiveChatUtil.log("payment screen opened")

        shadowOf(screen).clickMenuItem(R.id.chat_attach_send_logs)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        chat.await("the logs uploaded") { chat.server.messages("c9").any { it.optJSONObject("attachment") != null } }
        // single() holds because this chat has no other server messages.
        val logs = chat.server.messages("c9").single().getJSONObject("attachment")
        assertEquals("text/plain", logs.getString("content_type"))
        assertTrue(String(chat.server.files.getValue(logs.getString("url"))).contains("payment screen opened"))

        // The operator message carries rating 3. The prompt later preselects position 2, the third
        // item of its list.
        chat.post("/operator/conversations/c9/messages", JSONObject().put("text", "Thanks for rating us").put("sender_name", "Sam").put("rating", 3))
        chat.post("/operator/conversations/c9/status", JSONObject().put("status", 4))
        app.chat.launcher.ChatLauncher.refreshChatStatus("c9")
        // The confirmation stays the latest dialog until the prompt appears, so it is excluded by
        // identity.
        chat.await("the feedback prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== confirm }?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        val ratings: ListView = prompt.listView
        assertEquals(2, ratings.checkedItemPosition)
    }
}
