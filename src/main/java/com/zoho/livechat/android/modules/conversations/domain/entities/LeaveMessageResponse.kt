package com.zoho.livechat.android.modules.conversations.domain.entities

/** The server's answer to a message left while no operator took the chat. */
data class LeaveMessageResponse(val isConversationStarted: Boolean, val chatId: String?)
