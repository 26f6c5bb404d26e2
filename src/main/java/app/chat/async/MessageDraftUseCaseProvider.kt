/*
 * Each invoke() runs the delegated lambda, building a fresh MessageDraftUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import usecases.MessageDraftUseCase

internal object MessageDraftUseCaseProvider : Function0<MessageDraftUseCase> by {
    MessageDraftUseCase(ServiceFactory.getRepository())
}
