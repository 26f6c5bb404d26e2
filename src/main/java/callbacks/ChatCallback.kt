/*
 * A single-method interface, so a Kotlin lambda can receive the ChatResult.
 */
package callbacks

import results.ChatResult

fun interface ChatCallback {
    fun onComplete(result: ChatResult)
}
