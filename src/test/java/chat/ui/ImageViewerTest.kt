/*
 * Checks the image viewer that a tap on an image row opens. It pages over the chat's two images
 * starting on the tapped one, titles the toolbar with each image's sender and day, hides and shows
 * the toolbar on a tap, and shares and saves the current image. Two image messages a day apart are
 * saved in MessagesRepository before the screen opens. Each has a real PNG at its local path, so
 * the viewer has a decodable file. The steps depend on their order: the page chosen earlier
 * decides which image the save acts on.
 */
package chat.ui

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.beltatix.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.ImagePager
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.zoho.livechat.android.utils.FileHelper
import messages.MessagesRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** The image viewer opened from an image's row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageViewerTest {
    @get:Rule
    val chat = ChatScreenRule()

    /**
     * Builds an image message whose extras point at a 30 by 20 PNG written through
     * getFileFromDisk. A null [sender] makes a visitor message with no display name.
     */
    private fun image(id: String, name: String, sender: String?, time: Long): Message {
        val file = FileHelper.getFileFromDisk(name).also { ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", it) }
        return Message(
            chatId = "c8", id = id, uniqueID = "u$id", messageType = Message.MessageType.Image, sender = sender ?: "visitor", displayName = sender,
            clientTime = time, serverTime = time, attachment = Message.Attachment(fileName = name, contentType = "image/png"),
            extras = Message.Extras(localFilePath = file.absolutePath, fileName = name)
        )
    }

    @Test
    fun pagesShowsSenderAndDayTogglesToolbarSharesAndSaves() {
        val now = System.currentTimeMillis()
        // Saving before open() lets the screen list both images on its first load.
        MessagesRepository.getInstance().save(listOf(image("1", "yesterday.png", "Sam", now - TimeUnit.DAYS.toMillis(1)), image("2", "today.png", "Ann", now)))
        val screen = chat.open("c8")
        chat.await("the image rows") { chat.rows(screen).size == 2 }
        // Tapping today's image must open the pager on index 1 of its two pages.
        chat.rows(screen).single { it.messageText.text.toString() == "today.png" }.itemView.performClick()

        chat.await("the viewer on the tapped image") { screen.findViewById<ImagePager>(R.id.imagePager)?.let { it.adapter?.count == 2 && it.currentItem == 1 } == true }
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        val pager = screen.findViewById<ImagePager>(R.id.imagePager)
        assertEquals("Ann", toolbar.title.toString())
        // The subtitle starts with the relative day and a comma, so today's image reads Today and
        // the image a day old reads Yesterday.
        assertEquals(true, toolbar.subtitle.startsWith("Today, "))
        // Setting the page directly retitles the toolbar, so page 0 shows Sam and yesterday.
        pager.currentItem = 0
        assertEquals("Sam", toolbar.title.toString())
        assertEquals(true, toolbar.subtitle.startsWith("Yesterday, "))

        // A tap on the image sends the local broadcast that hides the toolbar; a second brings it back.
        val page = screen.findViewById<ZoomableImageView>(R.id.zoomableImageView)
        fun tap() {
            val time = SystemClock.uptimeMillis()
            // A DOWN and an UP at one point, 10 ms apart, form a single tap. Idling the main
            // looper for a second lets the delayed tap handling and the broadcast run before the
            // visibility is checked.
            page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            page.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 10f, 10f, 0))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
        tap()
        assertEquals(View.INVISIBLE, toolbar.visibility)
        tap()
        assertEquals(View.VISIBLE, toolbar.visibility)

        toolbar.menu.performIdentifierAction(R.id.shareImage, 0)
        // The screen starts a chooser, so the share intent itself is the chooser's EXTRA_INTENT.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)

        toolbar.menu.performIdentifierAction(R.id.saveImage, 0)
        // The save is an insert into external images through the content resolver. The display
        // name yesterday.png shows it saved the current page, which is still 0.
        val insert = shadowOf(screen.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("yesterday.png", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals(screen.getString(R.string.chat_viewer_saved), ShadowToast.getTextOfLatestToast())
    }
}
