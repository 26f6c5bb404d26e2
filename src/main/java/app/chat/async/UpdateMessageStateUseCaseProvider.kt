/*
 * Each invoke() runs the delegated lambda, building a fresh UpdateMessageStatusUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.UpdateMessageStatusUseCase

internal object UpdateMessageStateUseCaseProvider : Function0<UpdateMessageStatusUseCase> by {
    UpdateMessageStatusUseCase(ServiceFactory.getRepository())
}
