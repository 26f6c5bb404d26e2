/*
 * Each invoke() runs the delegated lambda, building a fresh MessageCountUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import usecases.MessageCountUseCase

internal object MessageCountUseCaseProvider : Function0<MessageCountUseCase> by {
    MessageCountUseCase(ServiceFactory.getRepository())
}
