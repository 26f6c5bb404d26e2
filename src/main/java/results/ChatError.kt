/*
 * Lists every reason a chat start or report can fail. Each fixed reason is a singleton with a set
 * code and message, and [Failure] carries codes that the server or a request supplies. The fixed
 * codes run from 600 to 618 in declaration order, and Failure reuses its reason as the code.
 * Callers compare the singletons by identity, as the tests do with assertEquals, and call
 * failure() when a result type needs a Throwable.
 */
package results

/** Why a chat could not be started or reported. */
sealed class ChatError(val code: Int, val message: String?) {
    data object SDK_NOT_READY : ChatError(600, "SDK not ready")
    data object NO_ACTIVITY : ChatError(601, "No activity in the foreground")
    data object CHAT_BLOCKED : ChatError(602, "Visitor is blocked")
    data object EMBED_NOT_ALLOWED : ChatError(603, "Embed not allowed")
    data object CHAT_UNAVAILABLE : ChatError(604, "Chat unavailable")
    data object OUTSIDE_BUSINESS_HOURS : ChatError(605, "Outside business hours")
    data object APP_DISABLED : ChatError(606, "App disabled")
    data object HIDDEN_WHEN_OFFLINE : ChatError(607, "Chat hidden while offline")
    data object CHAT_DISABLED : ChatError(608, "Chat disabled")
    data object OFFLINE_CHAT_DISABLED : ChatError(609, "Offline chat disabled")
    data object CHAT_ALREADY_EXISTS : ChatError(610, "Chat already exists")
    data object OPEN_CHAT_EXISTS : ChatError(611, "An open chat exists")
    data object REOPEN_DISABLED : ChatError(612, "Reopening chats is disabled")
    data object FORM_REQUIRED : ChatError(613, "Form required")
    data object FORM_CONVERSATION_STARTED : ChatError(614, "Form conversation started")
    data object BOT_NOT_FOUND : ChatError(615, "Bot not found")
    data object TRIGGER_TIMEOUT : ChatError(616, "Trigger timed out")
    data object CHAT_INITIATION_IN_PROGRESS : ChatError(617, "A chat is already being started")
    data object CHAT_NOT_FOUND : ChatError(618, "Chat not found")

    /** A failure the server or a request reported. */
    data class Failure(val reason: Int, val reasonMessage: String?) : ChatError(reason, reasonMessage)

    /** This error as a Throwable, for a [result.SalesIQResult.Error]. */
    fun failure(): Throwable = IllegalStateException(message)
}
