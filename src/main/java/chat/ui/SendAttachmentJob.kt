/*
 * Prepares an attachment and sends it as a chat message. The file is used as given or first copied
 * from the stream into the cache. Image bounds or media duration are then read to fill the
 * attachment and extras metadata. The message type follows the content type, and the message is
 * sent only when the fragment's chat has chid, visitorid and rchatid values. In either case, focus
 * is then cleared and message actions closed on the main thread, and the view model's action state
 * is reset.
 */
package chat.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import core.ChatNotificationManager
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.FileHelper
import extensions.hasValue
import extras.ExtrasType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

internal suspend fun sendAttachmentJob(file: File?, messageTime: Long?, stream: InputStream?, fileName: String, size: Long, fileType: String?, fragment: ChatFragment, isVoiceNote: Boolean) {
    val inputFile = Ref.ObjectRef<File>()
    inputFile.element = file

    // A missing message time falls back to the current time, which also names any cache copy and
    // is passed to sendMessage as a string.
    val currentTime = messageTime ?: ChatNotificationManager.getCurrentTime()

    // The stream is copied only when no file was passed; a given file is used directly.
    if (inputFile.element == null && stream.hasValue())
        inputFile.element = FileHelper.writeFileToCacheDirectory(stream!!, FileHelper.getFileName(fileName, currentTime))

    // Without a file there is nothing to send, so the job returns before touching the message
    // actions.
    if (!inputFile.element.hasValue())
        return

    val dimension = Ref.ObjectRef<Message.Attachment.Dimension>()
    // Only the image bounds are decoded to read its dimensions
    if(size <= 51200000L && fileType?.startsWith("image") == true) {
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels; images over the size limit keep a null dimension.
        val options = BitmapFactory.Options().apply {
            this.inJustDecodeBounds = true
            this.inInputShareable = false
            this.inPurgeable = true
            this.inPreferredConfig = Bitmap.Config.ALPHA_8
            this.inDither = true
        }
        BitmapFactory.decodeFile(inputFile.element!!.absolutePath, options)
        dimension.element = FileHelper.getDimensions(options.outWidth, options.outHeight)
    }

    val duration = Ref.LongRef().also { it.element = -1 }
    val durationText = Ref.ObjectRef<String>()
    val videoException = Ref.BooleanRef()
    if (fileType?.startsWith("video") == true || fileType?.startsWith("audio") == true) {
        if (fragment.context.hasValue()) {
            val uri = Uri.fromFile(inputFile.element)
            val retriever = MediaMetadataRetriever()
            // A failed setDataSource is logged and flagged, so a video is later sent as a plain
            // file.
            val e =  runCatching<Unit> {
                retriever.setDataSource(fragment.context!!, uri)
            }.exceptionOrNull()
            if(e != null) {
                videoException.element = true
                LiveChatUtil.log(e)
            }
            // A missing or non-numeric duration becomes -1 by way of the empty string, which skips
            // the formatting below.
            val durationLong = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).orEmpty().toLongOrNull() ?: -1L
            retriever.release()
            if(durationLong != -1L) {
                duration.element = durationLong

                // Example: 125000 ms gives 125 s, which is 2 min and 5 s, formatted as 02:05.
                // Minutes are not capped, so 75 minutes shows as 75.
                val durationLongSeconds = duration.element / 1000
                val durationLongMinutes = durationLongSeconds / 60

                val durationLongSecondsCapped = durationLongSeconds % 60
                durationText.element = "" + (if (durationLongMinutes < 10) "0" else "") + durationLongMinutes + ":" + (if (durationLongSecondsCapped < 10) "0" else "") + durationLongSecondsCapped
            }
        }
    }

    fragment.salesIQChat?.apply {
        // Without all three ids, or with no chat, nothing is sent, but the cleanup below still
        // runs.
        if (this.chid.hasValue() && this.visitorid.hasValue() && this.rchatid.hasValue()) {
            // Large files refresh the message views first; view updates must run on the main thread.
            if (size >= 51200000L) {
                withContext(Dispatchers.Main) {
                    fragment.updateMessageViews(false)
                }
            }

            fragment.viewModel.sendMessage(
                conversationId = fragment.salesIQChat?.convID,
                chatId = this.chid!!,
                visitorId = this.visitorid!!,
                null,
                messageType = when {
                    // Image is checked first. A video whose metadata could not be read falls
                    // through to File, while audio stays Audio either way.
                    fileType?.startsWith("image") == true -> Message.MessageType.Image
                    fileType?.startsWith("video") == true && !videoException.element -> Message.MessageType.Video
                    fileType?.startsWith("audio") == true -> Message.MessageType.Audio
                    else -> Message.MessageType.File
                },
                currentTime.toString(),
                Message.Attachment(
                    type = fileType,
                    size = size,
                    fileName = fileName,
                    localPath = inputFile.element?.absolutePath,
                    dimensions = dimension.element,
                    contentType = fileType
                ),
                extras = Message.Extras(
                    localFilePath = inputFile.element?.absolutePath,
                    fileName = inputFile.element?.name,
                    localFileSize = size,
                    mediaDuration = duration.element,
                    mediaDurationText = durationText.element,
                    type = if (isVoiceNote) ExtrasType.VoiceNote else ExtrasType.Attachment
                ),
                localFile = inputFile.element
            )
        }
    }
    // Runs whether or not a message was sent; the view model reset happens only after these view
    // calls finish.
    withContext(Dispatchers.Main) {
        fragment.chatViewHolder!!.containerView.clearFocus()
        fragment.closeMessageActions()
    }
    fragment.viewModel.resetMessageActionState()
}
