package app.chat.async

import usecases.SyncMessagesTranscriptUseCase

/**
 * Each invoke() builds a new SyncMessagesTranscriptUseCase; nothing is cached here.
 */
internal object SyncMessagesTranscriptUseCaseProvider : Function0<SyncMessagesTranscriptUseCase> by {
    SyncMessagesTranscriptUseCase(ServiceFactory.getRepository())
}
