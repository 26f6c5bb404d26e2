package app.chat.async

import usecases.DeleteMessageUseCase

/**
 * Each invoke() builds a new DeleteMessageUseCase; no instance is cached here.
 */
internal object DeleteMessageUseCaseProvider : Function0<DeleteMessageUseCase> by {
    DeleteMessageUseCase(ServiceFactory.getRepository())
}
