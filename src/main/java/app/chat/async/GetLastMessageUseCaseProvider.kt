/*
 * Each invoke() runs the delegated lambda, building a fresh GetLastMessageUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.GetLastMessageUseCase

internal object GetLastMessageUseCaseProvider : Function0<GetLastMessageUseCase> by {
    GetLastMessageUseCase(ServiceFactory.getRepository())
}
