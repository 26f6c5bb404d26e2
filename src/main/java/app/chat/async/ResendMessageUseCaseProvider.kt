package app.chat.async

import usecases.ResendMessageUseCase

/**
 * Each invoke() builds a new ResendMessageUseCase; no instance is cached here.
 */
internal object ResendMessageUseCaseProvider : Function0<ResendMessageUseCase> by {
    ResendMessageUseCase(ServiceFactory.getRepository())
}
