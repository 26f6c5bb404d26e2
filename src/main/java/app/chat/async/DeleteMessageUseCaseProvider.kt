/*
 * Each invoke() runs the delegated lambda, building a fresh DeleteMessageUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.DeleteMessageUseCase

internal object DeleteMessageUseCaseProvider : Function0<DeleteMessageUseCase> by {
    DeleteMessageUseCase(ServiceFactory.getRepository())
}
