package models

import java.io.File

/** One image of a chat as the image viewer pages through it. */
data class ImageItem(
    val url: String?,
    val imageid: String,
    val file: File?,
    val fileName: String?,
    val time: Long,
    val displayName: String?
)
