/*
 * Writes the stream into a cache file named from the file name and message time, and returns the
 * file to the caller through fileRef.
 */
package chat.ui

import com.zoho.livechat.android.utils.FileHelper
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

internal suspend fun saveStreamJob(fileRef: Ref.ObjectRef<File?>, stream: InputStream, fileName: String, messageTime: Ref.LongRef) {
    fileRef.element = FileHelper.writeFileToCacheDirectory(stream, FileHelper.getFileName(fileName, messageTime.element))
}
