/*
 * Checks the shared coroutine scopes. A reset cancels the main and IO scopes and puts new active
 * ones in their place, while the default scope stays the same object. runInIo runs its block on
 * another thread and rethrows whatever the block throws to the suspended caller.
 */
package app.concurrency

import android.app.Application
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppScopesTest {

    @Test
    fun resetReplacesMainAndIoScopesOnly() {
        val main = AppScopes.mainScope
        val io = AppScopes.ioScope
        val default = AppScopes.defaultScope

        AppScopes.resetScopes()

        assertFalse(main.isActive)
        assertFalse(io.isActive)
        assertNotSame(io, AppScopes.ioScope)
        assertTrue(AppScopes.mainScope.isActive && AppScopes.ioScope.isActive)
        assertSame(default, AppScopes.defaultScope)
    }

    @Test
    fun runInIoRunsOffTheCallerAndPassesFailuresOn() = runBlocking {
        var thread = ""
        AppScopes.runInIo { thread = Thread.currentThread().name }
        assertNotEquals(Thread.currentThread().name, thread)

        // The block's exception reaches runCatching here, so runInIo passes the failure on to its
        // caller.
        val failure = runCatching { AppScopes.runInIo { error("boom") } }.exceptionOrNull()
        assertEquals("boom", failure?.message)
    }
}
