/*
 * Each invoke() runs the delegated lambda, building a fresh AddMessagesUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.AddMessagesUseCase

internal object AddMessagesUseCaseProvider : Function0<AddMessagesUseCase> by {
    AddMessagesUseCase(ServiceFactory.getRepository())
}
