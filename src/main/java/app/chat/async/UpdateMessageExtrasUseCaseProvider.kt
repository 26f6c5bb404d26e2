/*
 * Each invoke() runs the delegated lambda, building a fresh UpdateMessageExtrasUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.UpdateMessageExtrasUseCase

internal object UpdateMessageExtrasUseCaseProvider : Function0<UpdateMessageExtrasUseCase> by {
    UpdateMessageExtrasUseCase(ServiceFactory.getRepository())
}
