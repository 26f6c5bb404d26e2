package app.chat.launcher

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import callbacks.ChatCallback
import com.zoho.livechat.android.SdkMessage
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.ChatConfigUtil
import com.zoho.livechat.android.utils.DepartmentUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import components.ChatComponent
import app.concurrency.AppScopes
import conversations.ConversationsRepository
import extensions.orFalse
import extensions.orZero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import lifecycle.ApplicationManager
import messages.MessagesRepository
import messages.GetLastMessageUseCase
import preferences.ChatComponentSettings
import preferences.GetSessionIdUseCase
import preferences.SetSessionIdUseCase
import restrictions.ChatRestrictions
import results.ChatError
import results.ChatResult
import settings.ChatSettings
import settings.ChatSetup
import storage.PreferenceRepository
import usecases.GetChatIdentifierUseCase
import conversations.JoinConversationUseCase
import usecases.RefreshChatStatusUseCase
import usecases.ResetChatSessionUseCase
import usecases.UpdateChatTimestampUseCase
import usecases.ValidateConversationsUseCase
import waiting.WaitingChatStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Chat-start coordinator shared by the whole process, so its state is global: callbackMap holds
 * callers waiting for a final answer, pendingChatIds holds every start still in flight, and
 * pendingAcknowledgementId holds the one start that was begun without a chat id.
 */
object ChatLauncher {

    /**
     * Each repository is built on first use and needs MobilistenInitProvider to already hold the
     * application, because the !! throws otherwise; the use cases below share these single
     * instances.
     */
    private val conversationsRepository by lazy { ConversationsRepository.getInstance(MobilistenInitProvider.getApplication()!!) }
    private val messagesRepository by lazy { MessagesRepository.getInstance(MobilistenInitProvider.getApplication()!!) }
    private val refreshChatStatusUseCase by lazy { RefreshChatStatusUseCase(conversationsRepository) }
    private val joinConversationUseCase by lazy { JoinConversationUseCase(conversationsRepository) }
    private val resetChatSessionUseCase by lazy { ResetChatSessionUseCase(conversationsRepository) }
    private val validateConversationsUseCase by lazy { ValidateConversationsUseCase(conversationsRepository) }
    private val getLastMessageUseCase by lazy { GetLastMessageUseCase(messagesRepository) }
    private val getChatIdentifierUseCase by lazy { GetChatIdentifierUseCase(conversationsRepository) }
    private val updateChatTimestampUseCase by lazy { UpdateChatTimestampUseCase(conversationsRepository) }
    private val preferenceRepository by lazy { PreferenceRepository.getInstance(MobilistenInitProvider.getApplication()!!) }
    private val setSessionIdUseCase by lazy { SetSessionIdUseCase(preferenceRepository) }
    private val getSessionIdUseCase by lazy { GetSessionIdUseCase(preferenceRepository) }
    /**
     * Maps an acknowledgement key, or a reopened chat's conversation id, to the caller's callback;
     * updateChatStatusSuspend answers an entry and removes it.
     */
    private val callbackMap by lazy { ConcurrentHashMap<String, ChatCallback>() }
    /**
     * Ids of starts in progress, checked by isChatAlreadyInitiating to refuse a second start for
     * the same id; entries leave through removePendingChat or when openChat swaps in a
     * conversation id.
     */
    private val pendingChatIds by lazy { CopyOnWriteArrayList<String>() }
    /**
     * Set only for a start with no chat id, so while it is non-null every other id-less start is
     * refused with CHAT_INITIATION_IN_PROGRESS.
     */
    @Volatile
    private var pendingAcknowledgementId: String? = null
    /**
     * Written by setChatWidgetActive and read by isChatWidgetActive; nothing else in this object
     * reads it.
     */
    private var chatWidgetActive: Boolean = false

    /**
     * Blocks the calling thread until the last-message lookup returns, then sets each chat's last
     * message from the entry whose chatId equals its chid; chats with no match, or every chat when
     * the lookup yields no data, come back unchanged. The returned list holds the same chat
     * objects, changed in place.
     */
    @JvmStatic
    fun attachLastMessages(chats: List<SalesIQChat>): List<SalesIQChat> {
        return runBlocking {
            val lastMessages: List<Message>? = getLastMessageUseCase.invoke().data
            chats.map { chat ->
                lastMessages
                    ?.find { it.chatId == chat.chid }
                    ?.let { chat.setLastMessage(it) }

                chat
            }
        }
    }

