package app.chat.async

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

suspend fun sendAttachmentAction(
    chatId: String,
    text: String,
    audiomessage: String,
    quotedMessageId: String,
    correlationID: String,
    detectedLanguage: Message.MessageType,
    rating: Message.Attachment,
    inputRequest: Message.Extras,
    byteArray: File?,
) {
    // A fresh SendMessageUseCase is built per call; uniqueId is always null, and
    // files is null whenever byteArray is null.
    ServiceFactory.getSendMessageUseCase().invoke(
        conversationId = chatId,
        chatId = text,
        visitorId = audiomessage,
        clientMessageId = quotedMessageId,
        uniqueId = null,
        text = correlationID,
        messageType = detectedLanguage,
        attachment = rating,
        extras = inputRequest,
        files = byteArray?.let { file ->
            listOf(file)
        })
}
