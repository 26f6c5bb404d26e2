/*
 * Joins the given log lines into a text file and sends it to the chat as a file message from the
 * given sender. A single timestamp names the file and is also passed to sendMessage. The message
 * carries text/plain attachment details and local file extras tagged as app logs.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.FileHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import extensions.isValid
import files.FileSource

internal suspend fun ChatViewModel.writeAppLogsCoroutine(
    recentLogs: ArrayList<String>,
    chatId: String,
    sender: String,
    senderName: String
) {
    try {
        val time = System.currentTimeMillis()
        val stringBuilder = StringBuilder()
        // Lines are appended with no separator, so each line must end with its own line break.
        for (line in recentLogs) {
            stringBuilder.append(line)
        }

        val zohoLogs =
            MobilistenInitProvider.getApplication()?.getString(R.string.app_logs_file_name) ?: "app_logs.txt"
        val file = writeStringToFile(stringBuilder, FileHelper.getFileName(zohoLogs, time))
        // Nothing is sent when there were no log lines or when the written file is invalid or
        // empty.
        if (stringBuilder.isNotEmpty() && file.isValid() && file.length() > 0) {
            val mimeType = "text/plain"
            val attachment = Message.Attachment(
                type = mimeType,
                size = file.length(),
                fileName = zohoLogs,
                contentType = mimeType
            )
            val extras = Message.Extras(
                localFilePath = file.absolutePath,
                fileName = file.name,
                localFileSize = file.length(),
                fileSource = FileSource.AppLogs
            )
            sendMessage(null,
                chatId,
                sender,
                time.toString(),
                null,
                messageType = Message.MessageType.File,
                attachment = attachment,
                extras = extras,
                files = listOf(file)
            )
        }
    } catch (e: Throwable) {
        // Any failure, including failure to write the file, is logged and not rethrown.
        LiveChatUtil.log(e)
    }
}