    @JvmStatic
    fun getChatIdentifier(chatId: String): Long {
        // The use case's data may be null; orZero supplies the fallback value returned in that
        // case.
        return getChatIdentifierUseCase.invoke(chatId).data.orZero()
    }

    @JvmStatic
    fun getLatestSessionId(): Long? {
        return getSessionIdUseCase.invoke().data
    }

    @JvmStatic
    fun syncConversation(chatId: String, conversationId: String) {
        getCoroutineScope().launch {
            joinConversationUseCase.invoke(chatId, conversationId)
        }
    }

    @JvmStatic
    fun refreshChatStatus(chatId: String) {
        getCoroutineScope().launch {
            refreshChatStatusUseCase.invoke(chatId)
            // The broadcast is sent on the main thread only after the refresh use case returns, so
            // receivers reload state that is already updated.
            withContext(Dispatchers.Main) {
                sendRefreshBroadcast(chatId)
            }
        }
    }

    /**
     * Broadcasts a "refreshchat" message on the local broadcast manager with whichever ids are
     * given; only chatId is passed by the one caller here.
     */
    private fun sendRefreshBroadcast(
        chatId: String? = null,
        conversationId: String? = null,
        startWaitingTimer: Boolean = false
    ) {
        // Returns without broadcasting when both ids are null.
        chatId ?: conversationId ?: return
        LocalBroadcastManager.getInstance(MobilistenInitProvider.getApplication()!!).sendBroadcast(
            Intent("receivelivechat").apply {
                putExtra("message", "refreshchat")
                chatId?.let { putExtra("chid", it) }
                conversationId?.let { putExtra("conversation_id", it) }
                if (startWaitingTimer) putExtra("StartWaitingTimer", true)
            }
        )
    }

    @JvmStatic
    fun updateSessionId(id: Long?) {
        setSessionIdUseCase.invoke(id)
    }

    @JvmStatic
    fun updateChatTimestamp(chatId: String, time: Long) {
        updateChatTimestampUseCase.invoke(chatId, time)
    }

    @JvmStatic
    fun parseChatIdSuffix(chatId: String?): String? {
        return chatId?.split("_")?.lastOrNull()?.removePrefix("b")
    }

    @JvmStatic
    fun validateConversations(availableIds: List<String>) {
        getCoroutineScope().launch {
            val result = validateConversationsUseCase.invoke(availableIds)
            // The deletion-check broadcast goes out only when the use case succeeds and its data
            // is true.
            if (result.isSuccess && result.data as Boolean) {
                LocalBroadcastManager.getInstance(MobilistenInitProvider.getApplication()!!).sendBroadcast(
                    Intent("receivelivechat").apply {
                        putExtra(
                            "message",
                            "validate_conversation_for_deletion"
                        )
                    }
                )
            }
        }
    }

    @JvmStatic
    fun resetChatSession() {
        resetChatSessionUseCase.invoke()
    }

    /**
     * Clears both trackers for one id, so a later start with that id or with no id is no longer
     * refused.
     */
    fun removePendingChat(chatId: String) {
        if (pendingChatIds.contains(chatId)) {
            pendingChatIds.remove(chatId)
        }
        if (pendingAcknowledgementId == chatId) {
            pendingAcknowledgementId = null
        }
    }

    @JvmStatic
    fun getChatStatus(chatId: String, callback: ChatCallback) {
        getCoroutineScope().launch {
            val chat = LiveChatUtil.getChatWithAnyId(chatId)
            val visitorChat = chat?.let { LiveChatUtil.getVisitorChatObject(it) }
            withContext(Dispatchers.Main) {
                if (chat != null) {
                    callback.onComplete(ChatResult.success(visitorChat))
                } else {
                    callback.onComplete(ChatResult.failure(ChatError.CHAT_NOT_FOUND))
                }
            }
        }
    }

    fun canEndChat(): Boolean {
        // Reads the component state with true passed as the default; if the settings return no
        // data, orFalse turns it into false. The other can... checks and
        // isChatQueuePositionEnabled follow the same pattern.
        return getChatSettings().getState(ChatComponent.ChatComponentEndChat, true).data.orFalse()
    }

