/*
 * Binds the element carousel, display card and image carousel row holders directly to hand-built
 * messages, then lays each row out at a fixed width so its nested RecyclerViews create child views
 * to click. Taps on a card image are recorded in the actions list of RowTestSupport. Taps on a
 * client action go through the addToCart handler set in setUp, which records the action's id and
 * name in asked and answers Added at once. setUp calls openScreen and then registers addToCart,
 * and tearDown clears the client actions so the handler does not carry into other tests.
 */
package chat.ui2

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.Message.Meta.DisplayCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The carousel and display cards: an image opens it, a client action runs through the app's handler and shows its answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CarouselRowsTest : RowTestSupport() {
    /**
     * Each entry is the action's id and name joined by a slash, so a card with no element gives
     * null/buy.
     */
    private val asked = mutableListOf<String>()

    @Before
    fun setUp() {
        openScreen()
        ZohoLiveChat.ClientActions.register("addToCart")
        // The handler answers synchronously, so after the tap and one layout pass the action row
        // already shows its answer.
        ZohoLiveChat.ClientActions.setActionHandler { action, answer -> asked += action.id + "/" + action.name; answer.onSuccess("Added") }
    }

    @After
    fun tearDown() = ZohoLiveChat.ClientActions.clear()

    private fun layOut(view: View) {
        // The width is exactly 1080 px and the height is unspecified, so the row takes the height
        // its content needs; without a measure and layout pass the inner RecyclerViews have no
        // children and getChildAt(0) returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    /**
     * clientActionName addToCart matches the action registered in setUp, which is what routes the
     * tap to that handler.
     */
    private fun buy() = arrayListOf(DisplayCard.Action(type = "client_action", label = "Buy", name = "buy", clientActionName = "addToCart"))

    private fun message(card: DisplayCard) = Message("chat1", "c1", content = "Our picks", sender = "bot", meta = Message.Meta(displayCard = card))

    @Test
    fun elementCarouselOpensAnElementImageAndRunsItsAction() {
        val row = inflate(R.layout.chat_row_display_cards)
        DisplayCardViewHolder(row, container, listener).bindMessage(chat, message(DisplayCard(elements = arrayListOf(
            DisplayCard.Element(id = "e1", image = "http://127.0.0.1:9/a.png", title = "Red shoe", subTitle = "Size 42", actions = buy())))))
        layOut(row)
        val element = row.view<RecyclerView>(R.id.chatRecycler).getChildAt(0)
        assertEquals("Red shoe", element.view<TextView>(R.id.elementTitle).text.toString())
        element.view<View>(R.id.cardImage).performClick()
        assertEquals(listOf("image:c1:0"), actions)
        // Another layout pass runs before the action tap, so the element's action list has
        // attached children to click.
        layOut(row)
        element.view<RecyclerView>(R.id.elementActionsRecycler).getChildAt(0).performClick()
        layOut(row)
        // e1 is the id of the element that owns the action, so the action carries that element's
        // id.
        assertEquals(listOf("e1/buy"), asked)
        val label = element.view<RecyclerView>(R.id.elementActionsRecycler).getChildAt(0).view<TextView>(R.id.actionLabel)
        assertEquals("Added", label.text.toString())
        // A successful answer colours the label green as well as replacing its text.
        assertEquals(Color.GREEN, label.currentTextColor)
    }

    @Test
    fun displayCardOpensItsImageAndRunsItsAction() {
        val row = inflate(R.layout.chat_row_display_card)
        DisplayCardHolder(row, container, listener).bindMessage(chat, message(DisplayCard(image = "http://127.0.0.1:9/a.png", actions = buy(),
            links = listOf(DisplayCard.Link(text = "Size guide", url = "https://example.com/sizes")))))
        layOut(row)
        assertEquals("Size guide", row.view<RecyclerView>(R.id.linksRecycler).getChildAt(0).view<TextView>(R.id.linkText).text.toString())
        row.view<View>(R.id.cardImage).performClick()
        // A single display card has no element position, so its entry has no index suffix, unlike
        // image:c1:0 above.
        assertEquals(listOf("image:c1"), actions)
        row.view<RecyclerView>(R.id.actionsRecycler).getChildAt(0).performClick()
        layOut(row)
        // This card has no elements, so the action's id is null and the entry reads null/buy.
        assertEquals(listOf("null/buy"), asked)
        assertEquals("Added", row.view<RecyclerView>(R.id.actionsRecycler).getChildAt(0).view<TextView>(R.id.actionLabel).text.toString())
    }

    @Test
    fun imageCarouselOpensAnImageAndRunsTheSharedAction() {
        val row = inflate(R.layout.chat_row_action_cards)
        // This holder is bound with bind, not bindMessage, and its one actions list is shared by
        // every image in the carousel.
        ActionCardViewHolder(row, container, listener).bind(chat, message(DisplayCard(title = "Summer sale", actions = buy(), elements = arrayListOf(
            DisplayCard.Element(id = "e1", image = "http://127.0.0.1:9/a.png"), DisplayCard.Element(id = "e2", image = "http://127.0.0.1:9/b.png")))))
        layOut(row)
        assertEquals("Summer sale", row.view<TextView>(R.id.card_title).text.toString())
        row.view<RecyclerView>(R.id.cards_recycler_view).getChildAt(0).view<View>(R.id.card_item_image).performClick()
        assertEquals(listOf("image:c1:0"), actions)
        row.view<RecyclerView>(R.id.actions_recycler_view).getChildAt(0).performClick()
        layOut(row)
        // The shared action runs for e1, the first image, because the carousel has not been
        // scrolled.
        assertEquals(listOf("e1/buy"), asked)
        assertEquals("Added", row.view<RecyclerView>(R.id.actions_recycler_view).getChildAt(0).view<TextView>(R.id.action_item_label).text.toString())
    }
}
