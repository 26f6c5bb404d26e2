package app.chat.async

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

suspend fun sendAttachmentAction(
    conversationId: String,
    chatId: String,
    visitorId: String,
    clientMessageId: String,
    text: String,
    messageType: Message.MessageType,
    attachment: Message.Attachment,
    extras: Message.Extras,
    file: File?,
) {
    // A fresh SendMessageUseCase is built per call; uniqueId is always null, and
    // files is null whenever file is null.
    ServiceFactory.getSendMessageUseCase().invoke(
        conversationId = conversationId,
        chatId = chatId,
        visitorId = visitorId,
        clientMessageId = clientMessageId,
        uniqueId = null,
        text = text,
        messageType = messageType,
        attachment = attachment,
        extras = extras,
        files = file?.let { attached ->
            listOf(attached)
        })
}
