package com.zoho.livechat.android.utils

import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.io.File

/** The chat SDK's files on disk, in the app's "mobilisten" folder. */
object FileHelper {
    @JvmStatic
    fun getFileFromDisk(fileName: String): File =
        File(File(MobilistenInitProvider.getApplication()!!.filesDir, "mobilisten").apply { mkdirs() }, fileName)

    /** A name made unique by the time: "report.txt" at 42 gives "report_42.txt". */
    @JvmStatic
    fun getFileName(fileName: String?, time: Long): String {
        val name = fileName ?: "file"
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) + "_" + time + name.substring(dot) else name + "_" + time
    }
}
