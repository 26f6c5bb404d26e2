/*
 * Gives row tests a real chat activity to inflate rows into, and records what the rows do. Call
 * openScreen first: it sets up the init provider and the activity, then replaces the content with
 * the ConstraintLayout that inflate and attach add views to. Until then, the lateinit fields are
 * unset. Rows report through sender and listener, which append to sent and actions. The idle
 * helper drains the main looper so that posted work has run before a test reads those lists.
 */
package chat.ui2

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.async.ChatAdapter
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import listeners.MessageActionListener
import listeners.MessageSender
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The chat screen the rows are shown in, an open chat, and what the rows send and ask for. */
open class RowTestSupport {
    /**
     * One call to sender, with its four arguments kept as given, nulls included, so a test can
     * compare whole calls with equals.
     */
    data class Sent(val text: String?, val type: Message.MessageType?, val value: String?, val id: String?)

    val sent = mutableListOf<Sent>()
    val sender = MessageSender { text, type, value, id -> sent += Sent(text, type, value, id) }
    val actions = mutableListOf<String>()
    /**
     * Each callback appends a tag and the message id, plus the position for the two-argument image
     * click (for example "image:m1:2"), so order and arguments can be asserted; onOpenFile keeps
     * only the file's name.
     */
    val listener = object : MessageActionListener {
        override fun onImageClick(message: Message) { actions += "image:" + message.id }
        override fun onImageClick(message: Message, position: Int) { actions += "image:" + message.id + ":" + position }
        override fun onOpenFile(file: File) { actions += "open:" + file.name }
        override fun onRetry(message: Message) { actions += "retry:" + message.id }
    }
    val chat = SalesIQChat("chat1", "conv1", visitorid = "visitor1", status = 2)
    lateinit var activity: ChatActivity
    lateinit var container: ConstraintLayout

    fun openScreen() {
        // The provider is set up before the activity is built, the same order in which the
        // platform creates content providers ahead of activities.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        container = ConstraintLayout(activity)
        // Replaces the activity's own layout, so rows live in a bare ConstraintLayout inside a
        // FrameLayout rather than among the screen's views.
        activity.setContentView(FrameLayout(activity).apply { addView(container) })
    }

    /**
     * Inflating with container as parent gives the view ConstraintLayout params; passing false and
     * adding it afterwards returns the row itself rather than the parent.
     */
    fun inflate(layout: Int): View = LayoutInflater.from(activity).inflate(layout, container, false).also { container.addView(it) }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Puts the row in a list, as the chat screen does, so that it has its position there. */
    fun <H : RecyclerView.ViewHolder> attach(holder: H): H {
        (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // The adapter has exactly one item and hands back the given holder, so the list lays it
        // out at position 0 without binding anything; the holder's view was detached first, since
        // a view that already has a parent cannot be added again.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holder
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 1
        }
        container.addView(list)
        // Measuring at exactly 1080 wide and at most 1920 tall, then laying out, is what makes the
        // list place the row; without this pass the holder would have no position in it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return holder
    }

    /** Binds [holder] to the chat's last message through the chat screen's adapter, as the list does with a row it reuses. */
    fun rebindToLast(screen: ChatActivity, holder: RecyclerView.ViewHolder) {
        val adapter = screen.findViewById<RecyclerView>(R.id.chat_screen_list).adapter as ChatAdapter
        // Binds the last position, so with five messages it binds position 4; the cast above fails
        // if the screen's list adapter is not a ChatAdapter.
        adapter.onBindViewHolder(holder, adapter.itemCount - 1)
    }

    /**
     * Typed lookup for tests, with the view type chosen at the call site, e.g.
     * row.view<TextView>(id).
     */
    fun <T : View> View.view(id: Int): T = findViewById(id)
}
