package app.chat.async

import messages.MessagesRepository
import messages.SendMessageUseCase

/** Gives the messages repository that the use cases here work over, and a send use case. */
internal object ServiceFactory {
    fun getRepository(): MessagesRepository = AppContextProvider()

    fun getSendMessageUseCase(): SendMessageUseCase = SendMessageUseCaseProvider()
}
