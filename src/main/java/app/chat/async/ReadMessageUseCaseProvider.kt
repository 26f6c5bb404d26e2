/*
 * Each invoke() runs the delegated lambda, building a fresh ReadMessageUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.ReadMessageUseCase

internal object ReadMessageUseCaseProvider : Function0<ReadMessageUseCase> by {
    ReadMessageUseCase(ServiceFactory.getRepository())
}
