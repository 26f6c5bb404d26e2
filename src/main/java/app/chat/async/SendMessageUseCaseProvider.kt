/*
 * Each invoke() runs the delegated lambda, building a fresh SendMessageUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.SendMessageUseCase

internal object SendMessageUseCaseProvider : Function0<SendMessageUseCase> by {
    SendMessageUseCase(ServiceFactory.getRepository())
}
