/*
 * Runs one blocking status request on its own thread and saves the answer. A missing "online"
 * field counts as online, and any failure leaves the stored value unchanged.
 */
package tasks

import api.ChatApi
import kotlinx.coroutines.runBlocking
import storage.PreferenceRepository

/** Fetches whether the app's operators are online and stores it as "embedstatus". */
class AppStatusThread(private val appId: String?) : Thread() {
    override fun run() {
        runCatching {
            val status = runBlocking { ChatApi.get("/apps/${appId.orEmpty()}/status") }
            PreferenceRepository.getInstance().putBoolean("embedstatus", status.optBoolean("online", true))
        }
    }
}
