/*
 * Reports the SDK as enabled only when the init provider already holds an application and the
 * stored "sdk_enabled" flag, which defaults to true, is not false.
 */
package config

import com.zoho.livechat.android.provider.MobilistenInitProvider
import storage.PreferenceRepository

object SdkState {
    /** Started, and not turned off by the app or the server. */
    @JvmStatic
    fun isEnabled(): Boolean = MobilistenInitProvider.getApplication() != null && PreferenceRepository.getInstance().getBoolean("sdk_enabled", true)
}
