/*
 * Supplies the shared MessagesRepository as a function object, built from the Application that the
 * init provider stored, for code expecting a () -> MessagesRepository.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.provider.MobilistenInitProvider
import messages.MessagesRepository

internal object MessagesRepositoryProvider : () -> MessagesRepository {
    override fun invoke(): MessagesRepository {
        val application = MobilistenInitProvider.getApplication()
        // Throws NullPointerException when getApplication returns null, so call only after
        // initialisation.
        return MessagesRepository.getInstance(application!!)
    }
}
