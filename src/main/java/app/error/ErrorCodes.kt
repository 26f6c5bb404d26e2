/*
 * Declares one singleton per error, each pairing a numeric code with the string resource the chat
 * screen shows for it, and every code in a module shares that module's single message. Codes run
 * in blocks per module: conversations 1000 to 1012, messages 2000 to 2007 with the transcript code
 * at 2100, and knowledge base 3001 to 3003. Each module also has a general entry coded -1.
 */
package app.error

import com.zoho.livechat.android.R

// The error codes the chat server answers with, each with the message the chat screen shows.
// The first of each module's list is not shown to the visitor (the view model skips it).

data object ConversationErrorCodes : ErrorCode(1000, R.string.chat_error_conversation)
data object ConversationsSecondError : ErrorCode(1001, R.string.chat_error_conversation)
data object ConversationsThirdError : ErrorCode(1002, R.string.chat_error_conversation)
data object ConversationsFourthError : ErrorCode(1003, R.string.chat_error_conversation)
data object ConversationsFifthError : ErrorCode(1004, R.string.chat_error_conversation)
data object ConversationsSixthError : ErrorCode(1005, R.string.chat_error_conversation)
data object ConversationsSeventhError : ErrorCode(1006, R.string.chat_error_conversation)
data object ConversationsEighthError : ErrorCode(1007, R.string.chat_error_conversation)
data object ConversationsNinthError : ErrorCode(1008, R.string.chat_error_conversation)
data object ConversationsTenthError : ErrorCode(1009, R.string.chat_error_conversation)
data object ConversationsEleventhError : ErrorCode(1010, R.string.chat_error_conversation)
data object ConversationsTwelfthError : ErrorCode(1011, R.string.chat_error_conversation)
data object ConversationsThirteenthError : ErrorCode(1012, R.string.chat_error_conversation)
/**
 * ConversationsGeneralError, MessagesGeneralError, KnowledgeBaseGeneralError and UnknownErrorInfo
 * all carry -1, so the code alone cannot tell them apart, but their message resources differ.
 */
data object ConversationsGeneralError : ErrorCode(-1, R.string.chat_error_conversation)

data object MessageErrorCodes : ErrorCode(2000, R.string.chat_error_message)
data object MessagesFirstError : ErrorCode(2001, R.string.chat_error_message)
data object MessagesSecondError : ErrorCode(2002, R.string.chat_error_message)
data object MessagesThirdError : ErrorCode(2003, R.string.chat_error_message)
data object MessagesFourthError : ErrorCode(2004, R.string.chat_error_message)
data object MessagesFifthError : ErrorCode(2005, R.string.chat_error_message)
data object MessagesSixthError : ErrorCode(2006, R.string.chat_error_message)
data object MessagesSeventhError : ErrorCode(2007, R.string.chat_error_message)
data object MessagesGeneralError : ErrorCode(-1, R.string.chat_error_message)
/**
 * The transcript entry has its own 2100 code but reuses the message module's string.
 */
data object TranscriptErrorCodes : ErrorCode(2100, R.string.chat_error_message)

/**
 * This block has no entry at 3000 and starts at 3001.
 */
data object KnowledgeBaseFirstError : ErrorCode(3001, R.string.chat_error_knowledge_base)
data object KnowledgeBaseSecondError : ErrorCode(3002, R.string.chat_error_knowledge_base)
data object KnowledgeBaseThirdError : ErrorCode(3003, R.string.chat_error_knowledge_base)
data object KnowledgeBaseGeneralError : ErrorCode(-1, R.string.chat_error_knowledge_base)

/**
 * The catch-all entry, with its own unknown-error string.
 */
data object UnknownErrorInfo : ErrorCode(-1, R.string.chat_error_unknown)
