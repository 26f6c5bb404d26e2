/*
 * Each invoke() runs the delegated lambda, building a fresh GetMessageUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.GetMessageUseCase

internal object GetMessageUseCaseProvider : Function0<GetMessageUseCase> by {
    GetMessageUseCase(ServiceFactory.getRepository())
}
