/*
 * Binds card, rating and knowledge rows directly into views inflated through RowTestSupport and
 * checks what their taps do. A client action works in three steps: a test registers an action name
 * and sets a handler, the card's action row calls that handler, and the row shows its answer. When
 * no answer comes, the row shows a timeout taken from ChatSettings. ClientActions keeps
 * registrations and the handler beyond a single test, so tearDown clears them after each one.
 */
package chat.ui2

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.Message.Meta.DisplayCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import settings.ChatSettings
import java.time.Duration

/** The card rows: their image and link open what they show or run the card's client action; the rating and knowledge rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardRowsTest : RowTestSupport() {
    @Before
    fun setUp() = openScreen()

    @After
    fun tearDown() = ZohoLiveChat.ClientActions.clear()

    /**
     * Measures at an exact width of 1080 px with an unbounded height, so the nested actions list
     * lays out its children and getChildAt can reach them.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    private fun actionRow(row: View, index: Int): View {
        layOut(row)
        // Lays the row out again on each call, so the child at [index] exists and reflects any
        // change since the last lookup.
        return row.findViewById<RecyclerView>(R.id.actionsRecycler).getChildAt(index)
    }

    /**
     * Every card shares id m2, its text and its image. Only the actions vary.
     */
    private fun imageCard(vararg actions: DisplayCard.Action) = Message("chat1", "m2", content = "Our new store", sender = "bot",
        meta = Message.Meta(displayCard = DisplayCard(type = Message.MessageType.WidgetImage, image = "http://127.0.0.1:9/store.png", actions = arrayListOf(*actions))))

    @Test
    fun imageCardOpensItsImageAndLinkAndRunsItsClientAction() {
        // Only registered names are shown. notRegistered is left out, so the adapter holds two
        // actions.
        ZohoLiveChat.ClientActions.register("trackOrder")
        val asked = mutableListOf<String>()
        ZohoLiveChat.ClientActions.setActionHandler { action, answer -> asked += action.name + "/" + action.clientActionName; answer.onSuccess("Order on its way") }
        val row = inflate(R.layout.chat_row_card)
        MediaCardViewHolder(row, container, listener).bind(chat, imageCard(
            DisplayCard.Action(type = "url", label = "Visit", link = "https://example.com/store"),
            DisplayCard.Action(type = "client_action", label = "Track", name = "track", clientActionName = "trackOrder"),
            DisplayCard.Action(type = "client_action", label = "Unknown", name = "x", clientActionName = "notRegistered")))
        // A tap on the image goes to the listener as image:m2, not to any action.
        row.view<View>(R.id.cardImage).performClick()
        assertEquals(listOf("image:m2"), actions)
        assertEquals(2, row.view<RecyclerView>(R.id.actionsRecycler).adapter!!.itemCount)
        actionRow(row, 0).performClick()
        // The url action opens its link with ACTION_VIEW, started from the application.
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/store", opened.dataString)
        actionRow(row, 1).performClick()
        // The handler receives the action's name and client action name. The text passed to
        // onSuccess replaces the label, shown in green.
        assertEquals(listOf("track/trackOrder"), asked)
        val label = actionRow(row, 1).view<TextView>(R.id.actionLabel)
        assertEquals("Order on its way", label.text.toString())
        assertEquals(Color.GREEN, label.currentTextColor)
    }

    @Test
    fun clientActionWithNoAnswerTimesOutAfterTheStoredTimeout() {
        // commit() stores the 5000 ms timeout synchronously, before the action runs. Six seconds
        // of looper time passes that limit with the handler never answering, which gives a red
        // Timeout label.
        ChatSettings.getPreferences().edit().putLong("timeout", 5000L).commit()
        ZohoLiveChat.ClientActions.register("trackOrder")
        ZohoLiveChat.ClientActions.setActionHandler { _, _ -> }
        val row = inflate(R.layout.chat_row_card)
        MediaCardViewHolder(row, container, listener).bind(chat, imageCard(
            DisplayCard.Action(type = "client_action", label = "Track", name = "track", clientActionName = "trackOrder")))
        actionRow(row, 0).performClick()
        // Until an answer or the timeout arrives, the row shows its progress.
        assertEquals(View.VISIBLE, actionRow(row, 0).view<View>(R.id.actionProgress).visibility)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val label = actionRow(row, 0).view<TextView>(R.id.actionLabel)
        assertEquals("Timeout", label.text.toString())
        assertEquals(Color.RED, label.currentTextColor)
    }

    @Test
    fun ratingRowShowsTheReplyAndOpensTheFeedbackDialog() {
        val row = inflate(R.layout.chat_row_rating)
        // An expired feedback card with no rating still shows the prompt text and opens a rating
        // dialog with three items.
        RatingViewHolder(row, container).bind(chat, Message("chat1", "m3", sender = "bot", attachment = Message.Attachment(isFeedbackCardExpired = true)))
        assertEquals("Thank you for chatting with us. Rate this chat", row.view<TextView>(R.id.chatMessageText).text.toString())
        row.view<View>(R.id.rating_text).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(3, dialog.listView.adapter.count)

        val rated = inflate(R.layout.chat_row_rating)
        // With rating 3, the row shows its icon and hides the rate prompt.
        RatingViewHolder(rated, container).bind(chat, Message("chat1", "m4", sender = "bot", attachment = Message.Attachment(rating = 3)))
        assertEquals(View.VISIBLE, rated.view<View>(R.id.chatIcon).visibility)
        assertEquals(View.GONE, rated.view<View>(R.id.rating_text).visibility)
    }

    @Test
    fun knowledgeRowShowsTheArticleAndItsViewsAndOpensIt() {
        val opened = mutableListOf<String?>()
        val row = inflate(R.layout.chat_row_knowledge)
        val holder = KnowledgeResourceHolder(row) { opened += it.id }
        // The title's HTML entity is decoded for display, and a count of 12 reads as 12 views.
        holder.bindResource(SalesIQResource.Data("a1", "Returns &amp; refunds", SalesIQResource.Stats(12)), 0)
        assertEquals("Returns & refunds", row.view<TextView>(R.id.knowledgeTitle).text.toString())
        assertEquals("12 views", row.view<TextView>(R.id.knowledgeStats).text.toString())
        // bindStats updates only the stats line, and a count of 1 takes the singular.
        holder.bindStats(SalesIQResource.Data("a1", "x", SalesIQResource.Stats(1)))
        assertEquals("1 view", row.view<TextView>(R.id.knowledgeStats).text.toString())
        // A tap on the whole row passes the resource to the callback, recorded here by its id.
        row.performClick()
        assertEquals(listOf<String?>("a1"), opened)
    }
}
