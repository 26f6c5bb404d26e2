/*
 * Each invoke() runs the delegated lambda, building a fresh GetMessagesUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.GetMessagesUseCase

internal object GetMessagesUseCaseProvider : Function0<GetMessagesUseCase> by {
    GetMessagesUseCase(ServiceFactory.getRepository())
}