    fun canEndChatWhenInQueue(): Boolean {
        return getChatSettings().getState(ChatComponent.ChatComponentEndChatWhenInQueue, true).data.orFalse()
    }

    fun canEndChatWithAgent(): Boolean {
        return getChatSettings().getState(ChatComponent.ChatComponentEndChatWithAgent, true).data.orFalse()
    }

    fun canEndChatWithBot(): Boolean {
        return getChatSettings().getState(ChatComponent.ChatComponentEndChatWithBot, true).data.orFalse()
    }

    fun canReopenChat(): Boolean {
        return getChatSettings().getState(ChatComponent.ChatComponentReopenChat, true).data.orFalse()
    }

    @JvmStatic
    fun isChatQueuePositionEnabled(): Boolean {
        return getChatSettings().getState(ChatComponent.ChatComponentQueuePosition, true).data.orFalse()
    }

    @JvmStatic
    fun startChat(
        question: String,
        chatId: String?,
        department: String?,
        callback: ChatCallback?
    ) {
        // With chatId "c1" the acknowledgement id is "c1"; with null it is a fresh random UUID
        // that becomes the chat's temporary key.
        val acknowledgementId = chatId ?: UUID.randomUUID().toString()
        // The activity is captured here, on the caller's thread, before the coroutine starts, and
        // that same activity is used to launch the chat screen later.
        val activity: Activity? = ApplicationManager.getCurrentActivity()
        // The duplicate check runs before this call registers its own id, so it sees only earlier
        // starts.
        if (isChatAlreadyInitiating(chatId, callback)) return
        if (chatId == null) pendingAcknowledgementId = acknowledgementId
        pendingChatIds.add(acknowledgementId)
        getCoroutineScope().launch {
            // Setup is prepared before the checks run; the triggered start below does not do this
            // step.
            ChatSetup.prepare()
            if (activity != null) {
                // startChatInternal repeats its own activity and availability checks, then answers
                // through this callback, which decides whether to open the screen.
                startChatInternal(chatId, false, false, ChatCallback { result ->
                    onStartChatChecked(chatId, acknowledgementId, callback, activity, question, department, result)
                })
            } else {
                reportStartResult(callback, acknowledgementId, ChatError.NO_ACTIVITY)
            }
        }
    }

    @JvmStatic
    fun startTriggeredChat(
        chatId: String?,
        department: String?,
        callback: ChatCallback?
    ) {
        val acknowledgementId = chatId ?: UUID.randomUUID().toString()
        val activity: Activity? = ApplicationManager.getCurrentActivity()
        if (isChatAlreadyInitiating(chatId, callback)) return
        if (chatId == null) pendingAcknowledgementId = acknowledgementId
        pendingChatIds.add(acknowledgementId)
        getCoroutineScope().launch {
            // The trigger timeout runs in the app's scope: this coroutine has finished by the time
            // the checks answer, and a child launched in it then would be cancelled at once.
            val scope = getCoroutineScope()
            if (activity != null) {
                startChatInternal(chatId, false, true, ChatCallback { result ->
                    onTriggeredChatChecked(chatId, callback, department, scope, activity, acknowledgementId, result)
                })
            } else {
                reportStartResult(callback, acknowledgementId, ChatError.NO_ACTIVITY)
            }
        }
    }

    /**
     * Fails the caller synchronously on the current thread and releases the start's pending
     * entries so the id can be used again.
     */
    private fun reportStartResult(
        callback: ChatCallback?,
        acknowledgementId: String,
        error: ChatError
    ) {
        callback?.onComplete(ChatResult.failure(error))
        removePendingChat(acknowledgementId)
    }

