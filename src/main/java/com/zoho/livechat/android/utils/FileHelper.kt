/*
 * Static helpers for the SDK's files, all in a "mobilisten" folder under the app's files
 * directory: unique names, picked images capped at 1600 pixels a side, stream copies, and message
 * extras pointing at a local file. getFileFromDisk underlies every writer, so their output always
 * lands in that folder.
 */
package com.zoho.livechat.android.utils

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.InputStream

/** The chat SDK's files on disk, in the app's "mobilisten" folder. */
object FileHelper {
    /**
     * Creates the folder on each call if missing, but not the file; !! throws when the application
     * isn't set.
     */
    @JvmStatic
    fun getFileFromDisk(fileName: String): File =
        File(File(MobilistenInitProvider.getApplication()!!.filesDir, "mobilisten").apply { mkdirs() }, fileName)

    /** A name made unique by the time: "report.txt" at 42 gives "report_42.txt". */
    @JvmStatic
    fun getFileName(fileName: String?, time: Long): String {
        val name = fileName ?: "file"
        // Only a dot after the first character starts an extension: "archive.tar.gz" at 42 gives
        // "archive.tar_42.gz", ".profile" gives ".profile_42", and null gives "file_42".
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) + "_" + time + name.substring(dot) else name + "_" + time
    }

    /** The message with the downloaded file as its local copy. */
    @JvmStatic
    fun withLocalFile(message: Message, file: File): Message =
        message.copy(extras = (message.extras ?: Message.Extras()).copy(localFilePath = file.absolutePath, localFileSize = file.length()))

    /** The name of the file a content or file Uri points at. */
    @JvmStatic
    fun getFileNameFromUri(uri: Uri): String =
        MobilistenInitProvider.getApplication()!!.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "file"

    /** A copy of a picked image under [name] in the SDK's folder, scaled down to at most 1600 px a side. */
    @JvmStatic
    fun checkImageDimension(file: File?, name: String): File? {
        file ?: return null
        val out = getFileFromDisk(name)
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        // Undecodable files (decodeFile returned null) and images within 1600 px are copied
        // unchanged, overwriting any file of that name.
        if (bitmap == null || maxOf(bitmap.width, bitmap.height) <= 1600) return file.copyTo(out, true)
        // The longer side sets the factor: 4000 x 3000 gives 0.4, so 1600 x 1200.
        val scale = 1600f / maxOf(bitmap.width, bitmap.height)
        // The scaled copy is written as JPEG at quality 90 whatever the source format.
        out.outputStream().use { Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return out
    }

    /** Copies [stream] into [name] in the SDK's folder, closing the stream. */
    @JvmStatic
    fun writeFileToCacheDirectory(stream: InputStream, name: String): File =
        getFileFromDisk(name).also { out -> stream.use { input -> out.outputStream().use { input.copyTo(it) } } }

    /** An image's size; unknown (decoding failed) when either side isn't positive. */
    @JvmStatic
    fun getDimensions(width: Int, height: Int): Message.Attachment.Dimension? =
        if (width > 0 && height > 0) Message.Attachment.Dimension(width, height) else null
}
