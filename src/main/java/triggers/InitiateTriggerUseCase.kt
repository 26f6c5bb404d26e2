/*
 * Builds the trigger request from the acknowledgement key, the optional trigger name and the
 * validation flag. It then refreshes the returned chat into the conversations store before giving
 * back its id.
 */
package triggers

import com.zoho.livechat.android.modules.uts.data.UTSRepository
import conversations.ConversationsRepository
import org.json.JSONObject
import result.SalesIQResult
import result.salesIQResult

/** Asks the server to run a bot's trigger for a waiting chat; the chat it starts is stored. */
class InitiateTriggerUseCase(private val repository: UTSRepository) {
    suspend operator fun invoke(
        acknowledgementKey: String,
        triggerName: String? = null,
        ignoreDepartmentValidation: Boolean = false
    ): SalesIQResult<String> = salesIQResult {
        val chatId = repository.initiateTrigger(JSONObject().apply {
            put("acknowledgement_key", acknowledgementKey)
            // With no trigger name, that key is left out of the request.
            triggerName?.let { put("trigger", it) }
            put("ignore_department_validation", ignoreDepartmentValidation)
        })
        // The chat is refreshed before returning, so it is already stored when the caller gets its
        // id.
        ConversationsRepository.getInstance().refresh(chatId)
        chatId
    }
}
