/*
 * Maps a SalesIQResult.Error to an ErrorCode, a sealed type that pairs a numeric code with a
 * string resource id. from delegates to resolve, which takes the error's code, searches a fixed
 * candidate list for the given module and returns the first candidate whose code matches. When
 * nothing matches, resolve returns that module's general error code. The General module skips the
 * search and always yields GeneralError.
 */
package app.error

import result.SalesIQResult
import com.zoho.livechat.android.R

sealed class ErrorCode(
    val code: Int,
    val messageRes: Int
) {
    data object GeneralError : ErrorCode(-1, R.string.b3)
    
    enum class ErrorModule {
        Conversations, Messages, KnowledgeBase, General
    }

    companion object ErrorCodeFactory {
        fun from(error: SalesIQResult.Error, module: ErrorModule): ErrorCode = error.resolve(module)

        fun SalesIQResult.Error.resolve(module: ErrorModule): ErrorCode {
            // A null code becomes -1, GeneralError's code, and is then searched like any other
            // number; in Messages it resolves to a candidate with code -1 if one exists, else to
            // MessagesGeneralError.
            val errorCode = code ?: GeneralError.code

            return when (module) {
                ErrorModule.Conversations -> {
                    // firstOrNull keeps list order, so if two candidates share a code the earlier
                    // one wins; the elvis branch returns from resolve with the module fallback.
                    listOf(
                        ConversationErrorCodes,
                        ConversationsSecondError, ConversationsThirdError,
                        ConversationsFourthError, ConversationsFifthError, ConversationsSixthError,
                        ConversationsSeventhError, ConversationsEighthError, ConversationsNinthError,
                        ConversationsTenthError, ConversationsEleventhError, ConversationsTwelfthError,
                        ConversationsThirteenthError
                    ).firstOrNull { errorCode == it.code }
                        ?: return ErrorModule.Conversations.getGeneralErrorCode()
                }

                ErrorModule.Messages -> {
                    listOf(
                        MessagesFirstError, MessagesSecondError,
                        MessagesThirdError, MessagesFourthError, MessagesFifthError,
                        MessagesSixthError, MessagesSeventhError
                    ).firstOrNull { errorCode == it.code }
                        ?: return ErrorModule.Messages.getGeneralErrorCode()
                }

                ErrorModule.KnowledgeBase -> {
                    listOf(
                        KnowledgeBaseFirstError, KnowledgeBaseSecondError, KnowledgeBaseThirdError
                    ).firstOrNull { errorCode == it.code }
                        ?: return ErrorModule.KnowledgeBase.getGeneralErrorCode()
                }

                // The error's code is not consulted here.
                ErrorModule.General -> return ErrorModule.General.getGeneralErrorCode()
            }
        }

        /**
         * Each module has exactly one fallback, and because this when is exhaustive, adding an
         * ErrorModule value requires a new branch here.
         */
        private fun ErrorModule.getGeneralErrorCode(): ErrorCode {
            return when (this) {
                ErrorModule.Conversations -> ConversationsGeneralError
                ErrorModule.Messages -> MessagesGeneralError
                ErrorModule.KnowledgeBase -> KnowledgeBaseGeneralError
                ErrorModule.General -> GeneralError
            }
        }
    }
}
