package com.zoho.livechat.android.utils

/** Names of the chat's files on the device. */
object FileHelper {
    /** The attachment's name, made unique by the message's time: "report.pdf" and 17 give "report_17.pdf". */
    fun getFileName(fileName: String?, time: Long): String {
        val name = fileName ?: "file"
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) + "_" + time + name.substring(dot) else name + "_" + time
    }
}
