/*
 * Reads the visitor_blocked flag from PreferenceRepository on each call; an unset flag means not
 * blocked.
 */
package restrictions

import storage.PreferenceRepository

object ChatRestrictions {
    /** The server blocked this visitor from chatting. */
    @JvmStatic
    fun isBlocked(): Boolean = PreferenceRepository.getInstance().getBoolean("visitor_blocked", false)
}
