/*
 * getRepository calls the no-argument MessagesRepository.getInstance, and each
 * getSendMessageUseCase call builds a new use case on its result.
 */
package app.chat.async

import messages.MessagesRepository
import messages.SendMessageUseCase

/** Hands the chat screen's helpers the message repository and the use cases built on it. */
object ServiceFactory {
    @JvmStatic
    fun getRepository(): MessagesRepository = MessagesRepository.getInstance()

    @JvmStatic
    fun getSendMessageUseCase(): SendMessageUseCase = SendMessageUseCase(getRepository())
}
