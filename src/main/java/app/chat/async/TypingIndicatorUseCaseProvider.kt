package app.chat.async

import usecases.TypingIndicatorUseCase

/**
 * Each invoke() builds a new TypingIndicatorUseCase; no instance is cached here.
 */
internal object TypingIndicatorUseCaseProvider : Function0<TypingIndicatorUseCase> by {
    TypingIndicatorUseCase(ServiceFactory.getRepository())
}
