package app.floating

import android.app.Activity
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import api.ApiConfig
import chatserver.ChatServer
import chatserver.await
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import org.junit.Assert.assertEquals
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

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun bubbleShowsDragsSnapsFollowsTheNextActivityAndOpensTheChat() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        val server = ChatServer().start()
        ApiConfig.setBaseUrl(server.url)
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
        touch(bubble.chatView!!, MotionEvent.ACTION_MOVE, 10f + ChatLauncher.screenWidth * 0.7f, 200f)
        touch(bubble.chatView!!, MotionEvent.ACTION_UP, 10f + ChatLauncher.screenWidth * 0.7f, 200f)
        settle()
        val rightEdge = ChatLauncher.screenWidth - bubble.containerLayout!!.width
        assertEquals(rightEdge, params.x)

        // The next activity gets its bubble where the last one was left.
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        settle()
        val next = ChatLauncher.bubbleViews[second.hashCode()]!!
        assertEquals(next, launcher.currentBubble)
        assertEquals(rightEdge, next.bubbleParams!!.x)
        assertEquals(View.VISIBLE, next.chatView!!.visibility)

        // The attender's avatar fills the icon and the name shows.
        assertEquals(true, next.iconView!!.paddingLeft > 0)
        launcher.updateAttender(SalesIQChat("chat-1", "ack-1", attenderid = "op-7", attenderName = "Dana", attenderImgkey = "k1"))
        assertEquals("Dana", next.labelText!!.text.toString())
        assertEquals(0, next.iconView!!.paddingLeft)
        await("the avatar from the chat server") { next.iconView!!.drawable is BitmapDrawable }

        // A tap opens the chat.
        touch(next.chatView!!, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(next.chatView!!, MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals("com.zoho.livechat.android.ui.activities.ChatActivity", shadowOf(second).nextStartedActivity.component!!.className)

        // Hidden, it slides out.
        launcher.hide(false)
        settle()
        assertEquals(View.GONE, next.chatView!!.visibility)
        server.stop()
    }
}
