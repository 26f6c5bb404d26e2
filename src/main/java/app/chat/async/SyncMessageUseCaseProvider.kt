/*
 * Each invoke() runs the delegated lambda, building a fresh SyncMessageUseCase around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.SyncMessageUseCase

internal object SyncMessageUseCaseProvider : Function0<SyncMessageUseCase> by {
    SyncMessageUseCase(ServiceFactory.getRepository())
}
