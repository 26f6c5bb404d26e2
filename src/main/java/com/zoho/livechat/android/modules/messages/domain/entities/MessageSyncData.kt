package com.zoho.livechat.android.modules.messages.domain.entities

/** How much of a conversation's transcript has been paged in from the server. */
data class MessageSyncData(
    val isTopSyncCompleted: Boolean = false,
    val isBottomSyncCompleted: Boolean = false,
    val hasMoreDataAvailableAtBottom: Boolean? = null,
    val isAllMessagesReceivedFromTop: Boolean? = null,
)
