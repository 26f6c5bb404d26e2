/*
 * Each invoke() runs the delegated lambda, building a fresh ClearMessagesUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import usecases.ClearMessagesUseCase

internal object ClearMessagesUseCaseProvider : Function0<ClearMessagesUseCase> by {
    ClearMessagesUseCase(ServiceFactory.getRepository())
}
