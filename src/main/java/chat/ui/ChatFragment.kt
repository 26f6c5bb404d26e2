package chat.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.ChatNotificationManager
import core.ChatSettings
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.q_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.i0_2
import com.zoho.livechat.android.utils.m0_2
import com.zoho.livechat.android.utils.n0_2
import com.zoho.livechat.android.utils.w_2
import extensions.dpToPx
import extensions.isAvailable
import extensions.toSafeLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream

open class ChatFragment : Fragment() {

    inner class ClickableUrlSpan(private val url: String) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = m0_2.a(activity)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: android.view.View) {
            LiveChatUtil.openUrl(url)
        }
    }

    private fun loadChatByConvId(currentChatOrConvId: String?): SalesIQChat? {
        return LiveChatUtil.getChatFromConvID(currentChatOrConvId)
    }

    private fun loadChatById(id: String): SalesIQChat? {
        return LiveChatUtil.getChat(id)
    }

    // Moves toward pos in several posted steps, then runs action once pos is visible.
    private fun scrollToItem(
        recyclerView: RecyclerView,
        pos: Int,
        b: Boolean = false,
        action: (() -> Unit)? = null,
        scrollToFar: Int? = null
    ) {
        // The visible-position lookups below need a LinearLayoutManager, so any other layout
        // manager fails fast here.
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager)
            ?: throw IllegalStateException(
                "Need to be used with a LinearLayoutManager or subclass of it"
            )

        // Half the screen height, treated as dp and converted to pixels. For example, a height of
        // 800 gives 400 dp, so each half-gap nudge is 200 dp.
        val gap = (ChatSettings.getScreenHeight() * 0.50).dpToPx

        val currentFirstVisible = layoutManager.findFirstVisibleItemPosition()
        val currentLastVisible = layoutManager.findLastVisibleItemPosition()

        // If the target is already on screen, no nudging is needed. It only snaps into place and
        // waits for the scroll callback.
        if (pos in currentFirstVisible..currentLastVisible) {
            recyclerView.scrollToPosition(pos)
            awaitItemVisible(recyclerView, layoutManager, pos, action)
        } else {
            // A half-gap nudge in the direction set by b: negative when b is true. Each later step
            // is posted, so it reads visible positions after the next layout pass.
            recyclerView.scrollBy(0, if (b) -gap / 2 else gap / 2)
            recyclerView.post {
                alignTowardTarget(layoutManager, pos, recyclerView, b, gap, action, scrollToFar)
            }
        }
    }

    private fun alignTowardTarget(
        layoutManager: LinearLayoutManager,
        pos: Int,
        recyclerView: RecyclerView,
        b: Boolean,
        gap: Int,
        action: (() -> Unit)?,
        scrollToFar: Int?
    ) {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // The nudge brought the target into view, so the next line reverses it by the same half
        // gap before snapping to pos.
        if (pos in firstVisible..lastVisible) {
            recyclerView.scrollBy(0, if (b) gap / 2 else -gap / 2)
            recyclerView.post {
                jumpToAndAwait(recyclerView, pos, layoutManager, action)
            }
        } else {
            // The target is still off screen, so jump straight to it. The posted steps then add
            // the offset that the smooth scroll plays back.
            layoutManager.scrollToPosition(pos)
            recyclerView.post {
                scrollWithAdjustment(scrollToFar, recyclerView, b, gap, layoutManager, pos, action)
            }
        }
    }

    private fun jumpToAndAwait(
        recyclerView: RecyclerView,
        pos: Int,
        layoutManager: LinearLayoutManager,
        action: (() -> Unit)?
    ) {
        recyclerView.scrollToPosition(pos)
        awaitItemVisible(recyclerView, layoutManager, pos, action)
    }

    private fun scrollWithAdjustment(
        scrollToFar: Int?,
        recyclerView: RecyclerView,
        b: Boolean,
        gap: Int,
        layoutManager: LinearLayoutManager,
        pos: Int,
        action: (() -> Unit)?
    ) {
        // With scrollToFar set, an extra jump of that size comes first, opposite in sign to the
        // gap jump that follows.
        if (scrollToFar != null) {
            recyclerView.scrollBy(0, if (b) -scrollToFar else scrollToFar)
            recyclerView.post {
                scrollThenSmooth(gap, recyclerView, b, layoutManager, pos, action)
            }
        } else {
            scrollByOffset(recyclerView, b, gap)
            recyclerView.post {
                smoothScrollAndAwait(gap, recyclerView, b, layoutManager, pos, action)
            }
        }
    }

    private fun smoothScrollAndAwait(
        gap: Int,
        recyclerView: RecyclerView,
        b: Boolean,
        layoutManager: LinearLayoutManager,
        pos: Int,
        action: (() -> Unit)?
    ) {
        smoothScrollByOffset(recyclerView, b, gap)
        awaitItemVisible(recyclerView, layoutManager, pos, action)
    }

    private fun scrollThenSmooth(
        gap: Int,
        recyclerView: RecyclerView,
        b: Boolean,
        layoutManager: LinearLayoutManager,
        pos: Int,
        action: (() -> Unit)?
    ) {
        scrollByOffset(recyclerView, b, gap)
        recyclerView.post {
            smoothScrollAfterPost(gap, recyclerView, b, layoutManager, pos, action)
        }
    }

    private fun smoothScrollAfterPost(
        gap: Int,
        recyclerView: RecyclerView,
        b: Boolean,
        layoutManager: LinearLayoutManager,
        pos: Int,
        action: (() -> Unit)?
    ) {
        smoothScrollByOffset(recyclerView, b, gap)
        awaitItemVisible(recyclerView, layoutManager, pos, action)
    }

    /**
     * Jumps one full gap away from the target. smoothScrollByOffset then uses the opposite sign,
     * so the list animates the same distance back onto it.
     */
    private fun scrollByOffset(recyclerView: RecyclerView, b: Boolean, gap: Int) {
        recyclerView.scrollBy(0, if (b) gap else -gap)
    }

    private fun smoothScrollByOffset(recyclerView: RecyclerView, b: Boolean, gap: Int) {
        recyclerView.smoothScrollBy(0, if (b) -gap else gap)
    }

    /**
     * action runs only from onScrolled, so it waits for a scroll event after this listener is
     * added. The listener removes itself on the first hit, so action runs at most once per call.
     */
    private fun awaitItemVisible(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        pos: Int,
        action: (() -> Unit)?
    ) {
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    if (pos in first..last) {
                        rv.removeOnScrollListener(this)
                        action?.invoke()
                    }
                }
            }
        )
    }

    private fun handleAttachmentOption(i: Int) {
        if (i == 301) {
            // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream. The
            // result comes back under request code 0.
            if (activity.isAvailable()) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    activity?.startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select a File to Upload"
                        ),
                        0
                    )
                } catch (e: ActivityNotFoundException) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(
                        activity,
                        "Please install a File Manager.",
                        0
                    ).show()
                }
            }
        } else if (i == 302) {
            // isAvailable is checked first, so requireActivity is only reached when it will not
            // throw.
            if (activity.isAvailable() && ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openCamera()
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                i0_2.b(Manifest.permission.CAMERA)
            }
        }
    }

    private suspend fun processGalleryResult(result: ActivityResult?) {
        if (result != null && result.resultCode == Activity.RESULT_OK && n0_2.n.isAvailable()) {
            // notifyChange runs before the file is read. Disk lookups and image resizing run on
            // the IO dispatcher.
            activity?.contentResolver?.notifyChange(n0_2.n, null)
            val file =
                withContext(Dispatchers.IO) {
                    w_2.getFileFromDisk(
                        w_2.getFileNameFromUri(
                            n0_2.n
                        )
                    )
                }
            // Null MIME types let the scanner infer the type from the file extension.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file?.absolutePath),
                null
            ) { path, uri ->
                onMediaScanned(path, uri)
            }
            try {
                val mimeType = MobilistenUtil.b_2.a.b(n0_2.n)
                val time = ChatNotificationManager.getCurrentTime()
                val name = file?.name
                var tempFile: File?
                withContext(Dispatchers.IO) {
                    tempFile =
                        w_2.checkImageDimension(file, w_2.getFileName(name, time))
                }
                // A null tempFile counts as 0 bytes and therefore passes the size check.
                val fileSize = tempFile?.length() ?: 0L
                // Attachment size limit in bytes
                if (fileSize < 50 * 1024 * 1000) {
                    // A missing chat and chat statuses 7 and 6 each stop the upload. The progress
                    // indicator is hidden and the UI is refreshed.
                    if (currentChat == null) {
                        delayedError(
                            getString(q_2.z1),
                            q_2.z1
                        )
                        hideProgress()
                        refreshUi()
                    } else if (currentChat?.status == 7) {
                        showFileTooLarge(
                            getString(q_2.z1),
                            q_2.z1
                        )
                        hideProgress()
                        refreshUi()
                    } else if (currentChat?.status == 6) {
                        showFileInvalid(
                            getString(q_2.z1),
                            q_2.z1
                        )
                        hideProgress()
                        refreshUi()
                    } else {
                        refreshUi()
                        uploadAttachment(
                            file = tempFile,
                            mimeType = mimeType,
                            fileSize = fileSize,
                            fileName = name,
                            time = time
                        )
                    }
                } else {
                    // The oversized temp file is deleted before the user is told.
                    tempFile?.delete()
                    Toast.makeText(
                        ZohoLiveChat.getApplicationManager()?.getContext(),
                        q_2.Z2, Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } catch (e: Exception) {
                // Any failure in this block is logged and the upload is skipped.
                LiveChatUtil.log(e)
            }
        }
    }

    private fun onMediaScanned(
        path: String?,
        uri: Uri?
    ) {
    }

    private suspend fun uploadStreamCoroutine(
        fileName: String,
        mimeType: String?,
        inputStream: InputStream?,
        uri: Uri?
    ) {
        // The size is looked up only when a uri is given.
        val size = uri?.let { getFileSize(it) }.toSafeLong()
        uploadStream(fileName, mimeType, inputStream, size)
    }

    private fun showConfirmDialogCoroutine() {
        showConfirmDialog(false) { dialog: DialogInterface?, _: Int ->
            dialog?.dismiss()
            // The dialog is dismissed before the selection is cleared.
            clearSelection()
        }
    }
}
