/*
 * Each invoke() runs the delegated lambda, building a fresh MessageListUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import usecases.MessageListUseCase

internal object MessageListUseCaseProvider : Function0<MessageListUseCase> by {
    MessageListUseCase(ServiceFactory.getRepository())
}
