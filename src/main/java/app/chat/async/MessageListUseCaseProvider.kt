package app.chat.async

import messages.GetMessagesUseCase

/**
 * Each invoke() builds a new GetMessagesUseCase; no instance is cached here.
 */
internal object MessageListUseCaseProvider : Function0<GetMessagesUseCase> by {
    GetMessagesUseCase(ServiceFactory.getRepository())
}
