/*
 * Packs a DebugInfoData's type, message and time into one JSON object and passes it to the
 * CommonRepository to send.
 */
package logging

import common.CommonRepository
import diagnostics.DebugInfoData
import org.json.JSONObject
import result.salesIQResult

class LogDebugInfoUseCase(private val repository: CommonRepository) {
    /**
     * An exception from the send comes back as a failed SalesIQResult instead of being thrown.
     */
    suspend operator fun invoke(debugInfoData: DebugInfoData) = salesIQResult {
        repository.sendDebugInfo(JSONObject().put("type", debugInfoData.type).put("message", debugInfoData.message).put("time", debugInfoData.time))
    }
}
