package files

/** Where a message's local file came from. */
enum class FileSource { Attachment, Camera, AppLogs }
