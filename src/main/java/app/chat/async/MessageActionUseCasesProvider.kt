/*
 * Each invoke() runs the delegated lambda, building a fresh MessageActionUseCases around
 * ServiceFactory.getRepository().
 */
package app.chat.async

import messages.MessageActionUseCases

internal object MessageActionUseCasesProvider : Function0<MessageActionUseCases> by {
    MessageActionUseCases(ServiceFactory.getRepository())
}
