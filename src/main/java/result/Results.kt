/*
 * Wraps a block's value, or the exception it threw, in a SalesIQResult. Because the function is
 * inline, the block may call suspend functions when used inside a coroutine.
 */
package result

import api.ApiException
import kotlin.coroutines.cancellation.CancellationException

/** Runs [block] and wraps its value, or what it threw, as a SalesIQResult. */
inline fun <T> salesIQResult(block: () -> T): SalesIQResult<T> = try {
    SalesIQResult.success(block())
} catch (e: CancellationException) {
    SalesIQResult.failure(SalesIQResult.Error(null, e.message, e))
} catch (e: Exception) {
    // Only an ApiException supplies a code; any other exception gives a null code.
    SalesIQResult.failure(SalesIQResult.Error((e as? ApiException)?.code, e.message, e))
}
