package app.chat.async

import usecases.RetryMessageUseCase

/**
 * Each invoke() builds a new RetryMessageUseCase; no instance is cached here.
 */
internal object RetryMessageUseCaseProvider : Function0<RetryMessageUseCase> by {
    RetryMessageUseCase(ServiceFactory.getRepository())
}
