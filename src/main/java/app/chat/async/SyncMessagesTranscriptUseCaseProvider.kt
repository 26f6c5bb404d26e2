/*
 * Each invoke() runs the delegated lambda, building a fresh SyncMessagesTranscriptUseCase around
 * the repository from ServiceFactory.getRepository().
 */
package app.chat.async

import messages.SyncMessagesTranscriptUseCase

internal object SyncMessagesTranscriptUseCaseProvider : Function0<SyncMessagesTranscriptUseCase> by {
    SyncMessagesTranscriptUseCase(ServiceFactory.getRepository())
}
