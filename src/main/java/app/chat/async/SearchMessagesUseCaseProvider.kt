/*
 * Each invoke() runs the delegated lambda, building a fresh SearchMessagesUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import usecases.SearchMessagesUseCase

internal object SearchMessagesUseCaseProvider : Function0<SearchMessagesUseCase> by {
    SearchMessagesUseCase(ServiceFactory.getRepository())
}
