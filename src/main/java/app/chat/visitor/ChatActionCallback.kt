/*
 * SendMessageRequest passes the server's error code as reason, or -1.
 */
package app.chat.visitor

/** The outcome of a visitor's request: onSuccess or onFailure, then onComplete either way. */
interface ChatActionCallback {
    fun onFailure(error: String?, reason: Int, message: String?)
    fun onComplete()
    fun onSuccess()
}
