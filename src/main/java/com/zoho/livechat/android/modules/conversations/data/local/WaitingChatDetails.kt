package com.zoho.livechat.android.modules.conversations.data.local

/** A triggered chat waiting for its bot to answer. */
data class WaitingChatDetails(
    val botId: String?,
    val botName: String?,
    val isStarted: Boolean,
    val acknowledgementKey: String,
    val departmentName: String?,
)
