package app.chat.async

import usecases.MessageActionUseCases

/**
 * Each invoke() builds a new MessageActionUseCases; no instance is cached here.
 */
internal object MessageActionUseCasesProvider : Function0<MessageActionUseCases> by {
    MessageActionUseCases(ServiceFactory.getRepository())
}
