/*
 * Runs the screen for one chat conversation. It reads the chat id, acknowledgement key and
 * department from the arguments, then fetches the chat record off the main thread. It points the
 * fragment's ChatViewModel at that conversation and hands the view model's message, sync and
 * progress flows to collector functions. Sending takes one of two paths: with no chat record, a
 * question is stored locally and a new conversation is started under a key; with a record, text
 * goes straight to the view model. Attachments go from the picker or camera to a disk copy, then
 * through the size and status gate in canSendAttachment before upload.
 */
package chat.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.webkit.MimeTypeMap
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.async.ChatAdapter
import com.beltatix.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.ColorUtils
import com.zoho.livechat.android.utils.DepartmentUtil
import com.zoho.livechat.android.utils.FileHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import core.ChatNotificationManager
import extensions.dpToPx
import extensions.isAvailable
import extensions.orFalse
import extensions.toSafeLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.MessageActionListener
import listeners.MessageSender
import settings.ChatSettings
import viewholder.ChatViewHolder
import java.io.File
import java.io.InputStream
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * The chat screen: the conversation's messages, the input box and its send button. ChatActivity
 * hosts it with ChatLauncher's extras as its arguments.
 */
open class ChatFragment : Fragment(), MessageActionListener, MessageSender {

    /** The screen's own views. */
    inner class ChatScreenViews(val contentView: View) {
        /**
         * Each lookup runs once, when the holder is built in onViewCreated; a layout without one
         * of these ids fails right there, because the lookup result is assigned to a non-null
         * property.
         */
        val containerView: RecyclerView = contentView.findViewById(R.id.chat_screen_list)
        val msgEditText: EditText = contentView.findViewById(R.id.chat_screen_input)
        val sendButton: View = contentView.findViewById(R.id.chat_screen_send)
        val attachButton: View = contentView.findViewById(R.id.chat_screen_attach)
        val progressView: View = contentView.findViewById(R.id.chat_screen_progress)
    }

    /** Shows the chat's state (who answers, or the department, and the status line) in the header. */
    inner class ChatPresenter {
        fun bind(view: View) {
            val chat = salesIQChat
            // The title falls back in order: the attender's name, the chat's department, the
            // department from the arguments, then a fixed string; e.g. a chat with no attender yet
            // shows its department.
            view.findViewById<TextView>(R.id.chat_screen_title).text =
                chat?.attenderName ?: chat?.departmentName ?: departmentName ?: getString(R.string.chat_screen_title)
            // With no chat loaded the status line is empty; code 1 maps to waiting, 3 and 4 to
            // closed, and every other code to open.
            view.findViewById<TextView>(R.id.chat_screen_status).text = when (chat?.status) {
                null -> ""
                1 -> getString(R.string.chat_screen_status_waiting)
                3, 4 -> getString(R.string.chat_screen_status_closed)
                else -> getString(R.string.chat_screen_status_open)
            }
        }
    }

