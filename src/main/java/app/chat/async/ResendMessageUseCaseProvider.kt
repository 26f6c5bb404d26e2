package app.chat.async

import messages.RetrySendingMessageUseCase

/**
 * Each invoke() builds a new RetrySendingMessageUseCase; no instance is cached here.
 */
internal object ResendMessageUseCaseProvider : Function0<RetrySendingMessageUseCase> by {
    RetrySendingMessageUseCase(ServiceFactory.getRepository())
}
