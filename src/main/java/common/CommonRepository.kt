/*
 * Lazily creates one process-wide instance that posts debug information to the chat server. The
 * first getInstance call fixes the instance, so later calls ignore the application they pass. The
 * default argument throws when the init provider holds no application yet.
 */
package common

import android.app.Application
import api.ChatApi
import com.zoho.livechat.android.provider.MobilistenInitProvider
import org.json.JSONObject

/** What the SDK sends the chat server outside a conversation: debug information. */
class CommonRepository private constructor(@Suppress("unused") application: Application) {
    suspend fun sendDebugInfo(info: JSONObject) {
        ChatApi.post("/debug_info", info)
    }

    companion object {
        @Volatile
        private var instance: CommonRepository? = null

        @JvmStatic
        @JvmOverloads
        fun getInstance(application: Application = MobilistenInitProvider.getApplication()!!): CommonRepository =
            instance ?: synchronized(this) { instance ?: CommonRepository(application).also { instance = it } }
    }
}
