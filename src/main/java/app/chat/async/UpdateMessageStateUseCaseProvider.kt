package app.chat.async

import usecases.UpdateMessageStateUseCase

/**
 * Each invoke() builds a new UpdateMessageStateUseCase; nothing is cached here.
 */
internal object UpdateMessageStateUseCaseProvider : Function0<UpdateMessageStateUseCase> by {
    UpdateMessageStateUseCase(ServiceFactory.getRepository())
}
