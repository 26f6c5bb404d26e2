package chat.ui2

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import api.ApiConfig
import chatserver.ChatServer
import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.b_2
import com.zoho.livechat.android.utils.c_2
import messages.MessagesRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The attachment rows: a file downloads from the chat server and opens; a voice message plays, pauses and seeks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AttachmentRowsTest : RowTestSupport() {
    private val server = ChatServer()

    @Before
    fun setUp() {
        openScreen()
        server.start()
        ApiConfig.setBaseUrl(server.url)
    }

    @After
    fun tearDown() = server.stop()

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            idle()
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @Test
    fun fileRowDownloadsFromTheServerThenOpensTheFile() {
        val bytes = "minutes of the meeting".toByteArray()
        server.files["chat1/f1"] = bytes
        val message = Message("chat1", "f1", messageType = Message.MessageType.File, sender = "bot",
            attachment = Message.Attachment(fileName = "notes.txt", size = bytes.size.toLong(), url = "chat1/f1"))
        val repository = MessagesRepository.getInstance()
        repository.save(listOf(message))
        val row = inflate(R.layout.chat_row_file)
        val holder = attach(FileAttachmentViewHolder(row, container, listener))
        holder.bind(chat, message)
        assertEquals("notes.txt", row.view<TextView>(R.id.attachmentFileName).text.toString())
        assertEquals("txt", row.view<TextView>(R.id.attachmentFileExtension).text.toString())
        assertEquals(View.VISIBLE, row.view<View>(R.id.attachmentDownloadButton).visibility)

        row.view<View>(R.id.messageClickArea).performClick()
        assertEquals(View.VISIBLE, row.view<View>(R.id.attachmentProgress).visibility)
        await("the download") { repository.getMessage("chat1", "f1")?.extras?.localFilePath != null }

        holder.bind(chat, repository.getMessage("chat1", "f1")!!)
        assertEquals(View.VISIBLE, row.view<View>(R.id.attachmentOpenButton).visibility)
        row.view<View>(R.id.messageClickArea).performClick()
        assertEquals(listOf("open:notes_0.txt"), actions)
        assertEquals("minutes of the meeting", File(repository.getMessage("chat1", "f1")!!.extras!!.localFilePath!!).readText())
    }

    @Test
    fun failedFileRowOffersRetry() {
        val row = inflate(R.layout.chat_row_file)
        val holder = FileAttachmentViewHolder(row, container, listener)
        holder.bind(chat, Message("chat1", "f2", messageType = Message.MessageType.File, status = Message.MessageStatus.Failed, sender = "visitor",
            attachment = Message.Attachment(fileName = "photo.jpg", size = 10)))
        assertEquals(R.drawable.chat_retry_icon, shadowOf(row.view<ImageView>(R.id.attachmentActionIcon).drawable).createdFromResId)
        row.view<View>(R.id.attachmentDownloadButton).performClick()
        assertEquals(listOf("retry:f2"), actions)
    }

    @Test
    fun audioRowPlaysPausesAndSeeks() {
        val file = File(activity.filesDir, "voice.m4a").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.application, Uri.fromFile(file)), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val message = Message("chat1", "a1", messageType = Message.MessageType.Audio, sender = "bot",
            attachment = Message.Attachment(fileName = "voice.m4a", size = 64, url = "chat1/a1"),
            extras = Message.Extras(localFilePath = file.absolutePath, localFileSize = 64, mediaDuration = 10_000, mediaDurationText = "0:10"))
        val row = inflate(R.layout.chat_row_audio)
        val holder = attach(AudioAttachmentViewHolder(row, container, listener, null))
        holder.bind(chat, message)
        val seekBar = row.view<SeekBar>(R.id.audioSeekBar)
        assertEquals(10_000, seekBar.max)
        assertEquals("0:10", row.view<TextView>(R.id.audioDuration).text.toString())

        row.view<View>(R.id.audioPlayButton).performClick()
        val playing = b_2.i()!!
        assertFalse(b_2.l(playing))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(seekBar.progress >= 2000)
        assertEquals("0:02", row.view<TextView>(R.id.audioDuration).text.toString())

        row.view<View>(R.id.audioPlayButton).performClick()
        assertTrue(b_2.l(playing))
        val pausedAt = c_2.b(playing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(pausedAt, c_2.b(playing))

        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 7000, true)
        assertEquals("0:07", row.view<TextView>(R.id.audioDuration).text.toString())
        assertFalse(b_2.l(playing))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(seekBar.progress >= 7000)
    }
}
