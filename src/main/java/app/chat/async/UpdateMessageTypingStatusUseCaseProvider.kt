/*
 * Each invoke() runs the delegated lambda, building a fresh UpdateMessageTypingStatusUseCase
 * around the repository from ServiceFactory.getRepository().
 */
package app.chat.async

import messages.UpdateMessageTypingStatusUseCase

internal object UpdateMessageTypingStatusUseCaseProvider : Function0<UpdateMessageTypingStatusUseCase> by {
    UpdateMessageTypingStatusUseCase(ServiceFactory.getRepository())
}
