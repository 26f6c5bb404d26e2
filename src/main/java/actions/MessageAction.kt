package actions

/** What the visitor may do with a message from its long-press menu. */
enum class MessageAction { Reply, Edit, Delete, Copy }
