/*
 * Checks the file and voice attachment rows. Some are bound directly through RowTestSupport's
 * inflate, container and listener, and some live inside a real chat screen from ChatScreenRule.
 * The direct tests bind a message, then drive clicks, the main looper and the seek bar, and read
 * the results back from VoicePlayer, AudioPlaybackState and the views. The screen tests post two
 * voice messages, download the first by a tap, then rebind that row to the second message. They
 * check that the row follows its new message and not the track or download of the old one.
 */
package chat.ui2

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.chat.launcher.ChatLauncher
import chat.ui.ChatScreenRule
import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.FileDownloadManager
import com.zoho.livechat.android.utils.VoicePlayer
import com.zoho.livechat.android.utils.AudioPlaybackState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The attachment rows: a failed file offers its retry; a voice message plays, pauses and seeks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AttachmentRowsTest : RowTestSupport() {
    @get:Rule
    val chatScreen = ChatScreenRule()

    /**
     * Runs before every test, including those that also open a screen through chatScreen.
     */
    @Before
    fun setUp() = openScreen()

    private fun voiceRows(screen: ChatActivity) = chatScreen.holders(screen).filterIsInstance<AudioAttachmentViewHolder>()

    /**
     * The row of the operator's voice message "one" on chat [chatId], downloaded by a tap on it; the
     * chat's last message is the operator's voice message "two".
     */
    private fun downloadedVoiceRow(screen: ChatActivity, chatId: String): AudioAttachmentViewHolder {
        for (name in listOf("one", "two")) {
            // The 64 bytes of each voice file are stored under the url its message names, so a tap
            // can download it. The empty text and the type Audio make the posted messages voice
            // messages.
            chatScreen.server.files["$chatId/$name"] = ByteArray(64)
            chatScreen.post("/operator/conversations/$chatId/messages", JSONObject().put("text", "").put("type", "Audio")
                .put("attachment", JSONObject().put("file_name", "$name.m4a").put("size", 64).put("url", "$chatId/$name")))
        }
        // Pulls the posted messages into the screen, then waits for both voice rows.
        ChatLauncher.refreshChatStatus(chatId)
        chatScreen.await("the voice rows") { voiceRows(screen).size == 2 }
        // The first tap on a voice row that has no local file downloads it. The wait ends once the
        // message's extras hold a local path.
        voiceRows(screen)[0].itemView.view<View>(R.id.audioPlayButton).performClick()
        chatScreen.await("voice one downloaded") { voiceRows(screen)[0].message.extras?.localFilePath != null }
        val row = voiceRows(screen)[0]
        // ShadowMediaPlayer needs media info for a data source before the player can prepare it.
        // This one gives the downloaded file a 10,000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.fromFile(File(row.message.extras!!.localFilePath!!))), ShadowMediaPlayer.MediaInfo(10_000, 0))
        return row
    }

    @Test
    fun failedFileRowOffersRetry() {
        val row = inflate(R.layout.chat_row_file)
        val holder = FileAttachmentViewHolder(row, container, listener)
        holder.bind(chat, Message("chat1", "f2", messageType = Message.MessageType.File, status = Message.MessageStatus.Failed, sender = "visitor",
            attachment = Message.Attachment(fileName = "photo.jpg", size = 10)))
        // A failed message shows the retry icon. The download button then reports a retry for the
        // message id, which the listener records as retry:f2.
        assertEquals(R.drawable.chat_retry_icon, shadowOf(row.view<ImageView>(R.id.attachmentActionIcon).drawable).createdFromResId)
        row.view<View>(R.id.attachmentDownloadButton).performClick()
        assertEquals(listOf("retry:f2"), actions)
    }

    @Test
    fun audioRowPlaysPausesAndSeeks() {
        val file = File(activity.filesDir, "voice.m4a").apply { writeBytes(ByteArray(64)) }
        // This media info lets the player prepare the file. Its 10,000 ms matches the message's
        // mediaDuration, and that duration becomes the seek bar's max.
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
        val playing = VoicePlayer.getCurrentUrl()!!
        assertFalse(VoicePlayer.isNotPlaying(playing))
        // 2.5 s of main-looper time moves progress to at least 2000 and the text to 0:02. While
        // playing, the duration text shows the position, not the length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(seekBar.progress >= 2000)
        assertEquals("0:02", row.view<TextView>(R.id.audioDuration).text.toString())

        row.view<View>(R.id.audioPlayButton).performClick()
        assertTrue(VoicePlayer.isNotPlaying(playing))
        // The position at the pause must be unchanged after another second of looper time.
        val pausedAt = AudioPlaybackState.getPosition(playing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(pausedAt, AudioPlaybackState.getPosition(playing))

        // A user seek to 7000 shows 0:07 and resumes the paused track, so 500 ms later progress is
        // at least 7000.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 7000, true)
        assertEquals("0:07", row.view<TextView>(R.id.audioDuration).text.toString())
        assertFalse(VoicePlayer.isNotPlaying(playing))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(seekBar.progress >= 7000)
    }

    @Test
    fun voiceRowReboundWhileItsTrackPlaysShowsItsNewMessage() {
        val screen = chatScreen.open("v1")
        val row = downloadedVoiceRow(screen, "v1")
        // The tap plays voice one, which is already downloaded.
        row.itemView.view<View>(R.id.audioPlayButton).performClick()
        assertFalse(VoicePlayer.isNotPlaying(VoicePlayer.getCurrentUrl()))
        // rebindToLast binds the same holder to the chat's last message, voice two. The duration
        // text and icon read right after must stay the same through a second of the old track
        // playing.
        rebindToLast(screen, row)
        val duration = row.itemView.view<TextView>(R.id.audioDuration).text.toString()
        val icon = row.itemView.view<ImageView>(R.id.audioActionIcon).drawable
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(duration, row.itemView.view<TextView>(R.id.audioDuration).text.toString())
        assertTrue(icon === row.itemView.view<ImageView>(R.id.audioActionIcon).drawable)
    }

    @Test
    fun voiceRowReboundFromAPlayableTrackCancelsItsNewDownload() {
        val screen = chatScreen.open("v2")
        val row = downloadedVoiceRow(screen, "v2")
        // The one-second answer delay keeps voice two's download in flight while isDownloading is
        // checked.
        chatScreen.server.answerDelayMillis = 1000
        rebindToLast(screen, row)
        // Voice two has no local file, so the tap starts its download. A tap on the download
        // layout then cancels it.
        row.itemView.view<View>(R.id.audioPlayButton).performClick()
        assertTrue(FileDownloadManager.getInstance().isDownloading(row.message.id))
        row.itemView.view<View>(R.id.audioDownloadLayout).performClick()
        assertFalse(FileDownloadManager.getInstance().isDownloading(row.message.id))
    }
}
