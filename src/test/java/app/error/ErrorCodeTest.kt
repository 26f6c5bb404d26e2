/*
 * Checks ErrorCode.from: a code maps to its entry only under the module it belongs to. So 1001
 * gives a Conversations entry but falls back to MessagesGeneralError under Messages. A null code,
 * or the General module, gives the general error.
 */
package app.error

import org.junit.Assert.assertEquals
import org.junit.Test
import result.SalesIQResult

/** How a failed call's error code picks the message the chat screen shows. */
class ErrorCodeTest {
    private fun from(code: Int?, module: ErrorCode.ErrorModule) = ErrorCode.from(SalesIQResult.Error(code, "failed", null), module)

    @Test
    fun knownCodesPickTheirEntryAndOthersTheModulesGeneralError() {
        assertEquals(ConversationsSecondError, from(1001, ErrorCode.ErrorModule.Conversations))
        assertEquals(MessagesThirdError, from(2003, ErrorCode.ErrorModule.Messages))
        assertEquals(MessagesGeneralError, from(1001, ErrorCode.ErrorModule.Messages))
        assertEquals(KnowledgeBaseGeneralError, from(null, ErrorCode.ErrorModule.KnowledgeBase))
        assertEquals(ErrorCode.GeneralError, from(2003, ErrorCode.ErrorModule.General))
    }
}
