/*
 * Prepares, for each test, what a chat screen needs, and opens the screen on a conversation.
 * before() sets up the init provider and the file provider, starts the ChatServer, points
 * ApiConfig at it and stores an app id; after() stops the server. Tests then call open() to create
 * the conversation on the server and load it, await() to poll for a state, and the row helpers to
 * read what the list shows.
 */
package chat.ui

import android.app.Application
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import chatserver.ChatServer
import chatserver.post
import com.beltatix.R
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import conversations.ConversationsRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import storage.PreferenceRepository
import viewholder.ChatViewHolder

/** A chat screen on a conversation of the chat server replacement, for the chat screen's tests. */
class ChatScreenRule : ExternalResource() {
    val server = ChatServer()

    override fun before() {
        // The init provider is set up first because [application] reads the Application from
        // MobilistenInitProvider.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        // The manifest's file provider, with its grant and paths.
        val info = ProviderInfo().apply {
            // This authority and the R.xml.chat_attach_paths metadata give FileProvider the paths
            // it needs to turn chat files into content uris, such as the camera's output uri.
            authority = "com.beltatix.chatfiles"
            grantUriPermissions = true
            packageName = application.packageName
            applicationInfo = application.applicationInfo
            metaData = Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.chat_attach_paths) }
        }
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
        server.start()
        // Every API call made after this line goes to the server started just above.
        ApiConfig.setBaseUrl(server.url)
        PreferenceRepository.getInstance().putString("app_id", "app1")
    }

    override fun after() = server.stop()

    /**
     * Throws until before() has run the init provider.
     */
    val application: Application get() = MobilistenInitProvider.getApplication()!!

    /** Opens the chat screen on a new conversation [chatId], once [before] has put what it holds on the server. */
    fun open(chatId: String, before: () -> Unit = {}): ChatActivity {
        // The conversation is created on the server before the screen starts. It is also refreshed
        // into ConversationsRepository, so the screen finds it on its first load.
        post("/visitor/v2/app/conversations", JSONObject().put("acknowledgement_key", chatId))
        before()
        runBlocking { ConversationsRepository.getInstance().refresh(chatId) }
        val intent = Intent().putExtra("chid", chatId).putExtra("acknowledgement_key", chatId)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /**
     * Delegates to chatserver.await with 15 as its limit. [what] names the condition in a failure.
     */
    fun await(what: String, condition: () -> Boolean) = chatserver.await(what, 15, condition)

    fun post(path: String, body: JSONObject): JSONObject = server.post(path, body)

    /** Every row the chat screen shows, laid out on a tall screen. */
    fun holders(screen: ChatActivity): List<RecyclerView.ViewHolder> {
        val list = screen.findViewById<RecyclerView>(R.id.chat_screen_list)
        // An exact measure and layout of 1080 by 20000 pixels lets the RecyclerView create holders
        // for many rows at once. Without a layout, the list has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
    }

    fun rows(screen: ChatActivity): List<ChatViewHolder> = holders(screen).filterIsInstance<ChatViewHolder>()

    /** The row of the message showing [text], as "text | state". */
    fun row(screen: ChatActivity, text: String) =
        rows(screen).map { it.messageText.text.toString() + " | " + it.statusText.text }.firstOrNull { it.startsWith("$text |") }
}
