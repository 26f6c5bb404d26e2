package app.chat.async

import messages.RetrySendingMessageUseCase

/**
 * Each invoke() builds a new RetrySendingMessageUseCase; no instance is cached here.
 */
internal object RetryMessageUseCaseProvider : Function0<RetrySendingMessageUseCase> by {
    RetrySendingMessageUseCase(ServiceFactory.getRepository())
}