    /**
     * Starts as the "chid" argument or, without one, the acknowledgement key, and is replaced
     * whenever a fetched chat or a matching broadcast carries a chid.
     */
    var chatId: String? = null
    /**
     * Taken from the arguments, or set to a random UUID by startConversation when absent;
     * broadcasts are also matched against it by conversation id.
     */
    var acknowledgementKey: String? = null
    private var departmentName: String? = null
    /**
     * Null until a fetch finds a chat; while it is null, onSendClicked routes text to
     * startConversation instead of the view model's sendMessage.
     */
    var salesIQChat: SalesIQChat? = null
    val currentChat: SalesIQChat? get() = salesIQChat
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this).
     */
    val chatViewModel: ChatViewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }
    val viewModel: ChatViewModel get() = chatViewModel
    val chatPresenter = ChatPresenter()
    /**
     * Assigned in onViewCreated; every method that touches the views must run after that, or the
     * lateinit access throws.
     */
    lateinit var chatViewHolder: ChatScreenViews
    var chatAdapter: ChatAdapter? = null
    /**
     * Read by updateChatState, which prompts for feedback only when this message carries a rating.
     */
    var latestMessage: Message? = null
    /** A message to bring into view once the list holds it. */
    var pendingMessage: Message? = null

    /**
     * Acts only on broadcasts whose "message" extra is "refreshchat" and which name this chat, by
     * chid equal to chatId or by conversation_id equal to acknowledgementKey. E.g. a broadcast
     * with conversation_id "k1" matches a screen opened with key "k1"; if it also carries chid
     * "c9", chatId becomes "c9".
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.getStringExtra("message") != "refreshchat") return
            val id = intent.getStringExtra("chid")
            val conversationId = intent.getStringExtra("conversation_id")
            if ((id != null && id == chatId) || (conversationId != null && conversationId == acknowledgementKey)) {
                // A match by conversation id may carry the chid the server assigned, so that chid
                // replaces the current id before the state is read again.
                if (id != null) chatId = id
                // The state is re-read first and the conversation synced after, in one coroutine
                // tied to the fragment's lifecycle.
                lifecycleScope.launch {
                    updateChatState()
                    syncConversationCoroutine()
                }
            }
        }
    }

    /** The screen's menu: send the app's logs to the chat, after asking. */
    private val logsMenu = object : MenuProvider {
        // The provider is registered against viewLifecycleOwner, so this item goes away with the
        // view.
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menu.add(0, R.id.chat_attach_send_logs, 0, R.string.chat_attach_send_logs_menu)
        }

        // Returning false for other items leaves them to the host and other providers; the recent
        // logs are read only when the item is chosen.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId != R.id.chat_attach_send_logs) return false
            lifecycleScope.launch { confirmLogCoroutine(LiveChatUtil.getRecentLogs()) }
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_screen_fragment, container, false)

    /**
     * Arguments are read and the views, adapter and receiver set up before any coroutine starts,
     * because the collectors and the fetch below use chatId, the adapter and chatViewHolder.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        acknowledgementKey = args.getString("acknowledgement_key")
        // With no chid argument, the acknowledgement key is used as the id until a fetched chat
        // supplies its chid.
        chatId = args.getString("chid") ?: acknowledgementKey
        departmentName = args.getString("department_name")
        chatViewHolder = ChatScreenViews(view)
        chatAdapter = ChatAdapter(this, this)
        // stackFromEnd keeps a short conversation anchored at the bottom of the list.
        chatViewHolder.containerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        chatViewHolder.containerView.adapter = chatAdapter
        chatViewHolder.sendButton.setOnClickListener { onSendClicked() }
        chatViewHolder.attachButton.setOnClickListener { showAttachmentOptions() }
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, IntentFilter("receivelivechat"))
        requireActivity().addMenuProvider(logsMenu, viewLifecycleOwner)
        // Null entries are dropped before the list reaches collectMessages.
        lifecycleScope.launch { chatViewModel.messagesStateFlow.collect { collectMessages(this@ChatFragment, it?.filterNotNull()) } }
        lifecycleScope.launch { chatViewModel.messagesSyncDataStateFlow.collect { collectMessageSync(this@ChatFragment, it) } }
        lifecycleScope.launch { chatViewModel.messageDataTransferProgressStateFlow.collect { collectProgress(this@ChatFragment, it) } }
        lifecycleScope.launch {
            // The fetch runs on the IO dispatcher; when chatFetchCoroutine finds nothing, the chat
            // is looked up with chatId as any kind of id.
            salesIQChat = withContext(Dispatchers.IO) { chatFetchCoroutine() ?: LiveChatUtil.getChatWithAnyId(chatId) }
            salesIQChat?.chid?.let { chatId = it }
            // Opened without a chat, the screen stays empty.
            val id = chatId ?: return@launch
            // Reached only with a non-null id, so the view model is never pointed at a missing
            // conversation.
            chatViewModel.setAndRefreshCurrentConversationData(acknowledgementKey, id)
            updateChatState()
            // A restored fragment (non-null saved state) skips this, so recreation does not send
            // the launcher's question a second time.
            if (savedInstanceState == null && args.getBoolean("is_from_start_chat")) {
                startFromLauncher(args.getString("question"), args.getString("department_id"), args.getBoolean("should_reopen_chat"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { cleanupCoroutine() }
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    /**
     * A start's question opens the conversation on the server; for a closed chat that is reopened,
     * the chat is joined again and the question is sent in it.
     */
    private fun startFromLauncher(question: String?, departmentId: String?, shouldReopen: Boolean) {
        // Three cases. Reopening a known chat joins it and sends a non-blank question in it. No
        // chat plus a non-blank question starts a new conversation. A known chat without reopen,
        // or no chat with a blank question, does nothing more.
        val chat = salesIQChat
        if (shouldReopen && chat != null) {
            // A chat being reopened must have its chid set, or the !! throws.
            chatViewModel.join(chat.chid!!, chat.convID)
            if (!question.isNullOrBlank()) sendInChat(chat, question)
        } else if (chat == null && !question.isNullOrBlank()) {
            startConversation(question, departmentId)
        }
    }

    private fun startConversation(question: String, departmentId: String?) {
        // A screen opened without a chat starts a new one under a new key, as ChatLauncher's start
        // without a chat id does.
        val key = acknowledgementKey ?: chatId ?: UUID.randomUUID().toString()
        // The key is kept so later broadcasts and sends match this conversation; e.g. with no key
        // and no chatId, a fresh UUID becomes the key and then also the chat id.
        acknowledgementKey = key
        // Only a screen with no id at all takes the key as its chat id and points the view model
        // at it; an existing chatId is left as it is.
        if (chatId == null) {
            chatId = key
            chatViewModel.setAndRefreshCurrentConversationData(key, key)
        }
        // The id is the current time as a string, and the client time is read by a separate call,
        // so the two can differ slightly.
        val message = Message(
            chatId = chatId!!, id = ChatNotificationManager.getCurrentTime().toString(), acknowledgementKey = key,
            messageType = Message.MessageType.Question, status = Message.MessageStatus.Sending, content = question,
            sender = "visitor", clientTime = ChatNotificationManager.getCurrentTime()
        )
        // The input is cleared here because onSendClicked returns without clearing when it calls
        // this.
        setInputText(chatViewHolder.msgEditText, "")
        // The conversation is started only in the callback, after the local message is stored. The
        // department id falls back from the argument to the id looked up by department name, then
        // to an empty string.
        chatViewModel.addMessageAsync(message) {
            chatViewModel.startNewConversation(key, departmentId ?: departmentName?.let { DepartmentUtil.getDepartmentId(it) } ?: "", 2, null, null, false)
        }
    }

    /** Sends a message in a chat that is on the server, reporting its outcome to ChatLauncher. */
    private fun sendInChat(chat: SalesIQChat, text: String) {
        // The acknowledgement key is the chat's convID; chid must be non-null here.
        val message = Message(
            chatId = chat.chid!!, id = ChatNotificationManager.getCurrentTime().toString(), acknowledgementKey = chat.convID,
            status = Message.MessageStatus.Sending, content = text, sender = "visitor", clientTime = ChatNotificationManager.getCurrentTime()
        )
        // SendMessageAction runs only after the message is stored locally.
        chatViewModel.addMessageAsync(message) { SendMessageAction(this, message).invoke() }
    }

    private fun onSendClicked() {
        // Input is trimmed, so whitespace-only text sends nothing.
        val text = chatViewHolder.msgEditText.text.toString().trim()
        if (text.isEmpty()) return
        val chat = salesIQChat
        if (chat == null) {
            // Without a chat record the text starts a conversation, unless the view model reports
            // a chat-opening call in progress (null counts as not in progress); taps during that
            // call do nothing and keep the text.
            if (!chatViewModel.isChatOpeningApiInProgress().orFalse()) startConversation(text, null)
            return
        }
        // With a chat, the input is cleared before sending, and the current time serves as the
        // client message id.
        setInputText(chatViewHolder.msgEditText, "")
        chatViewModel.sendMessage(
            chat.convID, chat.chid!!, chat.visitorid.orEmpty(), text,
            clientMessageId = ChatNotificationManager.getCurrentTime().toString()
        )
    }

    /** Sends the visitor's reply to a card: the text shown, with the value (or the option's id) the server reads. */
    override fun sendMessage(text: String?, type: Message.MessageType?, value: String?, id: String?) {
        // Nothing is sent while no chat is loaded. The type defaults to Text, and the replied
        // value is the option's id when one is given, else the value; e.g. id "o2", value "yes",
        // text "Yes" sends "Yes" with value "o2".
        val chat = salesIQChat ?: return
        chatViewModel.sendMessage(
            chat.convID, chat.chid!!, chat.visitorid.orEmpty(), text, type ?: Message.MessageType.Text,
            clientMessageId = ChatNotificationManager.getCurrentTime().toString(),
            repliedMessage = Message.RespondedMessage(type, listOf(Message.RespondedMessage.Value(id ?: value, text)))
        )
    }

    override fun onRetry(message: Message) {
        // The failed message is handed back to the view model as it stands.
        chatViewModel.retrySendingMessage(message)
    }

    /** Opens the image viewer on this image of the chat. */
    override fun onImageClick(message: Message) {
        // The viewer gets the attachment's file name, which is null when the message has no
        // attachment.
        openImageViewer(message, message.attachment?.fileName)
    }

    /**
     * Opens the image viewer on the image of the card element at [position] (an element or image
     * carousel); the viewer pages through the card's element images.
     */
    override fun onImageClick(message: Message, position: Int) {
        // A missing card or element list counts as empty, so an out-of-range position or an
        // element without an image opens nothing.
        val elements = message.meta?.displayCard?.elements.orEmpty()
        val image = elements.getOrNull(position)?.image ?: return
        // The file name is the image URL's last path segment, e.g. a path ending in cat.png gives
        // "cat.png". The viewer gets every element's image, with missing ones as empty strings, so
        // its indices line up with position.
        openImageViewer(message, Uri.parse(image).lastPathSegment) {
            putStringArrayList(ImageViewerFragment.CARD_IMAGES, ArrayList(elements.map { it.image.orEmpty() }))
            putInt(ImageViewerFragment.CARD_POSITION, position)
        }
    }

    /**
     * The viewer is added over the chat container and put on the back stack, so Back returns to
     * the chat. The time falls back from server time to client time to 0. extra runs last, so it
     * can add keys or overwrite those set before it.
     */
    private fun openImageViewer(message: Message, fileName: String?, extra: Bundle.() -> Unit = {}) {
        val viewer = ImageViewerFragment().apply {
            arguments = Bundle().apply {
                putString("chat_id", message.chatId)
                putString("message_id", message.id)
                putString("display_name", message.displayName)
                putString("file_name", fileName)
                putLong("time", message.serverTime ?: message.clientTime ?: 0L)
                extra()
            }
        }
        parentFragmentManager.beginTransaction().add(R.id.chat_screen_container, viewer).addToBackStack(null).commit()
    }

    /**
     * Opens a downloaded file in the app that views its type, through the app's FileProvider
     * (a file:// Uri throws FileUriExposedException from API 24 on), with read access granted.
     */
    override fun onOpenFile(file: File) {
        // A detached fragment does nothing.
        val context = context ?: return
        val uri = try {
            // The authority is the package name plus ".chatfiles"; a file outside that provider's
            // configured paths makes getUriForFile throw IllegalArgumentException, which is logged
            // and ends the call.
            FileProvider.getUriForFile(context, context.packageName + ".chatfiles", file)
        } catch (e: IllegalArgumentException) {
            LiveChatUtil.log(e)
            return
        }
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // When no app can view the type, the failure is only logged.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LiveChatUtil.log(e)
        }
    }

    /** Shows the messages; only the last one's input card takes a reply. */
    fun updateMessageList(messages: List<Message?>) {
        // Nulls are dropped first, so the message marked last is the last non-null one; e.g. for
        // [a, null, b] only b is copied with isLastMessage = true. An empty list marks nothing and
        // does not scroll; otherwise the list jumps to its last row.
        val shown = messages.filterNotNull()
        // The chat record is set before the messages, so rows bind against the current chat.
        chatAdapter?.setChat(salesIQChat)
        chatAdapter?.setMessages(shown.mapIndexed { index, message -> if (index == shown.lastIndex) message.copy(isLastMessage = true) else message })
        chatAdapter?.let { if (it.itemCount > 0) chatViewHolder.containerView.scrollToPosition(it.itemCount - 1) }
    }

    /** Reads the chat again and shows its state. */
    suspend fun updateChatState() {
        // Returns at once when the view is gone, since later steps use chatViewHolder.
        if (view == null) return
        // The same lookup as in onViewCreated: chatFetchCoroutine first, then the any-id lookup,
        // on the IO dispatcher.
        val chat = withContext(Dispatchers.IO) { chatFetchCoroutine() ?: LiveChatUtil.getChatWithAnyId(chatId) }
        if (chat != null) {
            // An input card takes a reply only in some chat states, so a new state binds the rows again.
            if (chat.status != salesIQChat?.status) chatAdapter?.run { setChat(chat); notifyDataSetChanged() }
            // A found chat replaces the stored one, its chid becomes chatId, and the view model is
            // pointed at chid or, lacking it, convID; a lookup that finds nothing keeps the
            // previous record.
            salesIQChat = chat
            if (chat.chid != null && chat.chid != chatId) chatId = chat.chid
            chatViewModel.setAndRefreshCurrentConversationData(acknowledgementKey, chat.chid ?: chat.convID)
        }
        chatViewUpdateCoroutine()
        // Attachments are offered only with a loaded chat and when FileSharingCheck allows them.
        chatViewHolder.attachButton.visibility = if (chat != null && FileSharingCheck()) View.VISIBLE else View.GONE
        // A closed chat whose last message carries the visitor's rating asks for feedback, once.
        val last = latestMessage
        // Statuses 3 and 4 are the ones ChatPresenter shows as closed. The flag is set before the
        // prompt, so a second refresh does not prompt again.
        if (!feedbackPrompted && (chat?.status == 3 || chat?.status == 4) && last?.attachment?.rating != null) {
            feedbackPrompted = true
            feedbackPromptCoroutine(last)
        }
    }

    /**
     * Kept per fragment instance and not saved, so a recreated fragment may prompt again.
     */
    private var feedbackPrompted = false

    /**
     * The position is found by message id; a message not yet in the list leaves pendingMessage
     * set. smooth is passed as the scroll direction flag, and RefreshAction runs once the row is
     * visible.
     */
    fun highlightMessage(message: Message, smooth: Boolean) {
        val position = chatAdapter?.getPositionForMessage(message.id) ?: -1
        if (position == -1) return
        pendingMessage = null
        scrollToItem(chatViewHolder.containerView, position, smooth, RefreshAction(position, this))
    }

    fun refresh(position: Int) {
        // Rebinds only the row at that position.
        chatAdapter?.notifyItemChanged(position)
    }

    fun closeMessageActions() {
        chatViewModel.resetMessageActionState()
    }

    fun updateMessageViews(refresh: Boolean = true) {
        chatAdapter?.notifyDataSetChanged()
    }

    fun setInputText(editText: EditText, text: String) {
        // Puts the cursor at the end of the new text; e.g. "hi" leaves it at index 2.
        editText.setText(text)
        editText.setSelection(text.length)
    }

    fun handleSendFailure(error: String?, reason: Int) {
        // The reason code is logged with the error; the toast shows the error, or a generic
        // failure text when it is null, and a detached fragment only logs.
        LiveChatUtil.log("Send failed ($reason): $error")
        context?.let { Toast.makeText(it, error ?: getString(R.string.chat_screen_send_failed), Toast.LENGTH_SHORT).show() }
    }

    fun uploadFile(file: File?, contentType: String?, chatId: String?, contentLength: Long, scopeId: Long?) {
        // Forwards to uploadAttachment with the file's own name and the current time.
        uploadAttachment(file, contentType, contentLength, file?.name, ChatNotificationManager.getCurrentTime())
    }

    /** Sends a picked file in the open chat as an attachment (its image bounds or media duration read first). */
    fun uploadAttachment(file: File?, mimeType: String?, fileSize: Long, fileName: String?, time: Long) {
        // Runs on the IO dispatcher; sendAttachmentJob gets this fragment along with the file
        // details, and the name falls back to the file's own name, then to empty.
        lifecycleScope.launch(Dispatchers.IO) {
            sendAttachmentJob(file, time, null, fileName ?: file?.name.orEmpty(), fileSize, mimeType, this@ChatFragment, false)
        }
    }

    /**
     * Copies a picked stream to the chat's files, then sends it if the copy passes the same rules
     * as a camera photo ([canSendAttachment]).
     */
    fun uploadStream(fileName: String, mimeType: String?, inputStream: InputStream?, size: Long) {
        // A null stream ends the call before any copy is made.
        inputStream ?: return
        lifecycleScope.launch {
            // The Ref holders are handed to saveStreamJob, which can set the copied file and the
            // time; the copy runs on the IO dispatcher.
            val time = Ref.LongRef().apply { element = ChatNotificationManager.getCurrentTime() }
            val file = Ref.ObjectRef<File?>()
            withContext(Dispatchers.IO) { saveStreamJob(file, inputStream, fileName, time) }
            // The copy's length is checked, with the reported size used when no file was set; e.g.
            // a provider that reports 0 for a 2 MB file is still checked as 2 MB once copied.
            val fileSize = file.element?.length() ?: size
            if (canSendAttachment(fileSize)) {
                uploadAttachment(file.element, mimeType, size, fileName, time.element)
            } else if (fileSize >= MAX_ATTACHMENT_SIZE) {
                // The oversized copy is deleted.
                withContext(Dispatchers.IO) { file.element?.delete() }
            }
        }
    }

    /**
     * Whether a file of [fileSize] bytes may be sent in the open chat: one of
     * [MAX_ATTACHMENT_SIZE] bytes or more is refused, and so is any file while there is no chat or
     * the chat's status is 7 or 6. A refusal is shown to the visitor.
     */
    private fun canSendAttachment(fileSize: Long): Boolean {
        // 50 × 1024 × 1000 is 51,200,000 bytes, so a file of exactly 51,200,000 bytes is refused
        // and one of 51,199,999 passes this check. The toast uses the application context, so it
        // shows even when this fragment is detached.
        if (fileSize >= MAX_ATTACHMENT_SIZE) {
            Toast.makeText(MobilistenInitProvider.getApplication(), R.string.Z2, Toast.LENGTH_SHORT).show()
            return false
        }
        // The chat is read only after the size check passes. Each refusal below shows the z1 text;
        // with no chat it appears after a 500 ms delay through delayedError.
        val chat = currentChat
        val refused = getString(R.string.z1)
        when {
            chat == null -> delayedError(refused, R.string.z1)
            chat.status == 7 -> showFileTooLarge(refused, R.string.z1)
            chat.status == 6 -> showFileInvalid(refused, R.string.z1)
            else -> return true
        }
        // Every refusal after the size check hides the progress view and re-reads the chat state.
        hideProgress()
        refreshUi()
        return false
    }

    /** The attachment options: a file (or an image from the gallery) or a photo from the camera. */
    private fun showAttachmentOptions() {
        // The item index maps to an option code: 0 to 301 (file picker) and 1 to 302 (camera).
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(R.string.chat_attach_file), getString(R.string.chat_attach_camera))) { _, which ->
                handleAttachmentOption(if (which == 0) 301 else 302)
            }
            .show()
    }

    /** The chosen file (request 0) or the camera's photo (302), handed on by ChatActivity. */
    fun onAttachmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The camera result is handled whatever the Intent holds, since the photo is written to
        // cameraFileUri and the capture may return no data.
        if (requestCode == 302) {
            lifecycleScope.launch { processGalleryResult(ActivityResult(resultCode, data)) }
            return
        }
        // Anything else needs a content Uri, request code 0 and RESULT_OK; a cancelled pick ends
        // here.
        val uri = data?.data ?: return
        if (requestCode != 0 || resultCode != Activity.RESULT_OK) return
        val resolver = requireContext().contentResolver
        lifecycleScope.launch {
            // The type comes from the content resolver, or from the Uri's extension when the
            // provider reports none.
            val mimeType = resolver.getType(uri) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            // The name is read from the Uri and the stream is opened here; the size is queried in
            // uploadStreamCoroutine before uploadStream copies the stream.
            uploadStreamCoroutine(FileHelper.getFileNameFromUri(uri), mimeType, resolver.openInputStream(uri), uri)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 302 whose first result is granted opens the camera; a cancelled request
        // arrives with no results and does nothing.
        if (requestCode == 302 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) openCamera()
    }

    /**
     * Reads the provider's SIZE column; the result is null when the query gives no cursor or no
     * row, and use closes the cursor.
     */
    fun getFileSize(uri: Uri): Long? =
        context?.contentResolver?.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null }

    fun openCamera() {
        // The name carries the current time, so each capture gets its own file.
        val file = FileHelper.getFileFromDisk("camera_" + ChatNotificationManager.getCurrentTime() + ".jpg")
        // Kept in the companion object so processGalleryResult can find the photo when the camera
        // returns, even in a new fragment instance in the same process.
        cameraFileUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".chatfiles", file)
        try {
            // Started from the activity with request code 302, with write access granted on the
            // Uri; a device without a camera app only logs.
            activity?.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 302)
        } catch (e: ActivityNotFoundException) {
            LiveChatUtil.log(e)
        }
    }

    fun delayedError(message: String, stringRes: Int) {
        // Posted on the list view so the message appears half a second later.
        chatViewHolder.containerView.postDelayed({ showError(message) }, 500)
    }

    fun showFileTooLarge(message: String, stringRes: Int) = showError(message)

    fun showFileInvalid(message: String, stringRes: Int) = showError(message)

    private fun showError(message: String) {
        // A detached fragment shows nothing.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun hideProgress() {
        chatViewHolder.progressView.visibility = View.GONE
    }

    fun refreshUi() {
        // Reads the state in a new coroutine, so the caller continues before it completes.
        lifecycleScope.launch { updateChatState() }
    }

    fun showConfirmDialog(cancelable: Boolean, onConfirm: (DialogInterface?, Int) -> Unit) {
        // cancelable decides whether Back or a tap outside closes the dialog; only OK runs
        // onConfirm, and Cancel just closes it.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.chat_screen_confirm)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { dialog, which -> onConfirm(dialog, which) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun clearSelection() {
        chatViewModel.resetMessageActionState()
    }

    companion object {
        /** Attachments of this many bytes or more are refused. */
        const val MAX_ATTACHMENT_SIZE = 50L * 1024 * 1000

        /** Where the camera writes the photo it takes. */
        @JvmStatic
        var cameraFileUri: Uri = Uri.EMPTY

        /**
         * Outgoing rows show their status through this map; getValue throws for a missing key, so
         * every status an outgoing message can have must be listed.
         */
        private val statusTexts = mapOf(
            Message.MessageStatus.Sending to R.string.chat_screen_status_sending,
            Message.MessageStatus.Uploading to R.string.chat_screen_status_uploading,
            Message.MessageStatus.Sent to R.string.chat_screen_status_sent,
            Message.MessageStatus.Failed to R.string.chat_screen_status_failed
        )

        /** Puts a message into its row: its text, with each link tappable, and its state. */
        @JvmStatic
        fun bindMessageView(message: Message, holder: ChatViewHolder) {
            // The text falls back to the attachment's file name, then to empty.
            val text = SpannableString(message.content ?: message.attachment?.fileName.orEmpty())
            val matcher = Patterns.WEB_URL.matcher(text)
            while (matcher.find()) {
                val url = matcher.group().let { if (it.contains("://")) it else "http://$it" }
                text.setSpan(UrlSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.messageText.text = text
            // LinkMovementMethod routes taps in the text to its spans.
            holder.messageText.movementMethod = LinkMovementMethod.getInstance()
            // A null sender counts as outgoing; any sender other than "visitor" is incoming.
            val incoming = message.sender != null && message.sender != "visitor"
            holder.senderText.text = if (incoming) message.displayName.orEmpty() else ""
            // Incoming rows show the sender's name when it is not empty, plus their client time.
            // Outgoing rows show their status text and align to the end.
            holder.senderText.visibility = if (incoming && !message.displayName.isNullOrEmpty()) View.VISIBLE else View.GONE
            holder.statusText.text = if (incoming) message.formattedClientTime
            else holder.itemView.context.getString(statusTexts.getValue(message.status))
            holder.itemView.textAlignment = if (incoming) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_VIEW_END
        }
    }

    /**
     * Draws a link in the theme color, underlined; a tap opens the URL through
     * LiveChatUtil.openUrl.
     */
    inner class ClickableUrlSpan(private val url: String) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ColorUtils.getThemeColor(activity)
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
        // Only a LinearLayoutManager gives the visible range used below; any other manager throws
        // at once.
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager)
            ?: throw IllegalStateException(
                "Need to be used with a LinearLayoutManager or subclass of it"
            )

        // The step is half the screen height converted by dpToPx; e.g. a height of 800 gives 400
        // before conversion. The steps below move by gap/2 or by gap.
        val gap = (ChatSettings.getScreenHeight() * 0.50).dpToPx

        val currentFirstVisible = layoutManager.findFirstVisibleItemPosition()
        val currentLastVisible = layoutManager.findLastVisibleItemPosition()

        // A row already on screen is scrolled to directly. Otherwise the list moves half a gap
        // (upward when b is true), and the posted alignTowardTarget checks the visible range after
        // that scroll.
        if (pos in currentFirstVisible..currentLastVisible) {
            recyclerView.scrollToPosition(pos)
            awaitItemVisible(recyclerView, layoutManager, pos, action)
        } else {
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

        // If the half-gap step brought pos on screen, the step is undone in the opposite direction
        // before jumping to the row; otherwise the list jumps to pos and continues in
        // scrollWithAdjustment.
        if (pos in firstVisible..lastVisible) {
            recyclerView.scrollBy(0, if (b) gap / 2 else -gap / 2)
            recyclerView.post {
                jumpToAndAwait(recyclerView, pos, layoutManager, action)
            }
        } else {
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
        // With scrollToFar, the list first moves that many pixels (negative when b is true), then
        // takes the gap path in scrollThenSmooth. Without it, the gap step runs directly. Either
        // way the last step is a smooth scroll of the same gap in the opposite direction, so the
        // row slides into place.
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
        // This smooth scroll reverses scrollByOffset, and its onScrolled callbacks are what let
        // awaitItemVisible fire.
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
        // The same offset and smooth-scroll pair as scrollWithAdjustment's plain path, run after
        // the far scroll has been processed.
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

    private fun scrollByOffset(recyclerView: RecyclerView, b: Boolean, gap: Int) {
        // Positive when b is true, the opposite sign of smoothScrollByOffset.
        recyclerView.scrollBy(0, if (b) gap else -gap)
    }

    private fun smoothScrollByOffset(recyclerView: RecyclerView, b: Boolean, gap: Int) {
        recyclerView.smoothScrollBy(0, if (b) -gap else gap)
    }

    private fun awaitItemVisible(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        pos: Int,
        action: (() -> Unit)?
    ) {
        // The action runs on the first scroll callback in which pos is within the visible range,
        // and the listener removes itself then, so the action runs at most once per call; if no
        // scroll event follows, the listener stays registered and the action does not run.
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

    private fun handleAttachmentOption(option: Int) {
        // Option 301 opens the system picker for any openable file, but only with an available
        // activity. Option 302 opens the camera when permission is already granted, asks for
        // permission when no rationale is due, and does nothing when a rationale should be shown.
        if (option == 301) {
            if (activity.isAvailable()) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    // Started from the activity with request code 0, the code onAttachmentResult
                    // expects for a picked file.
                    activity?.startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select a File to Upload"
                        ),
                        0
                    )
                } catch (e: ActivityNotFoundException) {
                    // Shown when no app can handle the chooser.
                    Toast.makeText(
                        activity,
                        "Please install a File Manager.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (option == 302) {
            if (activity.isAvailable() && ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openCamera()
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 302)
            }
        }
    }

    private suspend fun processGalleryResult(result: ActivityResult?) {
        // Runs only for RESULT_OK with a camera Uri set; notifyChange tells the Uri's observers
        // that the photo was written.
        if (result != null && result.resultCode == Activity.RESULT_OK && cameraFileUri.isAvailable()) {
            activity?.contentResolver?.notifyChange(cameraFileUri, null)
            val file =
                withContext(Dispatchers.IO) {
                    // The file on disk is found by the name taken back from the Uri.
                    FileHelper.getFileFromDisk(
                        FileHelper.getFileNameFromUri(
                            cameraFileUri
                        )
                    )
                }
            // The scan makes the photo known to the media store.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file?.absolutePath),
                null
            ) { path, uri ->
                onMediaScanned(path, uri)
            }
            try {
                // The type falls back to the Uri's extension, as for picked files.
                val mimeType = requireContext().contentResolver.getType(cameraFileUri)
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(cameraFileUri.toString()))
                val time = ChatNotificationManager.getCurrentTime()
                val name = file?.name
                var tempFile: File?
                withContext(Dispatchers.IO) {
                    // checkImageDimension runs on the IO dispatcher, and the file it returns is
                    // the one sent and size-checked.
                    tempFile =
                        FileHelper.checkImageDimension(file, FileHelper.getFileName(name, time))
                }
                // A null temp file counts as 0 bytes, which passes the size check and leaves the
                // decision to the chat checks.
                val fileSize = tempFile?.length() ?: 0L
                if (canSendAttachment(fileSize)) {
                    // The state is re-read in its own coroutine while the upload starts.
                    refreshUi()
                    uploadAttachment(
                        file = tempFile,
                        mimeType = mimeType,
                        fileSize = fileSize,
                        fileName = name,
                        time = time
                    )
                } else if (fileSize >= MAX_ATTACHMENT_SIZE) {
                    // The oversized temp file is deleted.
                    tempFile?.delete()
                }
            } catch (e: Exception) {
                // Any failure in type lookup, image processing or the checks is logged, and the
                // photo is not sent.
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
        // The size comes from the provider's SIZE column; toSafeLong turns the nullable result, or
        // the missing value when there is no Uri, into a Long.
        val size = uri?.let { getFileSize(it) }.toSafeLong()
        uploadStream(fileName, mimeType, inputStream, size)
    }

    private fun showConfirmDialogCoroutine() {
        // Not cancelable, so only OK or Cancel closes it; OK dismisses the dialog and clears the
        // message selection.
        showConfirmDialog(false) { dialog: DialogInterface?, _: Int ->
            dialog?.dismiss()
            clearSelection()
        }
    }
}
