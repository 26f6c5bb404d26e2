package app.concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object AppScopes {
    /**
     * SupervisorJob stops one failing child from cancelling its siblings or the scope.
     */
    var mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private set

    var ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private set

    var defaultScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private set

    /** The SDK's own scope: work launched here outlives any screen or view model. */
    val appScope: CoroutineScope get() = ioScope

    fun getCoroutineScope(): CoroutineScope = appScope

    // Cancels the main and IO scopes and replaces them with fresh ones; defaultScope is left as is.
    fun resetScopes() {
        // Everything launched in the old scope is cancelled; references captured before the reset
        // keep pointing at the cancelled scope.
        mainScope.cancel()
        mainScope = CoroutineScope(SupervisorJob(null) + Dispatchers.Main)
        ioScope.cancel()
        ioScope = CoroutineScope(SupervisorJob(null) + Dispatchers.IO)
    }

    /**
     * Suspends until block finishes on the IO dispatcher; exceptions from block propagate to the
     * caller.
     */
    suspend fun runInIo(block: suspend () -> Unit) {
        withContext(Dispatchers.IO) { block() }
    }

    abstract class AppMutexes {
        companion object {
            val firstMutex = Mutex()
            val secondMutex = Mutex()
            val thirdMutex = Mutex()
            val fourthMutex = Mutex()
        }
    }
}
