/*
 * Holds the state of one open chat screen and passes its requests to message, conversation,
 * trigger and common repositories through lazily built use cases.
 * setAndRefreshCurrentConversationData is the entry point: it stores the acknowledgement key and
 * chat id, then starts the top-sync check, a remote refresh, the local message stream and the
 * transfer-progress stream, whose results land in three StateFlows the screen observes. Send,
 * retry and bulk-send calls run on the app-wide scope so they outlive the screen, and they
 * register their jobs in UploadJobs under "chatId_messageId" keys. Edit and reply selections live
 * in MutableStateFlows: a pending edit blocks local message additions, and a send clears the
 * selections. Conversation start and missed-chat calls report their outcome to ChatLauncher and
 * then remove the pending chat entry.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.content.Intent
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import actions.MessageAction
import results.ChatError
import results.ChatResult
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.uts.data.UTSRepository
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.FileHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.UploadJobs
import com.zoho.salesiqembed.ZohoSalesIQ
import common.CommonRepository
import config.SdkState
import conversations.ConversationsRepository
import conversations.GetFlowMessageUseCase
import conversations.JoinConversationUseCase
import conversations.LeaveAsMissedConversationUseCase
import conversations.LoadDraftMessageIntoConversationFromFormsUseCase
import conversations.SaveDraftMessageUseCase
import conversations.StartNewConversationUseCase
import conversations.UpdateConversationUseCase
import diagnostics.DebugInfoData
import app.error.ConversationErrorCodes
import app.error.ErrorCode
import app.error.MessageErrorCodes
import app.error.TranscriptErrorCodes
import app.error.UnknownErrorInfo
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.chat.launcher.ChatLauncher
import logging.LogDebugInfoUseCase
import messages.MessagesRepository
import messages.AddMessagesUseCase
import messages.CancelMessageTransferUseCase
import messages.DeleteFeedbackCardsIfExpiredUseCase
import messages.DeleteMessageUseCase
import messages.GetLastMessageUseCase
import messages.GetMessageDataTransferProgressUseCase
import messages.GetMessageUseCase
import messages.GetMessagesUseCase
import messages.GetTopAndBottomSyncCompletionDataUseCase
import messages.IsFeedbackExpiredUseCase
import messages.MessageActionUseCases
import messages.ReadMessageUseCase
import messages.RefreshMessagesUseCase
import messages.RetrySendingMessageUseCase
import messages.SendAllMessageAsSingleMessageUseCase
import messages.SendMessageUseCase
import messages.SyncMessageUseCase
import messages.SyncMessagesTranscriptUseCase
import messages.UpdateMessageExtrasUseCase
import messages.UpdateMessageStatusUseCase
import messages.UpdateMessageTypingStatusUseCase
import lifecycle.ApplicationManager
import result.SalesIQResult
import app.concurrency.AppScopes
import tasks.AppStatusThread
import triggers.InitiateTriggerUseCase

@Keep
class ChatViewModel : ViewModel() {
    /**
     * Each repository comes from its getInstance singleton on first access, so no repository is
     * touched until a use case that needs it is built.
     */
    private val messagesRepository: MessagesRepository by lazy {
        MessagesRepository.getInstance()
    }

    private val conversationsRepository: ConversationsRepository by lazy {
        ConversationsRepository.getInstance()
    }

    private val utsRepository: UTSRepository by lazy {
        UTSRepository.getInstance()
    }

    private val commonRepository: CommonRepository by lazy {
        CommonRepository.getInstance()
    }

    /**
     * Every use case below is created on first access around one of the repositories above. The
     * internal ones (syncMessage, sendMessage, addMessages, updateMessageTypingStatus,
     * initiateTrigger) can be called directly by other code in the same module.
     */
    private val startNewConversation: StartNewConversationUseCase by lazy {
        StartNewConversationUseCase(conversationsRepository)
    }

    private val getFlowMessage: GetFlowMessageUseCase by lazy {
        GetFlowMessageUseCase(conversationsRepository)
    }

    private val leaveAsMissedConversation: LeaveAsMissedConversationUseCase by lazy {
        LeaveAsMissedConversationUseCase(conversationsRepository)
    }

    private val joinConversation: JoinConversationUseCase by lazy {
        JoinConversationUseCase(conversationsRepository)
    }

    private val saveDraftMessage: SaveDraftMessageUseCase by lazy {
        SaveDraftMessageUseCase(conversationsRepository)
    }

    private val getMessagesUseCase: GetMessagesUseCase by lazy {
        GetMessagesUseCase(messagesRepository)
    }

    private val getMessageDataTransferProgressUseCase: GetMessageDataTransferProgressUseCase by lazy {
        GetMessageDataTransferProgressUseCase(messagesRepository)
    }

    private val loadDraftMessageIntoConversationFromForms: LoadDraftMessageIntoConversationFromFormsUseCase by lazy {
        LoadDraftMessageIntoConversationFromFormsUseCase(conversationsRepository)
    }

    private val updateMessageExtras: UpdateMessageExtrasUseCase by lazy {
        UpdateMessageExtrasUseCase(messagesRepository)
    }

    private val getTopAndBottomSyncCompletionData: GetTopAndBottomSyncCompletionDataUseCase by lazy {
        GetTopAndBottomSyncCompletionDataUseCase(messagesRepository)
    }

    private val getMessageUseCase: GetMessageUseCase by lazy {
        GetMessageUseCase(messagesRepository)
    }

    private val getLastMessage: GetLastMessageUseCase by lazy {
        GetLastMessageUseCase(messagesRepository)
    }

    internal val syncMessage: SyncMessageUseCase by lazy {
        SyncMessageUseCase(messagesRepository)
    }
    internal val sendMessage: SendMessageUseCase by lazy {
        SendMessageUseCase(messagesRepository)
    }
    private val sendAllMessageAsSingleMessage: SendAllMessageAsSingleMessageUseCase by lazy {
        SendAllMessageAsSingleMessageUseCase(messagesRepository)
    }
    private val retrySendingMessageUseCase: RetrySendingMessageUseCase by lazy {
        RetrySendingMessageUseCase(messagesRepository)
    }
    private val deleteMessage: DeleteMessageUseCase by lazy {
        DeleteMessageUseCase(messagesRepository)
    }
    private val updateMessageStatus: UpdateMessageStatusUseCase by lazy {
        UpdateMessageStatusUseCase(messagesRepository)
    }
    private val cancelMessageTransfer: CancelMessageTransferUseCase by lazy {
        CancelMessageTransferUseCase(messagesRepository)
    }
    private val syncMessagesTranscript: SyncMessagesTranscriptUseCase by lazy {
        SyncMessagesTranscriptUseCase(messagesRepository)
    }
    private val readMessage: ReadMessageUseCase by lazy {
        ReadMessageUseCase(messagesRepository)
    }
    internal val addMessages: AddMessagesUseCase by lazy {
        AddMessagesUseCase(messagesRepository)
    }
    private val isFeedbackExpired: IsFeedbackExpiredUseCase by lazy {
        IsFeedbackExpiredUseCase(messagesRepository)
    }
    private val refreshMessages: RefreshMessagesUseCase by lazy {
        RefreshMessagesUseCase(messagesRepository)
    }
    internal val updateMessageTypingStatus: UpdateMessageTypingStatusUseCase by lazy {
        UpdateMessageTypingStatusUseCase(messagesRepository)
    }
    private val messageActionUseCases: MessageActionUseCases by lazy {
        MessageActionUseCases(messagesRepository)
    }
    private val logDebugInfo: LogDebugInfoUseCase by lazy {
        LogDebugInfoUseCase(commonRepository)
    }
    private val updateConversation: UpdateConversationUseCase by lazy {
        UpdateConversationUseCase(conversationsRepository)
    }
    internal val initiateTrigger: InitiateTriggerUseCase by lazy {
        InitiateTriggerUseCase(utsRepository)
    }
    private val deleteFeedbackCardsIfExpiredUseCase: DeleteFeedbackCardsIfExpiredUseCase by lazy {
        DeleteFeedbackCardsIfExpiredUseCase(messagesRepository)
    }

    /**
     * Current message list shown by the screen. It starts empty, and both the list and its entries
     * are nullable. Within this class only the loadMessages collector writes it, and each emission
     * replaces the whole list.
     */
    internal val messagesMutableStateFlow : MutableStateFlow<List<Message?>?> =
        MutableStateFlow(emptyList())

    /**
     * getMessage and the position lookups search this flow's current value, so they only see what
     * the last emission of loadMessages delivered.
     */
    val messagesStateFlow: StateFlow<List<Message?>?> by lazy {messagesMutableStateFlow.asStateFlow()}

    /**
     * Starts with isTopSyncCompleted = true. A successful transcript sync replaces the whole
     * value, while syncTopSyncCompletionData only rewrites that one field.
     */
    internal val messagesSyncDataMutableStateFlow: MutableStateFlow<MessageSyncData> =
        MutableStateFlow(MessageSyncData(isTopSyncCompleted = true))

    val messagesSyncDataStateFlow: StateFlow<MessageSyncData> by lazy {messagesSyncDataMutableStateFlow.asStateFlow()}

    /**
     * Per-message upload or download progress, replaced wholesale by the collector in
     * collectMessageDataTransferProgress.
     */
    internal val messageDataTransferProgressMutableStateFlow : MutableStateFlow<List<MessageProgress>> =
        MutableStateFlow(emptyList())

    val messageDataTransferProgressStateFlow: StateFlow<List<MessageProgress>> by lazy {messageDataTransferProgressMutableStateFlow.asStateFlow()}

    /**
     * Set to true after a transcript sync that was flagged as the first one after the conversation
     * started.
     */
    internal var isInitialTranscriptCallCompleted = false
    /**
     * Acknowledgement key of the current conversation. getLastOperatorMessage passes it as the
     * conversation id, and setAndRefreshCurrentConversationData compares against it to detect a
     * change.
     */
    internal var acknowledgementKey: String? = null
    private var chatId: String? = null
    /**
     * Kept so loadMessages can cancel the previous collector before starting a new one. Without
     * this, collectors for an old chat and a new chat would both write the same message list.
     */
    private var messageLoadingJob: Job? = null
    /**
     * Serves the same purpose for the transfer-progress collector as messageLoadingJob does for
     * messages.
     */
    private var messageDataTransferProgressJob: Job? = null

    /**
     * Read on every access. Work launched here is not cancelled when the ViewModel is cleared,
     * unlike work in viewModelScope.
     */
    private val appScope: CoroutineScope get() = AppScopes.appScope

    /**
     * Non-null while the user edits a message. The addMessage variants and syncMessagesAsync do
     * nothing while it is set, and sendMessage sends as an edit and then clears it. It is a var so
     * setCurrentEditMessage can swap in another flow.
     */
    internal var currentEditMessage: MutableStateFlow<Message?> = MutableStateFlow(null)
    /**
     * Unique id of the message being replied to. It is resolved to a full Message through
     * getMessage when a local message is added.
     */
    internal var replyMessageUId: MutableStateFlow<String?> = MutableStateFlow(null)
    private var originalMessageContent: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Guard so that only one transcript sync runs at a time. Calls made while one is running are
     * dropped, not queued.
     */
    private var isMessagesApiInProgress : Boolean = false
    /**
     * While true, sendMessage leaves replyMessageUId set instead of clearing it.
     */
    private var dismissEditReplyLayoutInNextUpdate = false
    /**
     * Ids of read calls still in flight, so the same message is not read twice concurrently.
     */
    private var currentOnGoingReadMessageIds: MutableSet<String> = mutableSetOf()
    /**
     * Null until set, true from the moment startNewConversation is called, and false once that
     * call finishes.
     */
    private var isChatOpeningApiInProgress: Boolean? = null
    internal var isMessagesReceivedAfterFirstApi : Boolean = false

    /**
     * Adds a local message without blocking the caller, attaching the replied-to message if a
     * reply is selected. When an edit is pending, nothing runs and onComplete is not called.
     */
    @JvmOverloads
    fun addMessageAsync(message: Message, addPreviousMessageTime: Boolean = false, onComplete : () -> Unit = {}) {
        // Snapshot taken before launching, so clearing the reply selection afterwards does not
        // change this message.
        val replyMessageId = replyMessageUId.value
        // With a reply selected and addPreviousMessageTime false, the flag is reset now. With
        // addPreviousMessageTime true, the coroutine later sets it to true, so the next
        // sendMessage keeps the reply selection.
        if (replyMessageId != null && !addPreviousMessageTime) {
            dismissEditReplyLayoutInNextUpdate = false
        }
        if (currentEditMessage.value == null) {
            viewModelScope.launch(Dispatchers.IO) {
                var messageToSend = message
                if (replyMessageId != null) {
                    // The replied-to message is taken from the current list snapshot. If it is not
                    // in the list, repliedMessage becomes null.
                    messageToSend =
                        message.copy(repliedMessage = getMessage(replyMessageId))
                    setDismissEditReplyLayoutInNextUpdate(addPreviousMessageTime)
                }
                // syncMessage always receives true here, whatever addPreviousMessageTime is. The
                // refresh broadcast is sent only on success, keyed by the message's own chatId.
                val result = syncMessage(messageToSend, true)
                if (result.isSuccess) {
                    sendRefreshBroadCast(message.chatId)
                }
                // Runs on the main thread whether the sync succeeded or failed.
                withContext(Dispatchers.Main){
                    onComplete()
                }
            }
        }
    }
    /**
     * Same as addMessage but blocks the calling thread until the sync finishes. Unlike
     * addMessageAsync, it neither touches dismissEditReplyLayoutInNextUpdate nor sends a refresh
     * broadcast.
     */
    fun addMessageBlocking(message: Message, addPreviousMessageTime: Boolean = true) {
        if (currentEditMessage.value == null) {
            runBlocking {
                var messageToSend = message
                if (replyMessageUId.value != null) {
                    messageToSend =
                        message.copy(repliedMessage = getMessage(replyMessageUId.value))
                }
                syncMessage(messageToSend, addPreviousMessageTime)
            }
        }
    }

    /**
     * Suspending form of addMessageBlocking. It passes addPreviousMessageTime straight to
     * syncMessage and does nothing while an edit is pending.
     */
    suspend fun addMessage(message: Message, addPreviousMessageTime: Boolean = true) {
        if (currentEditMessage.value == null) {
            var messageToSend = message
            if (replyMessageUId.value != null) {
                messageToSend =
                    message.copy(repliedMessage = getMessage(replyMessageUId.value))
            }
            syncMessage(messageToSend, addPreviousMessageTime)
        }
    }

    /**
     * Restarts the progress collection for chatId on the app scope. Equal consecutive lists are
     * dropped before they reach the state flow. If the use case fails, nothing is collected and
     * the progress list keeps its last value.
     */
    private fun collectMessageDataTransferProgress(chatId: String) {
        messageDataTransferProgressJob?.cancel()
        messageDataTransferProgressJob = appScope.launch {
            val operationResult = getMessageDataTransferProgressUseCase(chatId)
            if(operationResult.isSuccess) {
                operationResult.data!!.distinctUntilChanged { old, new -> old == new }.collect { progressMessages ->
                    messageDataTransferProgressMutableStateFlow.value = progressMessages
                }
            }
        }
    }

    /**
     * Local delete by message id. ignoreDueToInvalidMessage is passed through unchanged.
     */
    fun deleteMessage(chatId: String, messageId: String,ignoreDueToInvalidMessage: Boolean = false) {
        viewModelScope.launch {
            deleteMessage.invoke(chatId, messageId,ignoreDueToInvalidMessage)
        }
    }

    /**
     * Deletes the messages of the given type in the chat.
     */
    fun deleteMessage(chatId: String, messageType: Message.MessageType) {
        viewModelScope.launch {
            deleteMessage.invoke(chatId, messageType)
        }
    }

    /**
     * Returns false when no chat is set or when the use case gives no data. Otherwise the returned
     * function is called with true and the current chat id.
     */
    suspend fun isFeedbackExpired(): Boolean {
        val currentChatId = this.chatId ?: return false
        return isFeedbackExpired.invoke().data?.invoke(true, currentChatId) ?: false
    }

    /**
     * Linear search by uniqueID; returns null when the list is null or nothing matches. A null
     * messageUId matches the first null entry or the first entry whose uniqueID is null.
     */
    fun getMessage(messageUId: String?): Message? {
        return messagesStateFlow.value?.find {
            it?.uniqueID == messageUId
        }
    }

    /**
     * Matches on id, unlike getMessagePositionUID, which matches on uniqueID. Both return -1 when
     * the list is null or has no match.
     */
    fun getMessagePositionById(id: String): Int {
        return messagesStateFlow.value?.indexOfFirst {
            it?.id == id
        } ?: -1
    }
    fun getMessagePositionUID(id: String): Int {
        return messagesStateFlow.value?.indexOfFirst {
            it?.uniqueID == id
        } ?: -1
    }

    fun getAcknowledgementKey(): String? {
        return acknowledgementKey
    }
    fun getChatId() : String? = chatId
    /**
     * Returns the flow itself, so callers can both read and assign its value.
     */
    fun getCurrentEditMessage() = currentEditMessage
    fun getDismissEditReplyLayoutInNextUpdate(): Boolean {
        return dismissEditReplyLayoutInNextUpdate
    }
    fun getOriginalMessageContent() = originalMessageContent
    fun getReplyMessageUId() = replyMessageUId

    /**
     * Asks for the message at the Top position; returns null when the use case has no data.
     */
    suspend fun getFirstMessage(conversationId: String?, chatId: String?): Message? {
        return getMessageUseCase(conversationId, chatId, Message.MessagePosition.Top).data
    }

    /**
     * Same lookup as getFirstMessage, but at the Bottom position.
     */
    suspend fun getLastMessage(conversationId: String?, chatId: String?): Message? {
        return getMessageUseCase(conversationId, chatId, Message.MessagePosition.Bottom).data
    }

    /**
     * The third argument true limits the lookup as the use case defines it. The callback runs on
     * the main thread only on success; on failure it is never called.
     */
    fun getLastOperatorMessage(onComplete: (Message?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val operationResult = getLastMessage.invoke(acknowledgementKey, chatId, true)
            if(operationResult.isSuccess) {
                val message : Message? = operationResult.data
                withContext(Dispatchers.Main){
                    onComplete.invoke(message)
                }
            }
        }
    }

    suspend fun getQuestion(chatId: String?): Message? {
        // Takes the first emission of the question flow and returns the last element of that list,
        // or null at any empty step.
        return getMessagesUseCase(null, chatId, Message.MessageType.Question).data?.firstOrNull()?.lastOrNull()
    }

    /**
     * Blocks on the IO dispatcher. Unlike getQuestion, it returns the first element of the first
     * emission and returns null for an empty list.
     */
    fun getQuestionBlocking(chatId: String): Message? {
        return runBlocking(Dispatchers.IO) {
            val operationResult = getMessagesUseCase(
                null,
                chatId,
                Message.MessageType.Question
            )
            return@runBlocking operationResult.data?.first()?.run {
                if (this.isNotEmpty()) {
                    this.first()
                } else {
                    null
                }
            }
        }
    }

    fun getStatusMessage(chatId: String?, type: GetFlowMessageUseCase.FlowMessageType): String {
        // Chat id falls back to the stored chatId, then to an empty string. An empty string is
        // returned when the use case gives no text.
        return getFlowMessage(chatId ?: this.chatId ?: "", type).data ?: ""
    }

    /**
     * Runs the trigger use case on the IO dispatcher and returns its result to the caller.
     */
    suspend fun initiateTriggerApi(
        acknowledgementKey: String,
        customActionName: String? = null,
        ignoreDepartmentValidation: Boolean = false
    ) = withContext(Dispatchers.IO) {
        initiateTrigger(
            acknowledgementKey,
            customActionName,
            ignoreDepartmentValidation
        )
    }

    /**
     * Runs on the app scope so the ChatLauncher update is not lost if the screen goes away.
     */
    fun invokeStartChatCallbackAsync(acknowledgementKey: String) {
        appScope.launch {
            invokeStartChatCallback(acknowledgementKey)
        }
    }

    fun isActionEnabled(messageAction: MessageAction): Boolean {
        // True only when the use case data is exactly true; null data or a failure gives false.
        return messageActionUseCases(messageAction).data == true
    }

    fun isChatOpeningApiInProgress() = isChatOpeningApiInProgress

    fun isInitialTranscriptCallCompleted(): Boolean {
        return isInitialTranscriptCallCompleted
    }
    fun isMessagesReceivedAfterFirstApi(): Boolean {
        return isMessagesReceivedAfterFirstApi
    }
    /**
     * The restriction check runs on IO, and the callback runs back in viewModelScope, which uses
     * the main dispatcher.
     */
    fun isMultipleChatRestrictedAsync(onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            val isRestricted = withContext(Dispatchers.IO) {
                LiveChatUtil.isMultipleChatRestricted()
            }
            onComplete(isRestricted)
        }
    }

    fun join(chatId: String, conversationId: String) {
        appScope.launch {
            joinConversation(chatId, conversationId)
        }
    }

    /**
     * Runs on the app scope and always removes the pending chat for the key at the end, whichever
     * branch was taken.
     */
    fun leaveAsMissedConversation(
        chatId: String,
        acknowledgementKey: String,
        departmentId: String,
        message: String,
        encryptedVisitorId: String?
    ) {
        appScope.launch {
            val operationResult = leaveAsMissedConversation.invoke(
                chatId,
                acknowledgementKey,
                departmentId,
                message,
                encryptedVisitorId
            )
            if (operationResult.isSuccess) {
                val result = operationResult.data
                var showQueueTimer = false
                val chat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
                // When a conversation really started, the app status thread is started, and the
                // waiting timer is shown only when the chat exists and cannot show the queue.
                if (result.isConversationStarted) {
                    AppStatusThread(LiveChatUtil.getAppID()).start()
                    showQueueTimer = chat?.canShowQueue() == false
                }
                // The callback result is resolved by looking the chat up again, so it reflects the
                // stored state after the call.
                invokeStartChatCallback(acknowledgementKey)
                sendRefreshBroadCast(result.chatId, acknowledgementKey, showQueueTimer)
                LiveChatUtil.triggerChatListener("CHAT_MISSED", chat)
            } else {
                val operationError = operationResult.error
                invokeStartChatCallbackFailure(
                    acknowledgementKey,
                    operationError
                )
                // Errors carrying ConversationErrorCodes.code are reported to ChatLauncher but not
                // shown to the user; every other code, including null, shows a message.
                if (operationError.code == null || operationError.code != ConversationErrorCodes.code) {
                    MobilistenUtil.showErrorMessage(
                        ErrorCode.from(
                            operationError,
                            ErrorCode.ErrorModule.Conversations
                        ).messageRes
                    )
                }
            }
            ChatLauncher.removePendingChat(acknowledgementKey)
        }
    }

    /**
     * Loads the draft from forms for the current chat, if one is set. The refresh broadcast is
     * skipped while an edit with a non-empty uniqueID is in progress.
     */
    fun loadDraftIntoConversation() {
        appScope.launch {
            val id = chatId ?: return@launch

            loadDraftMessageIntoConversationFromForms(id)

            if(getCurrentEditMessage().value?.uniqueID.isNullOrEmpty()) {
                sendRefreshBroadCast(chatId = chatId)
            }
        }
    }

    fun logDebugInfo(debugInfoData: DebugInfoData) {
        appScope.launch {
            logDebugInfo.invoke(debugInfoData)
        }
    }

    /**
     * A second call for the same id while the first is running returns at once without waiting for
     * it.
     */
    suspend fun readMessage(conversationId: String?, messageId: String) {
        if(!currentOnGoingReadMessageIds.contains(messageId)) {
            currentOnGoingReadMessageIds.add(messageId)
            readMessage.invoke(conversationId, messageId)
            currentOnGoingReadMessageIds.remove(messageId)
        }
    }

    /**
     * Clears the edit and reply selections only; dismissEditReplyLayoutInNextUpdate and
     * originalMessageContent keep their values.
     */
    fun resetMessageActionState() {
        getCurrentEditMessage().value = null
        getReplyMessageUId().value = null
    }

    /**
     * On success, onComplete gets the use case's Boolean; on failure it gets false. A cancelled
     * retry shows no error, and an error code that maps to -1 is shown as UnknownErrorInfo.
     */
    fun retrySendingMessage(message: Message,onComplete: ((Boolean) -> Unit)? = null) {
        var job = appScope.launch {
            val operationResult = retrySendingMessageUseCase(message.chatId, message.id)
            if(operationResult.isSuccess) {
                onComplete?.invoke(operationResult.data)
            } else {
                val operationError = operationResult.error
                onComplete?.invoke(false)
                if (operationError.exception !is CancellationException) {
                    if (operationError.code == null || operationError.code != MessageErrorCodes.code) {
                        var errorObj: ErrorCode = ErrorCode.from(operationError, ErrorCode.ErrorModule.Messages)
                        if (errorObj.code==-1) {
                            errorObj = UnknownErrorInfo
                        }
                        MobilistenUtil.showErrorMessage(errorObj.messageRes)
                    }
                }
            }
        }
        // The job is registered after launch. A chained message registers the same job under each
        // chained id with the message's chatId; otherwise the key uses the ViewModel's current
        // chat id and the message id.
        if (message.isChainedMessage()) {
            message.extras?.chainedMessageIds?.forEach {
                UploadJobs.uploadJobs[message.chatId + "_" + it] = job
            }
        } else {
            UploadJobs.uploadJobs[getChatId() + "_" + message.id] = job
        }
    }

    /**
     * Does nothing when no chat is set; a null draft is passed through unchanged.
     */
    fun saveDraft(draft: String?) {
        viewModelScope.launch {
            getChatId()?.let { chatId ->
                saveDraftMessage(chatId, draft)
            }
        }
    }

    fun cancelMessageTransfer(chatId: String, messageId: String) {
        viewModelScope.launch {
            cancelMessageTransfer.invoke(chatId, messageId)
        }
    }

    /**
     * The true argument is passed through to the use case unchanged.
     */
    fun deleteFeedbackCardsIfExpired(chatId: String) {
        appScope.launch {
            deleteFeedbackCardsIfExpiredUseCase(chatId, true)
        }
    }

    /**
     * After a successful remote delete, any edit or reply selection pointing at that message is
     * cleared so the input area does not refer to a deleted message.
     */
    fun deleteMessageFromRemote(conversationId: String, messageUId: String) {
        appScope.launch {
            val operationResult = deleteMessage.deleteFromRemote(conversationId, messageUId)
            if (operationResult.isSuccess) {
                if (getReplyMessageUId().value == messageUId) {
                    resetMessageActionState()
                } else if (getCurrentEditMessage().value?.uniqueID == messageUId) {
                    resetMessageActionState()
                }
            }
        }
    }

    /**
     * Sends the messages as one combined message. The single job is registered under each
     * message's id so it can be looked up by any of them. Errors follow the same display rules as
     * retrySendingMessage.
     */
    fun sendAllAsSingleMessage(
        conversationId: String?,
        chatId: String,
        visitorId: String,
        messages: List<Message>
    ) {
        var job = appScope.launch {
            val operationResult = sendAllMessageAsSingleMessage(
                conversationId,
                chatId,
                visitorId,
                messages
            )
            if(!operationResult.isSuccess) {
                val operationError = operationResult.error
                if (operationError.exception !is CancellationException) {
                    if (operationError.code == null || operationError.code != MessageErrorCodes.code) {
                        var errorObj: ErrorCode = ErrorCode.from(operationError, ErrorCode.ErrorModule.Messages)
                        if (errorObj.code==-1) {
                            errorObj = UnknownErrorInfo
                        }
                        MobilistenUtil.showErrorMessage(errorObj.messageRes)
                    }
                }
            }
        }
        messages.forEach {
            UploadJobs.uploadJobs[chatId + "_" + it.id] = job
        }
    }

    /**
     * Joins the log lines with newlines, appends them to the file for chatId, then passes the raw
     * list on with an empty visitor id when visitorID is null.
     */
    fun sendLog(
        encryptedConversationId: String,
        visitorID: String?,
        chatId: String,
        logs: java.util.ArrayList<String>
    )
    {
        viewModelScope.launch(Dispatchers.IO) {
            val logBuilder = StringBuilder()
            logs.forEach { logBuilder.append(it).append('\n') }
            writeStringToFile(logBuilder, chatId)
            writeAppLogsCoroutine(logs, chatId, visitorID.orEmpty(), encryptedConversationId)
        }
    }

    /**
     * The file is opened in append mode, so earlier content is kept, and createNewFile does
     * nothing when the file already exists. Any failure is logged, and the file is returned either
     * way.
     */
    internal fun writeStringToFile(stringBuilder: StringBuilder, filename: String): File {
        val fileFromDisk = FileHelper.getFileFromDisk(filename)
        runCatching {
            fileFromDisk.createNewFile()
            val writer = BufferedWriter(FileWriter(fileFromDisk, true))
            writer.append(stringBuilder)
            writer.newLine()
            writer.close()
        }.exceptionOrNull()?.let {
            LiveChatUtil.log(it)
        }
        return fileFromDisk
    }

    /**
     * When isRetry is true, nothing is sent; only the reply and edit selections are updated.
     */
    fun sendMessage(
        conversationId: String?,
        chatId: String,
        visitorId: String,
        text: String?,
        messageType: Message.MessageType = Message.MessageType.Text,
        clientMessageId: String,
        attachment: Message.Attachment? = null,
        extras: Message.Extras? = null,
        repliedMessage: Message.RespondedMessage? = null,
        localFile: File? = null,
        isRetry: Boolean = false
    ) {
        if (!isRetry) {
            // Both selections are snapshotted before launching, because they are cleared
            // synchronously at the end of this method, before the coroutine runs.
            val replyMessageId : String? = getReplyMessageUId().value
            val editMessage: Message? = getCurrentEditMessage().value
            var job = appScope.launch {
                // The reply id takes precedence over the edited message's uniqueID. For example,
                // replying to "u1" while editing "u2" gives "u1".
                val uniqueId : String? = replyMessageId ?: editMessage?.uniqueID
                val files = localFile?.let { listOf(it) }
                val operationResult = sendMessage.invoke(
                    conversationId,
                    chatId,
                    visitorId,
                    clientMessageId,
                    uniqueId,
                    text,
                    messageType,
                    attachment,
                    extras,
                    repliedMessage,
                    files,
                    editMessage != null,
                    replyMessageId != null
                )
                if(!operationResult.isSuccess) {
                    val operationError = operationResult.error
                    if (operationError.exception !is CancellationException) {
                        if (operationError.code == null || operationError.code != MessageErrorCodes.code) {
                            var errorObj: ErrorCode = ErrorCode.from(operationError, ErrorCode.ErrorModule.Messages)
                            if (errorObj.code==-1) {
                                errorObj = UnknownErrorInfo
                            }
                            MobilistenUtil.showErrorMessage(errorObj.messageRes)
                        }
                    }
                }
            }
            // A job is registered only when a local file or an attachment is present, keyed by
            // chatId and clientMessageId.
            if ((localFile ?: attachment) != null) {
                UploadJobs.uploadJobs[chatId + "_" + clientMessageId] = job
            }
        }
        // The reply selection survives only while dismissEditReplyLayoutInNextUpdate is true; the
        // edit selection is always cleared.
        if (getReplyMessageUId().value != null && !getDismissEditReplyLayoutInNextUpdate()) {
            getReplyMessageUId().value = null
        }
        getCurrentEditMessage().value = null
    }

    fun setAcknowledgementKey(acknowledgementKey: String?) {
        this.acknowledgementKey = acknowledgementKey
    }

    /**
     * Switches the ViewModel to a conversation and restarts its data streams. A repeated call with
     * the same non-null chatId and an unchanged key returns early. For example, (k1, c1) twice
     * reloads once, while (k2, c1) reloads again.
     */
    fun setAndRefreshCurrentConversationData(
        acknowledgementKey: String?,
        chatId: String
    ) {
        var conversationIdChanged = false
        // Any difference in the key counts as a change, including a switch to null.
        if ((this.acknowledgementKey == null && !acknowledgementKey.isNullOrEmpty())
            || acknowledgementKey != this.acknowledgementKey
        ) {
            this.acknowledgementKey = acknowledgementKey
            conversationIdChanged = true
        }
        if (this.chatId != null && chatId == this.chatId && !conversationIdChanged) {
            return // Case of duplicate call
        } else {
            this.chatId = chatId
        }
        // chatId must already be stored here, because syncTopSyncCompletionData reads it through
        // getChatId.
        syncTopSyncCompletionData()
        refreshMessages(acknowledgementKey, chatId)
        loadMessages(acknowledgementKey, chatId)
        collectMessageDataTransferProgress(chatId)
    }

    /**
     * Stores the id only; no streams are restarted.
     */
    fun setChatId(chatId: String?) {
        this.chatId = chatId
    }

    fun setChatOpeningApiInProgress(isChatOpeningApiInProgress: Boolean?) {
        this.isChatOpeningApiInProgress = isChatOpeningApiInProgress
    }

    /**
     * Replaces the flow object, so anyone still observing the old flow stops seeing updates.
     */
    fun setCurrentEditMessage(currentEditMessage: MutableStateFlow<Message?>) {
        this.currentEditMessage = currentEditMessage
    }

    fun setDismissEditReplyLayoutInNextUpdate(dismissEditReplyLayoutInNextUpdate: Boolean) {
        this.dismissEditReplyLayoutInNextUpdate = dismissEditReplyLayoutInNextUpdate
    }

    fun setInitialTranscriptCallCompleted(isInitialTranscriptCallCompleted: Boolean) {
        this.isInitialTranscriptCallCompleted = isInitialTranscriptCallCompleted
    }

    fun setMessagesReceivedAfterFirstApi(isMessagesReceivedAfterFirstApi: Boolean) {
        this.isMessagesReceivedAfterFirstApi = isMessagesReceivedAfterFirstApi
    }

    fun setOriginalMessageContent(originalMessageContent: MutableStateFlow<String?>) {
        this.originalMessageContent = originalMessageContent
    }

    fun setReplyMessageUId(replyMessageUId: MutableStateFlow<String?>) {
        this.replyMessageUId = replyMessageUId
    }

    /**
     * Sets the in-progress flag before launching so callers see it at once. The fourth argument is
     * true only when chatType is 5 or 6.
     */
    fun startNewConversation(
        acknowledgementKey: String,
        departmentId: String,
        chatType: Int,
        chatInitiator: String?,
        prechatForm: String?,
        authAPI: Boolean
    ) {
        isChatOpeningApiInProgress = true
        appScope.launch {
            val operationResult = startNewConversation.invoke(
                acknowledgementKey,
                null,
                departmentId,
                chatType == 5 || chatType == 6,
                authAPI,
                chatInitiator,
                prechatForm,
                ZohoSalesIQ.Helper.resolve(ApplicationManager.getCurrentActivity())
            )
            if (operationResult.isSuccess) {
                val localBroadCastManager =
                    LocalBroadcastManager.getInstance(MobilistenInitProvider.getApplication()!!)
                val intent = Intent("receivelivechat")
                intent.putExtra("message", "refreshchat")
                val chat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
                if (chat != null && !chat.canShowQueue()) {
                    intent.putExtra("StartWaitingTimer", true)
                }
                intent.putExtra("chid", chat?.chid)
                intent.putExtra("conversation_id", acknowledgementKey)
                localBroadCastManager.sendBroadcast(intent)
                invokeStartChatCallback(acknowledgementKey)
            } else {
                val operationError = operationResult.error
                invokeStartChatCallbackFailure(acknowledgementKey, operationError)
                // Unlike leaveAsMissedConversation, every failure here shows an error message.
                MobilistenUtil.showErrorMessage(
                    ErrorCode.from(
                        operationError,
                        ErrorCode.ErrorModule.Conversations
                    ).messageRes
                )
            }
            // Runs in both branches, so the pending chat is removed and the flag cleared whatever
            // the outcome.
            ChatLauncher.removePendingChat(acknowledgementKey)
            setChatOpeningApiInProgress(false)
        }
    }

    /**
     * Does nothing while an edit is pending; the check is made at call time, not after the delay.
     * A delayed add runs on the app scope so it survives the screen. For example, 3 seconds
     * becomes delay(3000).
     */
    fun syncMessagesAsync(messages: List<Message>, typingDelayInSeconds : Long? = null) {
        if (currentEditMessage.value == null) {
            (if (typingDelayInSeconds == null) viewModelScope else appScope).launch {
                typingDelayInSeconds?.let { delay(it * 1000L) }
                addMessages(messages)
            }
        }
    }

    fun syncMessagesTranscript(
        encryptedConversationId: String?,
        conversationId: String?,
        chatId: String,
        visitorId: String?,
        lowerLimit: Long? = null,
        higherLimit: Long? = null,
        messageId: String? = null,
        isFromSearch: Boolean = false,
        firstChatAfterConversationStart: Boolean = false,
        syncType: SyncMessagesTranscriptUseCase.SyncType = SyncMessagesTranscriptUseCase.SyncType.Top,
        listener: ((Boolean) -> Unit)? = null,
    ) {
        // Runs only when the SDK is enabled and no other transcript sync is running. A dropped
        // call never invokes its listener.
        if(SdkState.isEnabled() && !isMessagesApiInProgress) {
            isMessagesApiInProgress = true
            appScope.launch {
                val operationResult = syncMessagesTranscript.invoke(
                    encryptedConversationId,
                    conversationId,
                    chatId,
                    visitorId,
                    messageId,
                    lowerLimit,
                    higherLimit,
                    isFromSearch,
                    syncType
                )
                if (operationResult.isSuccess) {
                    val messageSyncData = operationResult.data
                    withContext(Dispatchers.Main) {
                        messagesSyncDataMutableStateFlow.value = messageSyncData
                        listener?.invoke(true)
                    }
                } else {
                    val operationError = operationResult.error
                    // On failure, the top-sync flag is recomputed from stored data instead of
                    // being left as it was.
                    syncTopSyncCompletionData()
                    withContext(Dispatchers.Main){
                        listener?.invoke(false)
                    }
                    if (operationError.code == null || operationError.code != TranscriptErrorCodes.code) {
                        MobilistenUtil.showErrorMessage(
                            ErrorCode.from(
                                operationError,
                                ErrorCode.ErrorModule.Messages
                            ).messageRes
                        )
                    }
                }
                // Cleared before the one-second wait below, so another sync can start during that
                // wait.
                isMessagesApiInProgress = false
                // After the first sync of a new conversation, the local messages are reloaded only
                // if messages had already been received. The received flag is then set after one
                // second.
                if (firstChatAfterConversationStart) {
                    setInitialTranscriptCallCompleted(true)
                    if(isMessagesReceivedAfterFirstApi()) {
                        loadMessages(conversationId, chatId)
                    }
                    delay(1000L)
                    setMessagesReceivedAfterFirstApi(true)
                }
            }
        }
    }

    /**
     * Uses the current chat id and does nothing when none is set.
     */
    fun updateMessageExtras(messageId: String, extras: Message.Extras?) {
        viewModelScope.launch {
            getChatId()?.let { chatId ->
                updateMessageExtras.invoke(chatId, messageId, extras)
            }
        }
    }

    fun updateMessageStatus(chatId: String, messageId: String, status: Message.MessageStatus) {
        appScope.launch {
            updateMessageStatus.invoke(chatId, messageId, status)
        }
    }

    /**
     * Suspends until the conversation's unread count has been updated; a null count is passed
     * through.
     */
    suspend fun updateUnreadCount(chatId: String, unreadCount: Int?) {
        updateConversation(chatId, unreadCount)
    }

    /**
     * Only isTopSyncCompleted is replaced, taken from isAllMessagesReceivedFromTop. It is false
     * when there is no data or no chat id.
     */
    private fun syncTopSyncCompletionData() {
        // The chat id is read when the coroutine runs, not when the method is called.
        appScope.launch {
            getChatId()?.let {chatId ->
                val messageSyncData = getTopAndBottomSyncCompletionData(chatId).data
                messagesSyncDataMutableStateFlow.value = messagesSyncDataMutableStateFlow.value.copy(
                    isTopSyncCompleted = messageSyncData?.isAllMessagesReceivedFromTop ?: false
                )
            }
        }
    }

    /**
     * Each emission of the use case flow replaces the message list. Collection continues until the
     * next call cancels it or viewModelScope is cleared. On failure, the list keeps its previous
     * value.
     */
    private fun loadMessages(conversationId: String?, chatId: String){
        messageLoadingJob?.cancel()
        messageLoadingJob = viewModelScope.launch(Dispatchers.IO) {
            val operationResult = getMessagesUseCase(conversationId, chatId)
            if(operationResult.isSuccess) {
                operationResult.data!!.collect { messages ->
                    messagesMutableStateFlow.value = messages
                }
            }
        }
    }

    /**
     * Runs on the app scope so the refresh is not cancelled with the screen.
     */
    internal fun refreshMessages(conversationId: String?,chatId: String) {
        appScope.launch {
            refreshMessages.invoke(conversationId, chatId)
        }
    }


    /**
     * Sends nothing when both ids are null. Only non-null ids are added as extras, and
     * "StartWaitingTimer" is added only when requested.
     */
    private fun sendRefreshBroadCast(chatId: String? = null, conversationId: String? = null, shouldStartWaitingTimer: Boolean = false) {
        if (chatId != null || conversationId != null) {
            val localBroadCastManager =
                LocalBroadcastManager.getInstance(MobilistenInitProvider.getApplication()!!)
            val intent = Intent("receivelivechat")
            intent.putExtra("message", "refreshchat")
            chatId?.let {
                intent.putExtra("chid", it)
            }
            conversationId?.let {
                intent.putExtra("conversation_id", it)
            }
            if (shouldStartWaitingTimer) {
                intent.putExtra("StartWaitingTimer", true)
            }
            localBroadCastManager.sendBroadcast(intent)
        }
    }

    /**
     * Looks the chat up by any id. ChatLauncher gets the visitor chat on success, or
     * CHAT_NOT_FOUND when no chat matches.
     */
    internal suspend fun invokeStartChatCallback(acknowledgementKey: String) {
        val visitorChatObj = LiveChatUtil.getChatWithAnyId(acknowledgementKey)
        var result: ChatResult
        result = if (visitorChatObj != null) {
            val visitorChat = LiveChatUtil.getVisitorChatObject(visitorChatObj)
            ChatResult.success(visitorChat)
        } else {
            ChatResult.failure(ChatError.CHAT_NOT_FOUND)
        }
        ChatLauncher.updateChatStatusSuspend(acknowledgementKey, result)
    }

    /**
     * A null error code is reported as -1, together with the error's message.
     */
    internal suspend fun invokeStartChatCallbackFailure(
        acknowledgementKey: String,
        error: SalesIQResult.Error
    ) {
        val result = ChatResult.failure(
            ChatError.Failure(
                error.code ?: -1,
                error.message
            )
        )
        ChatLauncher.updateChatStatusSuspend(acknowledgementKey, result)
    }
}
