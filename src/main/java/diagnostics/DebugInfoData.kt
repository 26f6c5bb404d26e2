package diagnostics

/** A line of diagnostics the SDK sends the chat server. */
data class DebugInfoData(val type: String, val message: String?, val time: Long = System.currentTimeMillis())
