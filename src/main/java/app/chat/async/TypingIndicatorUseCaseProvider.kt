package app.chat.async

import messages.UpdateMessageTypingStatusUseCase

/**
 * Each invoke() builds a new UpdateMessageTypingStatusUseCase; no instance is cached here.
 */
internal object TypingIndicatorUseCaseProvider : Function0<UpdateMessageTypingStatusUseCase> by {
    UpdateMessageTypingStatusUseCase(ServiceFactory.getRepository())
}
