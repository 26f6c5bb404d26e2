/*
 * Drives the floating chat bubble through a whole visit with ChatScreenRule's local chat server.
 * The bubble is shown on one activity, dragged and snapped, and carried to the next activity. It
 * then takes the attender's name and avatar from an open conversation, opens the chat screen on a
 * tap, and is hidden. Bubbles are kept in ChatLauncher.bubbleViews under each activity's hash
 * code, and currentBubble follows the newest activity. Animations and image loads run on the main
 * looper, so each step is followed by settle or an await before its checks.
 */
package app.floating

import android.app.Activity
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import chat.ui.ChatScreenRule
import com.beltatix.R
import com.zoho.livechat.android.ui.activities.ChatActivity
import conversations.ConversationsRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatLauncherTest {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * One second of looper time lets the bubble's show, snap and hide animations finish before the
     * asserts.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @get:Rule
    val chat = ChatScreenRule()

    @Test
    fun bubbleShowsDragsSnapsFollowsTheNextActivityAndOpensTheChat() {
        val server = chat.server
        // An 8 by 8 PNG served under photo/k1 is what the attender's image key below points to.
        server.files["photo/k1"] = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        val launcher = ChatLauncher.instance
        launcher.show(first)
        settle()
        val bubble = ChatLauncher.bubbleViews[first.hashCode()]!!
        assertEquals(View.VISIBLE, bubble.chatView!!.visibility)
        assertEquals(0f, bubble.chatView!!.translationY)
        assertEquals(1f, bubble.labelText!!.alpha)

        // Dragged right past the middle, it snaps to the right edge.
        val params = bubble.bubbleParams!!
        touch(bubble.chatView!!, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Moving by 70% of the screen width lands past the middle, which is what makes the release
        // snap to the right.
        touch(bubble.chatView!!, MotionEvent.ACTION_MOVE, 10f + ChatLauncher.screenWidth * 0.7f, 200f)
        touch(bubble.chatView!!, MotionEvent.ACTION_UP, 10f + ChatLauncher.screenWidth * 0.7f, 200f)
        settle()
        // The right edge keeps the whole container on screen: the screen width minus the
        // container's width.
        val rightEdge = ChatLauncher.screenWidth - bubble.containerLayout!!.width
        assertEquals(rightEdge, params.x)

        // The next activity gets its bubble where the last one was left.
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        settle()
        val next = ChatLauncher.bubbleViews[second.hashCode()]!!
        assertEquals(next, launcher.currentBubble)
        assertEquals(rightEdge, next.bubbleParams!!.x)
        assertEquals(View.VISIBLE, next.chatView!!.visibility)

        // An open chat with an operator's reply: the attender's avatar fills the icon and the name shows.
        chat.post("/visitor/v2/app/conversations", JSONObject().put("acknowledgement_key", "fl-open"))
        chat.post("/operator/conversations/fl-open/messages", JSONObject().put("text", "Dana here, how can I help?").put("sender_name", "Dana"))
        // The attender id and image key are set by hand on the refreshed conversation, so
        // updateAttender has an avatar to load.
        val open = runBlocking { ConversationsRepository.getInstance().refresh("fl-open") }.apply { attenderid = "op-7"; attenderImgkey = "k1" }
        // Before the update the icon is padded; the avatar then fills it edge to edge, so the
        // padding drops to 0.
        assertEquals(true, next.iconView!!.paddingLeft > 0)
        launcher.updateAttender(open)
        assertEquals("Dana", next.labelText!!.text.toString())
        assertEquals(0, next.iconView!!.paddingLeft)
        chat.await("the avatar from the chat server") { next.iconView!!.drawable is BitmapDrawable }

        // A tap opens the chat the bubble shows: its messages, and a message sent there reaches it.
        touch(next.chatView!!, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(next.chatView!!, MotionEvent.ACTION_UP, 5f, 5f)
        // The tap is checked through the intent the second activity started, and that intent then
        // builds the chat screen.
        val opened = shadowOf(second).nextStartedActivity
        assertEquals("com.zoho.livechat.android.ui.activities.ChatActivity", opened.component!!.className)
        val screen = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
        chat.await("the chat's reply on the screen") { chat.row(screen, "Dana here, how can I help?") != null }
        assertEquals("Dana", screen.findViewById<TextView>(R.id.chat_screen_title).text.toString())
        screen.findViewById<EditText>(R.id.chat_screen_input).setText("Hello from the bubble")
        screen.findViewById<View>(R.id.chat_screen_send).performClick()
        chat.await("the message in the chat") { server.messages("fl-open").last().optString("text") == "Hello from the bubble" }
        // The row text gains a Sent status once the server has the message.
        chat.await("the message shown as sent") { chat.row(screen, "Hello from the bubble") == "Hello from the bubble | Sent" }

        // Hidden, it slides out.
        launcher.hide(false)
        settle()
        assertEquals(View.GONE, next.chatView!!.visibility)
    }
}
