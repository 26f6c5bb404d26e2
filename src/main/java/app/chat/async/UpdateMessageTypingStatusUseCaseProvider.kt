package app.chat.async

import usecases.UpdateMessageTypingStatusUseCase

/**
 * Each invoke() builds a new UpdateMessageTypingStatusUseCase; nothing is cached here.
 */
internal object UpdateMessageTypingStatusUseCaseProvider : Function0<UpdateMessageTypingStatusUseCase> by {
    UpdateMessageTypingStatusUseCase(ServiceFactory.getRepository())
}
