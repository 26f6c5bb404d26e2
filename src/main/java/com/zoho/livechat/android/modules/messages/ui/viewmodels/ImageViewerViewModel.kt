/*
 * Exposes a StateFlow of image items that either mirrors a chat's stored image messages or holds a
 * list passed to showImages. loadImages and showImages share loadJob, and each cancels the
 * previous collection before changing the flow. Whichever was called last therefore decides what
 * the viewer shows.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import messages.MessagesRepository
import models.ImageItem
import java.io.File

/**
 * The chat's images, oldest first, for the image viewer; follows the chat's stored messages. A
 * card's images are shown through [showImages] instead.
 */
class ImageViewerViewModel : ViewModel() {
    private val imagesMutableStateFlow = MutableStateFlow<List<ImageItem>>(emptyList())
    val images: StateFlow<List<ImageItem>> = imagesMutableStateFlow
    /**
     * At most one collection runs at a time; cancelling it stops updates from the store.
     */
    private var loadJob: Job? = null

    /** Shows these images (a card's) in place of the chat's stored ones. */
    fun showImages(items: List<ImageItem>) {
        loadJob?.cancel()
        loadJob = null
        imagesMutableStateFlow.value = items
    }

    fun loadImages(chatId: String) {
        loadJob?.cancel()
        // Runs on the IO dispatcher because the mapping checks for files on disk. collectLatest
        // abandons the mapping of an older emission once a newer list arrives.
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            MessagesRepository.getInstance().messagesFlow(chatId, Message.MessageType.Image).collectLatest { messages ->
                imagesMutableStateFlow.value = messages.filter { !it.isDeleted }.map { message ->
                    val file = (message.extras?.localFilePath ?: message.attachment?.localPath)?.let { File(it) }?.takeIf { it.exists() }
                    // Example: a message whose local file exists gets that file's absolute path as
                    // its url. If the file is missing, file is null and the url falls back to the
                    // attachment's url. The time falls back from server to client time, then to 0.
                    ImageItem(
                        url = file?.absolutePath ?: message.attachment?.url,
                        imageid = message.id,
                        file = file,
                        fileName = message.attachment?.fileName ?: file?.name,
                        time = message.serverTime ?: message.clientTime ?: 0L,
                        displayName = message.displayName
                    )
                }
            }
        }
    }
}
