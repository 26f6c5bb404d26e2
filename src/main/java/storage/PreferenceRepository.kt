/*
 * Wraps one private SharedPreferences file in a process-wide singleton. Every write uses apply, so
 * it lands in memory at once and on disk in the background.
 */
package storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.zoho.livechat.android.provider.MobilistenInitProvider

/** The chat SDK's stored settings and session: the visitor, the session id, drafts of settings. */
class PreferenceRepository private constructor(application: Application) {
    val preferences: SharedPreferences = application.getSharedPreferences("mobilisten_preferences", Context.MODE_PRIVATE)

    /**
     * contains tells an unset session apart from a stored 0, and setting null removes the key.
     */
    var sessionId: Long?
        get() = if (preferences.contains(SESSION_ID)) preferences.getLong(SESSION_ID, 0L) else null
        set(value) = preferences.edit().apply { if (value == null) remove(SESSION_ID) else putLong(SESSION_ID, value) }.apply()

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    companion object {
        private const val SESSION_ID = "session_id"

        @Volatile
        private var instance: PreferenceRepository? = null

        @JvmStatic
        @JvmOverloads
        fun getInstance(application: Application = MobilistenInitProvider.getApplication()!!): PreferenceRepository =
            instance ?: synchronized(this) { instance ?: PreferenceRepository(application).also { instance = it } }
    }
}