    /**
     * Returns true and answers CHAT_INITIATION_IN_PROGRESS in three cases: an id-less start is
     * pending and this call has no id; an id-less start is pending and chatId is already pending;
     * or no id-less start is pending and chatId is already pending. For example, with no id-less
     * start pending, chatId null always returns false. Only the last two cases write the log line.
     */
    private fun isChatAlreadyInitiating(
        chatId: String?,
        callback: ChatCallback?
    ): Boolean {
        if (pendingAcknowledgementId != null) {
            if (chatId == null) {
                // A chat without an id is already being started
                callback?.onComplete(ChatResult.failure(ChatError.CHAT_INITIATION_IN_PROGRESS))
                return true
            }
            if (!pendingChatIds.contains(chatId)) return false
        } else {
            if (chatId == null || !pendingChatIds.contains(chatId)) return false
        }

        LiveChatUtil.log("StartChatTest, A chat is already being initiated. Please wait for the current chat to be initiated.")
        callback?.onComplete(ChatResult.failure(ChatError.CHAT_INITIATION_IN_PROGRESS))

        return true
    }

    /**
     * Turns the outcome of startChatInternal into an action: open the screen, reopen a closed
     * chat, or report a failure.
     */
    private fun onStartChatChecked(
        chatId: String?,
        acknowledgementId: String,
        callback: ChatCallback?,
        activity: Activity,
        question: String,
        department: String?,
        result: ChatResult
    ) {
        // Stays null except when an existing chat is found for chatId; it then becomes the
        // screen's chid.
        var existingChatId: String? = null
        if (result.isSuccess) {
            // Readiness is checked again here, because the checks can finish later than they
            // began, for example after the form configuration fetch.
            if (ChatSettings.isReady()) {
                openChat(acknowledgementId, callback, activity, question, department, existingChatId)
            } else {
                reportStartResult(callback, acknowledgementId, ChatError.SDK_NOT_READY)
                MobilistenUtil.showMessage(SdkMessage.NOT_READY)
            }
            return
        }
        // A chat that already exists can only be reopened when it is closed; an open or missing
        // one falls through and is reported as CHAT_ALREADY_EXISTS by the final branch.
        if (result.error == ChatError.CHAT_ALREADY_EXISTS) {
            val existingChat = LiveChatUtil.getChatWithAnyId(chatId)
            var isClosed = false
            if (existingChat != null) {
                existingChatId = existingChat.chid
                // Status 3 and 4 mark a chat that is no longer open
                isClosed = existingChat.status == 4 || existingChat.status == 3
            }
            if (isClosed) {
                // In single-chat mode, any other open chat blocks the reopen.
                if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.getAllOpenChatIds().isNotEmpty()) {
                    reportStartResult(callback, acknowledgementId, ChatError.OPEN_CHAT_EXISTS)
                    return
                }
                if (LiveChatUtil.isReopenEnabled()) {
                    openChat(acknowledgementId, callback, activity, question, department, existingChatId, true, existingChat)
                    return
                }
                reportStartResult(callback, acknowledgementId, ChatError.REOPEN_DISABLED)
                return
            }
        }
        // FORM_REQUIRED is still a way into the chat: the caller is first told FORM_REQUIRED and
        // its pending entries are released, then the screen opens so the form can be filled, and
        // openChat also stores the callback for a later answer.
        if (result.error == ChatError.FORM_REQUIRED) {
            reportStartResult(callback, acknowledgementId, ChatError.FORM_REQUIRED)
            openChat(acknowledgementId, callback, activity, question, department, existingChatId)
        } else {
            // A failed result is expected to carry an error, and the !! depends on that.
            reportStartResult(callback, acknowledgementId, result.error!!)
        }
    }

    /**
     * Registers the callback under the key the chat screen will report back with, then opens
     * ChatActivity with the start details.
     */
    private fun openChat(
        acknowledgementId: String,
        callback: ChatCallback?,
        activity: Activity,
        question: String,
        department: String?,
        existingChatId: String?,
        shouldReopen: Boolean = false,
        chat: SalesIQChat? = null
    ) {
        // When reopening, the pending tracker and the callback both move to the chat's
        // conversation id, because that is the acknowledgement_key the screen receives.
        if (chat != null) {
            // A reopened chat is tracked by its conversation id instead of the acknowledgement id
            if (pendingChatIds.contains(acknowledgementId)) {
                pendingChatIds.remove(acknowledgementId)
            }
            pendingChatIds.add(chat.convID)
            if (callback != null) {
                callbackMap[chat.convID] = callback
            }
        } else if (callback != null) {
            callbackMap[acknowledgementId] = callback
        }
        val intent = Intent(activity, ChatActivity::class.java)
        if (shouldReopen) {
            intent.putExtra("should_reopen_chat", true)
        }
        intent.putExtra("is_from_start_chat", true)
        intent.putExtra("question", question)
        if (department != null) {
            // The department name is resolved to an id through DepartmentUtil; the name itself is
            // always sent as well, even when it is null.
            intent.putExtra("department_id", DepartmentUtil.getDepartmentId(department))
        }
        intent.putExtra("department_name", department)
        if (chat != null) {
            intent.putExtra("acknowledgement_key", chat.convID)
            // The chat id is preferred, with the conversation id as the fallback when chid is
            // null.
            intent.putExtra("chid", chat.chid ?: chat.convID)
        } else {
            intent.putExtra("acknowledgement_key", acknowledgementId)
            // A new chat uses the acknowledgement id as its chid until a real one exists; an
            // existing chat keeps its own id.
            intent.putExtra("chid", existingChatId ?: acknowledgementId)
        }
        intent.putExtra("mode", "SINGLETASK")
        // The flag is set because the screen is started through an activity reference that was
        // captured earlier, and it replaces any flags set before.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    private fun onTriggeredChatChecked(
        chatId: String?,
        callback: ChatCallback?,
        department: String?,
        scope: CoroutineScope,
        activity: Activity,
        acknowledgementId: String,
        result: ChatResult
    ) {
        // Unlike a plain start, FORM_REQUIRED is not reported here; it is passed on, and the
        // triggered screen opens as it does on success.
        if (result.isSuccess) {
            openTriggeredChat(chatId, callback, department, scope, activity, acknowledgementId, null)
        } else if (result.error == ChatError.FORM_REQUIRED) {
            openTriggeredChat(chatId, callback, department, scope, activity, acknowledgementId, ChatError.FORM_REQUIRED)
        } else {
            reportStartResult(callback, acknowledgementId, result.error!!)
        }
    }

    /**
     * Registers the start as a waiting chat for the "widget_interaction" bot and opens the
     * triggered chat screen. Only one acknowledgement key owns the trigger request at a time.
     */
    private fun openTriggeredChat(
        chatId: String?,
        callback: ChatCallback?,
        department: String?,
        scope: CoroutineScope,
        activity: Activity,
        acknowledgementId: String,
        error: ChatError?
    ) {
        var initiateTriggerApi = false
        if (ChatSettings.isReady()) {
            val bot = UTSUtil.getBot("widget_interaction", null)
            if (bot != null) {
                // An explicit chatId wins; otherwise the generated acknowledgement id is the key
                // for the callback, the waiting chat and the screen.
                val acknowledgementKey = chatId ?: acknowledgementId
                if (callback != null) {
                    callbackMap[acknowledgementKey] = callback
                }
                WaitingChatStore.addWaitingChat(
                    acknowledgementKey,
                    WaitingChatDetails(bot.id, bot.name, false, acknowledgementKey, department)
                )
                // If a trigger was already requested for a different key, the screen is asked to
                // start the trigger call itself; otherwise this key takes over the trigger, and
                // the open action is sent to the tracking service.
                if (UTSUtil.hasTriggerBeenRequested() && WaitingChatStore.getTriggeredAcknowledgementKey() != acknowledgementKey) {
                    initiateTriggerApi = true
                } else {
                    WaitingChatStore.setTriggeredAcknowledgementKey(acknowledgementKey)
                    UTSUtil.sendSDKOpenActionToUTS()
                    // Fail the start if the trigger is not answered within 10 seconds
                    scope.launch {
                        delay(10000L)
                        // After 10000 ms the callback gets TRIGGER_TIMEOUT if it is still
                        // registered; if a reply has already reached it through
                        // updateChatStatusSuspend, its entry is gone and nothing is delivered. The
                        // triggered key is cleared either way.
                        updateChatStatusSuspend(acknowledgementKey, ChatResult.failure(ChatError.TRIGGER_TIMEOUT))
                        WaitingChatStore.setTriggeredAcknowledgementKey(null)
                    }
                }
                val intent = Intent(activity, ChatActivity::class.java)
                intent.putExtra("is_from_start_chat", true)
                intent.putExtra("is_triggered_chat", true)
                intent.putExtra("initiate_trigger_api", initiateTriggerApi)
                intent.putExtra("acknowledgement_key", acknowledgementKey)
                intent.putExtra("department_name", department)
                // The acknowledgement key doubles as the chid until the chat gets a real id.
                intent.putExtra("chid", acknowledgementKey)
                intent.putExtra("mode", "SINGLETASK")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
                if (error != null && error != ChatError.FORM_REQUIRED) {
                    getCoroutineScope().launch {
                        updateChatStatusSuspend(acknowledgementKey, ChatResult.failure(error))
                    }
                }
            } else {
                // With no widget_interaction bot, the start fails before the screen opens.
                reportStartResult(callback, acknowledgementId, ChatError.BOT_NOT_FOUND)
            }
        } else {
            reportStartResult(callback, acknowledgementId, ChatError.SDK_NOT_READY)
            MobilistenUtil.showMessage(SdkMessage.NOT_READY)
        }
    }

    /**
     * Returns as soon as its own coroutine is launched; the outcome arrives only through the
     * callback. The checks run in order (activity, availability, existing chat, form
     * configuration, conditions), and the first failure stops the rest. Failures are delivered on
     * the main thread, while success is called on the coroutine's own thread.
     */
    @JvmStatic
    suspend fun startChatInternal(
        chatId: String?,
        isBotChat: Boolean = false,
        isTriggered: Boolean = false,
        callback: ChatCallback? = null
    ) {
        val activity: Activity? = ApplicationManager.getCurrentActivity()
        getCoroutineScope().launch {
            if (activity == null) {
                notifyFailure(callback, ChatError.NO_ACTIVITY)
                return@launch
            }
            val availabilityError = getChatAvailability()
            if (availabilityError != null) {
                notifyFailure(callback, availabilityError)
                return@launch
            }
            // Any stored chat matching chatId ends the checks with CHAT_ALREADY_EXISTS; callers
            // then decide whether to reopen it.
            val existingChat = withContext(Dispatchers.IO) { LiveChatUtil.getChatWithAnyId(chatId) }
            if (existingChat != null) {
                notifyFailure(callback, ChatError.CHAT_ALREADY_EXISTS)
            } else {
                // The mode is read once, before any form fetch, and the same value is passed to
                // the checks even if they run after the fetch returns.
                val multipleChatsDisabled = LiveChatUtil.isMultipleChatsDisabled()
                if (ChatConfigUtil.getFormConfig() == null && !ChatConfigUtil.isFormConfigFetched()) {
                    // The form configuration is needed for the checks, fetch it first
                    LiveChatUtil.syncFormConfiguration {
                        // The fetch answers through a plain callback, so a new coroutine is needed
                        // to call the suspending checks.
                        getCoroutineScope().launch {
                            checkChatConditions(isBotChat, multipleChatsDisabled, isTriggered, callback)
                        }
                    }
                } else {
                    checkChatConditions(isBotChat, multipleChatsDisabled, isTriggered, callback)
                }
            }
        }
    }

    /**
     * For a non-bot start with a form configured and enabled, every path ends in a failure;
     * FORM_REQUIRED tells the caller to open the screen with the form. Example: in single-chat
     * mode with no open chats, a "conversation" type form and a form context already started, the
     * result is FORM_CONVERSATION_STARTED.
     */
    private suspend fun checkChatConditions(
        isBotChat: Boolean,
        multipleChatsDisabled: Boolean,
        isTriggered: Boolean,
        callback: ChatCallback?
    ) {
        if (!isBotChat && ChatConfigUtil.getFormConfig() != null && LiveChatUtil.isFormEnabled()) {
            val openChatIds = withContext(Dispatchers.IO) { LiveChatUtil.getAllOpenChatIds() }
            if (multipleChatsDisabled) {
                if (openChatIds.isNotEmpty()) {
                    notifyFailure(callback, ChatError.OPEN_CHAT_EXISTS)
                } else if ("conversation" == ChatConfigUtil.getFormConfig()?.type
                    && LiveChatUtil.isFormContextStarted()
                ) {
                    notifyFailure(callback, ChatError.FORM_CONVERSATION_STARTED)
                } else {
                    notifyFailure(callback, ChatError.FORM_REQUIRED)
                }
            } else {
                // In multi-chat mode, a conversation form already in progress blocks the start
                // only when some chat is open.
                if (openChatIds.isNotEmpty() && LiveChatUtil.isFormContextStarted()
                    && "conversation" == ChatConfigUtil.getFormConfig()?.type
                ) {
                    notifyFailure(callback, ChatError.FORM_CONVERSATION_STARTED)
                } else {
                    notifyFailure(callback, ChatError.FORM_REQUIRED)
                }
            }
            return
        }
        // Bot starts and single-chat mode refuse to start while any chat is connected or open.
        if (multipleChatsDisabled || isBotChat) {
            val connectedChatIds = withContext(Dispatchers.IO) { LiveChatUtil.getConnectedChatIds() }
            val openChatIds = withContext(Dispatchers.IO) { LiveChatUtil.getAllOpenChatIds() }
            if (connectedChatIds.isNotEmpty() || openChatIds.isNotEmpty()) {
                notifyFailure(callback, ChatError.OPEN_CHAT_EXISTS)
                return
            }
        }
        // A plain start needs no bot; triggered and bot starts succeed only if a
        // "widget_interaction" bot exists.
        if (!isTriggered && !isBotChat) {
            callback?.onComplete(ChatResult.success(true))
            return
        }
        if (UTSUtil.getBot("widget_interaction", null) != null) {
            callback?.onComplete(ChatResult.success(true))
            return
        }
        notifyFailure(callback, ChatError.BOT_NOT_FOUND)
    }

    /**
     * Moves to the main thread so every failure reaches the callback there.
     */
    private suspend fun notifyFailure(callback: ChatCallback?, error: ChatError) {
        withContext(Dispatchers.Main) {
            callback?.onComplete(ChatResult.failure(error))
        }
    }

    /**
     * Releases the pending entries first, then answers the callback once on the main thread and
     * drops it, so a later call for the same key reaches no callback.
     */
    suspend fun updateChatStatusSuspend(
        chatId: String,
        newStatus: ChatResult
    ) {
        removePendingChat(chatId)
        withContext(Dispatchers.Main) {
            callbackMap[chatId]?.onComplete(newStatus)
            callbackMap.remove(chatId)
        }
    }

    @JvmStatic
    fun setChatWidgetActive(active: Boolean) {
        chatWidgetActive = active
    }

    @JvmStatic
    fun isChatWidgetActive(): Boolean {
        return chatWidgetActive
    }

    /**
     * The component states used by the can... checks come from the stored preferences.
     */
    private fun getChatSettings(): ChatComponentSettings {
        return MobilistenUtil.Preferences.getChatComponentSettings()
    }

    /**
     * The checks run in a fixed order and the first one that fails decides the error. Example: the
     * SDK is ready, chat is blocked and embedding is not allowed, so the result is CHAT_BLOCKED.
     * null means chat is available.
     */
    private fun getChatAvailability(): ChatError? {
        return if (!ChatSettings.isReady()) {
            ChatError.SDK_NOT_READY
        } else if (ChatRestrictions.isBlocked()) {
            ChatError.CHAT_BLOCKED
        } else if (!LiveChatUtil.isEmbedAllowed()) {
            ChatError.EMBED_NOT_ALLOWED
        } else if (MobilistenUtil.isChatHidden() || !ChatConfigUtil.hasConfiguration()) {
            ChatError.CHAT_UNAVAILABLE
        } else if (LiveChatUtil.isHideOutsideBusinessHours()
            && !LiveChatUtil.getEmbedStatus()
        ) {
            ChatError.OUTSIDE_BUSINESS_HOURS
        } else if (!LiveChatUtil.isAppEnabled()) {
            ChatError.APP_DISABLED
        } else if (LiveChatUtil.isHideWhenOffline()) {
            ChatError.HIDDEN_WHEN_OFFLINE
        } else if (!LiveChatUtil.isChatEnabled()) {
            ChatError.CHAT_DISABLED
        } else if (!LiveChatUtil.enableChatInOfflineMode()) {
            ChatError.OFFLINE_CHAT_DISABLED
        } else {
            null
        }
    }

    /**
     * Every launch in this object goes through the app-wide scope from AppScopes, so the work is
     * not bound to any activity.
     */
    private fun getCoroutineScope(): CoroutineScope {
        return AppScopes.getCoroutineScope()
    }
}
