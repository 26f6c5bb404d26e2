/*
 * Creates the preference store singleton with the init provider's Application, and does nothing
 * when that Application is not yet set.
 */
package settings

import com.zoho.livechat.android.provider.MobilistenInitProvider
import storage.PreferenceRepository

/** Readies the SDK's stores before a chat starts. */
object ChatSetup {
    @JvmStatic
    fun prepare() {
        MobilistenInitProvider.getApplication()?.let { PreferenceRepository.getInstance(it) }
    }
}
