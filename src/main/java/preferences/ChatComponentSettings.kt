/*
 * Stores one boolean per ChatComponent in PreferenceRepository under component_ plus the enum
 * name, so a component named X is stored as component_X. Reads wrap the value as success and
 * return the given default when it is unset.
 */
package preferences

import components.ChatComponent
import result.SalesIQResult
import storage.PreferenceRepository

/** Which parts of the chat screen the app turned on or off. */
class ChatComponentSettings(private val repository: PreferenceRepository) {
    fun getState(component: ChatComponent, default: Boolean): SalesIQResult<Boolean> =
        SalesIQResult.success(repository.getBoolean("component_" + component.name, default))

    fun setState(component: ChatComponent, enabled: Boolean) = repository.putBoolean("component_" + component.name, enabled)
}
