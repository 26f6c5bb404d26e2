/*
 * Checks TaskConfig.create, whose flag decides whether Koin builds eager singles at start, counted
 * by created.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.dsl.module

class TaskConfigTest {
    private var created = 0
    /**
     * JUnit makes a new instance per test, so created starts at 0 in each.
     */
    private val eager = module { single(createdAtStart = true) { created++; "eager" } }

    @Test
    fun blockRunsBeforeEagerInstancesAreCreated() {
        val app = TaskConfig.create(true) { it.modules(eager) }
        assertEquals(1, created)
        assertEquals("eager", app.koin.get<String>())

        TaskConfig.create(false) { it.modules(eager) }
        assertEquals(1, created)
    }

    @Test
    fun maskBitsPickTheDefaults() {
        // Mask bit 1 gives the flag its default, which acts like true; bit 2 replaces the block,
        // so the given one never runs.
        TaskConfig.`create$default`(false, { it.modules(eager) }, 1, null)
        assertEquals(1, created)

        var ran = false
        TaskConfig.`create$default`(false, { ran = true }, 2, null)
        assertFalse(ran)
    }
}
