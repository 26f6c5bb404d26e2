package app.chat.async

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import ig.q_2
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
    // A fresh SendMessageUseCase is built per call; referenceMessageId is always null, and
    // fileAttachment is null whenever byteArray is null.
    ServiceFactory.getSendMessageUseCase().invoke(
        chatId = chatId,
        text = text,
        audiomessage = audiomessage,
        quotedMessageId = quotedMessageId,
        referenceMessageId = null,
        correlationID = correlationID,
        detectedLanguage = detectedLanguage,
        rating = rating,
        inputRequest = inputRequest,
        fileAttachment = byteArray?.let { file ->
            q_2.d(file)
        })
}
