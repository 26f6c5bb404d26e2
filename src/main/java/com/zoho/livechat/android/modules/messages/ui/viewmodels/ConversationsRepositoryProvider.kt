/*
 * Supplies the shared ConversationsRepository as a function object for code that expects a () ->
 * ConversationsRepository; each call resolves it through getInstance with the stored Application.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import com.zoho.livechat.android.provider.MobilistenInitProvider
import conversations.ConversationsRepository

internal object ConversationsRepositoryProvider : () -> ConversationsRepository {
    override fun invoke(): ConversationsRepository {
        // Throws a NullPointerException if the init provider has not stored a context yet.
        val application: Application = MobilistenInitProvider.getApplication()!!
        return ConversationsRepository.getInstance(application)
    }
}
