/*
 * Pairs a callback's payload with an optional error. The two factories each set exactly one side,
 * and success depends on the error alone, so success(null) still counts as a success.
 */
package results

/** What a ChatCallback is handed: success with its data, or failure with a [ChatError]. */
class ChatResult private constructor(val data: Any?, val error: ChatError?) {
    val isSuccess: Boolean get() = error == null

    companion object {
        @JvmStatic
        fun success(data: Any?): ChatResult = ChatResult(data, null)

        @JvmStatic
        fun failure(error: ChatError): ChatResult = ChatResult(null, error)
    }
}
