/*
 * A getter and setter pair over PreferenceRepository's sessionId. The getter wraps the value as
 * success, and null is allowed both ways.
 */
package preferences

import result.SalesIQResult
import storage.PreferenceRepository

class GetSessionIdUseCase(private val repository: PreferenceRepository) {
    operator fun invoke(): SalesIQResult<Long?> = SalesIQResult.success(repository.sessionId)
}

class SetSessionIdUseCase(private val repository: PreferenceRepository) {
    operator fun invoke(id: Long?) {
        repository.sessionId = id
    }
}
