/*
 * Drives one chat screen through the three attachment paths (file chooser, gallery image and
 * camera photo) against the server of ChatScreenRule. It checks what reaches the server, what the
 * local message store keeps and what the rows show. The single test's steps depend on their order:
 * the server's message count for c7 grows by one per accepted send, so later steps rely on exactly
 * three messages. The switch to status 7 comes last because every send after it is refused.
 * Helpers open the attach dialog, match the names the server returns and wait for refusal toasts.
 */
package chat.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.beltatix.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.FileHelper
import messages.MessagesRepository
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import javax.imageio.ImageIO

/** A file, a gallery image and a camera photo sent from the chat screen, and the refusals of each path (size, chat status). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatAttachmentTest {
    @get:Rule
    val chat = ChatScreenRule()

    /** Picks attachment option [which] (0 file, 1 camera) and gives back what the screen started. */
    private fun pick(screen: ChatActivity, which: Int): Intent {
        // Taps the attach button, picks item [which] in the dialog it shows, and reads the intent
        // the screen started for a result. The caller feeds the result back through receiveResult
        // on that same intent.
        screen.findViewById<View>(R.id.chat_screen_attach).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
        return shadowOf(screen).nextStartedActivityForResult.intent
    }

    private fun pickedUri(file: File): Uri = Uri.fromFile(file)

    /** The name the server gave back for a copy of [base][extension]: the copy's name, [base]_time[extension]. */
    private fun sentName(base: String, extension: String) =
        chat.server.messages("c7").map { it.optJSONObject("attachment")?.optString("file_name").orEmpty() }
            .firstOrNull { it.matches(Regex(base + "_\\d+" + Regex.escape(extension))) } ?: "$base?"

    /** Runs [send] and waits for the refusal it gets, shown as a new toast with [message]. */
    private fun refused(message: Int, send: () -> Unit) {
        // The toast count is read before [send], so an older toast with the same text can't end
        // the wait. Only a toast shown after [send] counts.
        val shown = ShadowToast.shownToastCount()
        send()
        chat.await("the refusal") { ShadowToast.shownToastCount() > shown && ShadowToast.getTextOfLatestToast() == chat.application.getString(message) }
    }

    /**
     * single() fails the test unless exactly one stored message in the chat has that file name.
     */
    private fun stored(chatId: String, fileName: String) = MessagesRepository.getInstance().getMessages(chatId).single { it.attachment?.fileName == fileName }

    @Test
    fun filesImagesAndPhotosAreCheckedCopiedUploadedAndShown() {
        val screen = chat.open("c7")
        chat.await("the attach button") { screen.findViewById<View>(R.id.chat_screen_attach).visibility == View.VISIBLE }

        // A file from the chooser: uploaded with its progress on its row, then shown as sent.
        val picked = File(chat.application.filesDir, "mobilisten/picked").apply { mkdirs() }
        // 20,000 repeats of the 9-character text make a 180,000-byte file. The upload of a file
        // this size can show a percentage on the row while the server holds its answer.
        val notes = File(picked, "notes.txt").apply { writeText("ticket 42".repeat(20_000)) }
        // Delaying every server answer by 1.5 s keeps the uploading state on the row long enough
        // to be observed. The delay goes back to zero once the file is sent.
        chat.server.answerDelayMillis = 1500
        shadowOf(screen).receiveResult(pick(screen, 0), Activity.RESULT_OK, Intent().setData(pickedUri(notes)))
        // While uploading, the row shows the picked name. After the server answers, it shows the
        // server's name, notes_ followed by digits and .txt, which sentName finds.
        chat.await("the file's upload progress") { chat.row(screen, "notes.txt")?.matches(Regex("notes.txt \\| Uploading \\d+%")) == true }
        chat.await("the file sent") { chat.row(screen, sentName("notes", ".txt"))?.endsWith("| Sent") == true }
        chat.server.answerDelayMillis = 0
        // The last server message is this file. Its url keys the bytes the server stored, and
        // those bytes must equal the picked file byte for byte.
        val sentFile = chat.server.messages("c7").last().getJSONObject("attachment")
        assertEquals("text/plain", sentFile.getString("content_type"))
        assertArrayEquals(notes.readBytes(), chat.server.files.getValue(sentFile.getString("url")))
        assertEquals(Message.MessageType.File, stored("c7", sentName("notes", ".txt")).messageType)

        // An image from the gallery: sent as an image with its bounds.
        val photo = File(picked, "beach.png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The gallery image comes through the same chooser option as the text file. Its content, a
        // 40 by 30 PNG, is what the later asserts see as an Image message with those dimensions.
        shadowOf(screen).receiveResult(pick(screen, 0), Activity.RESULT_OK, Intent().setData(pickedUri(photo)))
        chat.await("the image sent") { chat.row(screen, sentName("beach", ".png"))?.endsWith("| Sent") == true }
        assertEquals(Message.MessageType.Image, stored("c7", sentName("beach", ".png")).messageType)
        assertEquals(Message.Attachment.Dimension(40, 30), stored("c7", sentName("beach", ".png")).attachment?.dimensions)
        assertEquals("image/png", chat.server.messages("c7").last().getJSONObject("attachment").getString("content_type"))

        // A photo from the camera, once the camera is allowed.
        shadowOf(chat.application).grantPermissions(Manifest.permission.CAMERA)
        // Starts the camera option and writes the photo through [write] into the file behind the
        // EXTRA_OUTPUT uri the screen supplied. It then reports RESULT_OK with no data, so the
        // photo can only be taken from that file.
        fun takePhoto(write: (File) -> Unit) {
            val camera = pick(screen, 1)
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // getFileFromDisk maps the output uri's last path segment to the file that receives
            // the photo's bytes.
            write(FileHelper.getFileFromDisk(output.lastPathSegment!!))
            shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
        }
        takePhoto { ImageIO.write(BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // The count reaches 3 only after notes.txt, beach.png and the photo. The photo's name is
        // read from the server because the screen chose it.
        chat.await("the photo sent") { chat.server.messages("c7").size == 3 }
        val photoName = chat.server.messages("c7").last().getJSONObject("attachment").getString("file_name")
        assertEquals("Image", chat.server.messages("c7").last().getString("type"))
        chat.await("the photo's row") { chat.rows(screen).any { it.messageText.text.startsWith("camera_") && it.statusText.text == "Sent" } }

        // A photo over the limit is refused and not sent, and so is a file over it from the chooser.
        refused(R.string.Z2) { takePhoto { RandomAccessFile(it, "rw").use { file -> file.setLength(51_300_000L) } } }
        val large = File(picked, "large.bin").apply { RandomAccessFile(this, "rw").use { it.setLength(52_000_000L) } }
        refused(R.string.Z2) { shadowOf(screen).receiveResult(pick(screen, 0), Activity.RESULT_OK, Intent().setData(pickedUri(large))) }
        // The name "x" only serves to reach the directory of getFileFromDisk. No large_ copy may
        // be left there after the refusal.
        assertEquals(listOf<String>(), FileHelper.getFileFromDisk("x").parentFile!!.list()!!.filter { it.startsWith("large_") })

        // A chat that can't take files (status 7) refuses the photo and the chooser's file with its message.
        chat.post("/operator/conversations/c7/status", JSONObject().put("status", 7))
        app.chat.launcher.ChatLauncher.refreshChatStatus("c7")
        chat.await("the chat's new state") { (screen.supportFragmentManager.fragments.single() as ChatFragment).salesIQChat?.status == 7 }
        refused(R.string.z1) { takePhoto { ImageIO.write(BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", it) } }
        refused(R.string.z1) { shadowOf(screen).receiveResult(pick(screen, 0), Activity.RESULT_OK, Intent().setData(pickedUri(notes))) }
        // The pause gives any attachment sent despite a refusal time to reach the server. A count
        // of three means the two refused sends produced nothing.
        Thread.sleep(300)
        assertEquals(3, chat.server.messages("c7").size)
        assertEquals(true, photoName.startsWith("camera_"))
    }
}
