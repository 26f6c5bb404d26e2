/*
 * Drives the real chat screen from end to end: operator messages are posted to the test server of
 * ChatScreenRule, ChatLauncher.refreshChatStatus is called, and each test then waits until the
 * list's holders show the expected rows. The tests check that each message type gets its row
 * holder, that taps open the image viewer, a downloaded file or a form, and that visitor replies
 * reach the server as the newest message of the chat. Several tests rebind rows by hand to imitate
 * RecyclerView reuse and check that nothing from the earlier message remains. Client action
 * timeouts are stepped through by advancing the paused main looper, and tearDown clears registered
 * client actions between tests.
 */
package chat.ui2

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.async.ChatAdapter
import app.chat.launcher.ChatLauncher
import chat.ui.ChatScreenRule
import com.beltatix.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import com.zoho.livechat.android.ui.ImagePager
import com.zoho.livechat.android.ui.activities.ChatActivity
import fragments.InputCardFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.ChatSettings
import java.io.File
import java.time.Duration

/** The chat screen shows each message put on the chat server in the row of its type, and the rows' replies reach the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatScreenRowsTest {
    /**
     * The rule owns the test server and the opened ChatActivity, and every helper here goes
     * through it.
     */
    @get:Rule
    val chat = ChatScreenRule()

    @After
    fun tearDown() = ZohoLiveChat.ClientActions.clear()

    /**
     * The optional field [key] is parsed from the JSON text in [value], so value must be given
     * whenever key is; for example, key meta with an inputCard object puts that object under meta.
     */
    private fun operator(chatId: String, type: String, text: String, key: String? = null, value: String? = null) =
        chat.post("/operator/conversations/$chatId/messages", JSONObject().put("text", text).put("type", type).apply { if (key != null) put(key, JSONObject(value!!)) })

    /** The rows of the operator's messages, once [count] of them are shown. */
    private fun incoming(screen: ChatActivity, chatId: String, count: Int): List<RecyclerView.ViewHolder> {
        // Refreshes the chat after posting, then waits until exactly [count] incoming rows exist;
        // the count includes rows from earlier posts, which is why a later call passes 6 after 5.
        ChatLauncher.refreshChatStatus(chatId)
        chat.await("$count rows of the operator") { chat.holders(screen).filterIsInstance<ChatMessageViewHolder>().size == count }
        return chat.holders(screen).filterIsInstance<ChatMessageViewHolder>()
    }

    /** The image the image viewer shows, once it is open on the chat screen. */
    private fun viewerImage(screen: ChatActivity): String? {
        // Stays null until the viewer's pager is on the screen, so the caller's await keeps
        // polling.
        val pager = screen.findViewById<ImagePager>(R.id.imagePager) ?: return null
        val images = ViewModelProvider(screen)[ImageViewerViewModel::class.java].images.value
        // The URL is returned only when the pager's page count equals the size of the view model's
        // image list; otherwise the result is null and the caller keeps waiting.
        return if (pager.adapter?.count == images.size) images.getOrNull(pager.currentItem)?.url else null
    }

    /** Binds [row] to the message at [position], as the list does with a row it reuses. */
    private fun rebind(screen: ChatActivity, row: RecyclerView.ViewHolder, position: Int) {
        (screen.findViewById<RecyclerView>(R.id.chat_screen_list).adapter as ChatAdapter).onBindViewHolder(row, position)
        chat.holders(screen)
    }

    /**
     * Advances the paused main looper by [millis] of virtual time and runs any posted callbacks
     * that fall due in that span, such as a client action's countdown.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * One client action whose clientActionName addToCart matches the action registered by the
     * tests that use it.
     */
    private val buy = """[{"type":"client_action","label":"Buy","name":"buy","clientActionName":"addToCart"}]"""

    /** Registers the client action addToCart with a 5 s timeout; the handler's answer listeners, in the order asked. */
    private fun addToCartAnswers(): MutableList<SalesIQCustomActionListener> {
        // The 5000 ms written here is what the timeout tests step around; for example, 1000 then
        // 4500 keeps the second run under its own 5000.
        ChatSettings.getPreferences().edit().putLong("timeout", 5000L).commit()
        ZohoLiveChat.ClientActions.register("addToCart")
        val answers = mutableListOf<SalesIQCustomActionListener>()
        // The handler never answers by itself; a test either calls onSuccess on a collected
        // listener or lets the run time out, and the list's size counts the runs.
        ZohoLiveChat.ClientActions.setActionHandler { _, answer -> answers += answer }
        return answers
    }

    private fun awaitReply(chatId: String, type: String): JSONObject {
        // Matches only when the newest message on the server is from the visitor and has [type].
        chat.await("the $type reply") { chat.server.messages(chatId).last().let { it.getString("sender") == "visitor" && it.getString("type") == type } }
        return chat.server.messages(chatId).last()
    }

    @Test
    fun inputCardsAreShownByTypeAndTheLastOneRepliesThroughTheServer() {
        val screen = chat.open("r1")
        operator("r1", "WidgetMultiSelect", "Colours?", "meta", """{"inputCard":{"options":["Red","Green"]}}""")
        operator("r1", "WidgetInputEmail", "Your e-mail?", "meta", """{"inputCard":{}}""")
        operator("r1", "WidgetInputDropdown", "Your city?", "meta", """{"inputCard":{"options":[{"value":"ber","label":"Berlin"}]}}""")
        operator("r1", "WidgetRangeSlider", "Budget?", "meta", """{"inputCard":{"values":["1","2","3"]}}""")
        operator("r1", "WidgetSingleSelection", "Pick one", "meta", """{"inputCard":{"options":[{"text":"Yes","id":"1"},{"text":"No","id":"2"}]}}""")
        // Five posts give five rows, and their classes follow the order in which the messages were
        // posted.
        val rows = incoming(screen, "r1", 5)
        // Both the multi-select and the single-selection card use InputCardViewHolder, the first
        // and last entries.
        assertEquals(listOf(InputCardViewHolder::class, EmailInputCardHolder::class, DropdownInputHolder::class, SliderCardHolder::class, InputCardViewHolder::class), rows.map { it::class })

        // Each option sits two ViewGroups deep inside a flexbox child, and child 1 is the second
        // option, No.
        val options = rows[4].itemView.findViewById<ViewGroup>(R.id.optionsFlexbox)
        ((options.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        val choice = awaitReply("r1", "WidgetSingleSelection")
        assertEquals("No", choice.getString("text"))
        // The reply carries the option's id as value and its text as label, so No is sent with
        // value 2.
        assertEquals(JSONObject().put("value", "2").put("label", "No").toString(), choice.getJSONArray("values").getJSONObject(0).toString())
        // Once sent, the visitor's own row shows the chosen text followed by Sent.
        chat.await("the choice shown as sent") { chat.row(screen, "No") == "No | Sent" }

        operator("r1", "WidgetInputName", "Your name?", "meta", """{"inputCard":{"placeholder":"Name"}}""")
        // Six counts the five earlier rows plus the new name card, whose row is the last one.
        val name = incoming(screen, "r1", 6).last()
        name.itemView.findViewById<EditText>(R.id.nameInput).setText("Ada")
        name.itemView.findViewById<View>(R.id.submitButton).performClick()
        assertEquals("Ada", awaitReply("r1", "WidgetInputName").getString("text"))
        chat.await("the name shown as sent") { chat.row(screen, "Ada") == "Ada | Sent" }
    }

    @Test
    fun cardsInfoRatingAndFilesAreShownByTypeAndOpenWhatTheyShow() {
        val screen = chat.open("r2")
        // A download of url r2/f1 returns these bytes, which are read back from the app's files at
        // the end of the test.
        chat.server.files["r2/f1"] = "minutes".toByteArray()
        val image = chat.server.url + "/none.png"
        val secondImage = chat.server.url + "/second.png"
        operator("r2", "Info", "", "info", """{"mode":"joined","text":"Ann joined the chat"}""")
        operator("r2", "File", "", "attachment", """{"file_name":"notes.txt","size":7,"content_type":"text/plain","url":"r2/f1"}""")
        operator("r2", "Audio", "", "attachment", """{"file_name":"voice.m4a","size":64,"url":"r2/a1"}""")
        operator("r2", "Text", "Our store", "meta", """{"displayCard":{"type":"WidgetImage","image":"$image","actions":[{"type":"url","label":"Visit","link":"https://example.com/store"}]}}""")
        operator("r2", "Text", "Our picks", "meta", """{"displayCard":{"elements":[{"id":"e1","image":"$image","title":"Red shoe","actions":[{"type":"url","label":"See"}]}]}}""")
        operator("r2", "Text", "Sale", "meta", """{"displayCard":{"title":"Sale","actions":[{"type":"url","label":"Shop"}],"elements":[{"id":"e1","image":"$image"},{"id":"e2","image":"$secondImage"}]}}""")
        operator("r2", "Text", "Sizes", "meta", """{"displayCard":{"image":"$image","links":[{"text":"Size guide","url":"https://example.com/sizes"}]}}""")
        operator("r2", "Feedback", "")
        operator("r2", "Text", "Tell us more", "meta", """{"inputCard":{"label":"Write to us"}}""")
        // Nine posts give nine rows in order. Info, File, Audio and Feedback are chosen by type;
        // the Text rows are chosen by their meta. A displayCard of type WidgetImage gives a
        // MediaCardViewHolder, elements alone give an element carousel, a title with elements
        // gives an image carousel, an image with links gives a DisplayCardHolder, and an inputCard
        // gives a CardMessageViewHolder.
        val rows = incoming(screen, "r2", 9)
        assertEquals(listOf(InfoMessageHolder::class, FileAttachmentViewHolder::class, AudioAttachmentViewHolder::class, MediaCardViewHolder::class,
            DisplayCardViewHolder::class, ActionCardViewHolder::class, DisplayCardHolder::class, RatingViewHolder::class, CardMessageViewHolder::class), rows.map { it::class })
        assertEquals("Ann joined the chat", rows[0].itemView.findViewById<TextView>(R.id.infoMessageText).text.toString())

        // An element's image in an element carousel, and one in an image carousel, opens the image viewer on that image.
        rows[4].itemView.findViewById<RecyclerView>(R.id.chatRecycler).getChildAt(0).findViewById<View>(R.id.cardImage).performClick()
        // The element carousel opens the viewer on its element's own image URL.
        chat.await("the viewer on the element's image") { viewerImage(screen) == image }
        // Closing the viewer lets the next tap open it again, instead of the check passing on the
        // viewer that is still open.
        screen.supportFragmentManager.popBackStackImmediate()
        val cards = rows[5].itemView.findViewById<RecyclerView>(R.id.cards_recycler_view)
        // Scrolling to position 1 makes sure a holder is bound there before
        // findViewHolderForAdapterPosition looks it up.
        cards.scrollToPosition(1)
        chat.holders(screen)
        cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.card_item_image).performClick()
        chat.await("the viewer on the second image") { viewerImage(screen) == secondImage }
        screen.supportFragmentManager.popBackStackImmediate()

        // Server answers are delayed, so the progress indicator can be seen right after the tap
        // and before the download completes.
        chat.server.answerDelayMillis = 500
        val file = chat.holders(screen).filterIsInstance<FileAttachmentViewHolder>().single().itemView
        file.findViewById<View>(R.id.messageClickArea).performClick()
        assertEquals(View.VISIBLE, file.findViewById<View>(R.id.attachmentProgress).visibility)
        chat.await("the downloaded file's row") {
            chat.holders(screen).filterIsInstance<FileAttachmentViewHolder>().single().itemView.findViewById<View>(R.id.attachmentOpenButton).visibility == View.VISIBLE
        }
        // The downloaded file opens through the app's FileProvider, readable by the app that shows it.
        chat.holders(screen).filterIsInstance<FileAttachmentViewHolder>().single().itemView.findViewById<View>(R.id.messageClickArea).performClick()
        // The second tap on the same area, once the open button is shown, starts a view intent
        // rather than a new download.
        val opened = shadowOf(screen.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("content", opened.data!!.scheme)
        assertEquals("com.beltatix.chatfiles", opened.data!!.authority)
        assertEquals("text/plain", opened.type)
        // The mask checks only that the read grant flag is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The provider's "chat" path is the app's files/chat, where the download was saved.
        assertEquals("minutes", File(screen.filesDir, opened.data!!.path!!).readText())

        // The inputCard label becomes the text of the button that opens the form.
        assertEquals("Write to us", rows[8].itemView.findViewById<TextView>(R.id.inputCardButtonLabel).text.toString())
        rows[8].itemView.findViewById<View>(R.id.inputCardButton).performClick()
        // Gives the form fragment 250 ms of looper time to be added and to create its view before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val form = screen.supportFragmentManager.fragments.filterIsInstance<InputCardFragment>().single().requireView()
        form.findViewById<EditText>(R.id.inputCardFormField).setText("Call me at noon")
        form.findViewById<View>(R.id.inputCardFormSubmit).performClick()
        // The form's text comes back to the server as a plain Text reply.
        assertEquals("Call me at noon", awaitReply("r2", "Text").getString("text"))
        chat.await("the note shown as sent") { chat.row(screen, "Call me at noon") == "Call me at noon | Sent" }
    }

    @Test
    fun aReusedCardRowShowsOnlyTheMessageItIsBoundTo() {
        val screen = chat.open("r3")
        val image = chat.server.url + "/none.png"
        val see = """[{"type":"url","label":"See","link":"https://example.com"}]"""
        // Each fuller card is followed by one of the same row type that lacks a part: an image
        // card without an image, a display card with only links, an image carousel with no
        // elements, and a second element that has no actions.
        operator("r3", "Text", "Our store", "meta", """{"displayCard":{"type":"WidgetImage","image":"$image"}}""")
        operator("r3", "Text", "Coming soon", "meta", """{"displayCard":{"type":"WidgetImage"}}""")
        operator("r3", "Text", "Sizes", "meta", """{"displayCard":{"image":"$image","actions":$see}}""")
        operator("r3", "Text", "Guides", "meta", """{"displayCard":{"links":[{"text":"Size guide","url":"https://example.com/sizes"}]}}""")
        operator("r3", "Text", "Sale", "meta", """{"displayCard":{"title":"Sale","actions":$see,"elements":[{"id":"e1","image":"$image"}]}}""")
        operator("r3", "Text", "More soon", "meta", """{"displayCard":{"elements":[]}}""")
        operator("r3", "Text", "Our picks", "meta", """{"displayCard":{"elements":[{"id":"e1","image":"$image","title":"Red shoe","actions":$see},{"id":"e2","image":"$image","title":"Blue shoe"}]}}""")
        val rows = incoming(screen, "r3", 7)
        // The image card, display card and image carousel rows are reused for the next message of their type,
        // and the element carousel's first element for its second.
        for (i in listOf(0, 2, 4)) rebind(screen, rows[i], rows[i + 1].bindingAdapterPosition)
        // The element list's first holder is rebound to position 1, Blue shoe, which has no
        // actions; this goes straight through the list's adapter.
        val elements = rows[6].itemView.findViewById<RecyclerView>(R.id.chatRecycler)
        val element = elements.findViewHolderForAdapterPosition(0)!!
        @Suppress("UNCHECKED_CAST")
        (elements.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(element, 1)
        chat.holders(screen)
        // Every entry must come out hidden or zero, and any true or positive count means the row
        // kept a view or an action from the message it showed before.
        val shown = mapOf(
            "card image" to rows[0].itemView.findViewById<View>(R.id.cardImage).isShown,
            "display card actions" to rows[2].itemView.findViewById<View>(R.id.actionsContainer).isShown,
            "carousel title" to rows[4].itemView.findViewById<View>(R.id.card_title).isShown,
            "carousel images" to rows[4].itemView.findViewById<View>(R.id.cards_recycler_view).isShown,
            "carousel actions" to (rows[4].itemView.findViewById<RecyclerView>(R.id.actions_recycler_view).adapter?.itemCount ?: 0),
            "element actions" to (element.itemView.findViewById<RecyclerView>(R.id.elementActionsRecycler).adapter?.itemCount ?: 0))
        assertEquals(mapOf("card image" to false, "display card actions" to false, "carousel title" to false, "carousel images" to false,
            "carousel actions" to 0, "element actions" to 0), shown)
    }

    @Test
    fun anImageCarouselActionRunsForTheImageShown() {
        ZohoLiveChat.ClientActions.register("addToCart")
        val asked = mutableListOf<String>()
        ZohoLiveChat.ClientActions.setActionHandler { action, _ -> asked += action.id + "/" + action.name }
        val screen = chat.open("r4")
        val image = chat.server.url + "/none.png"
        // Six elements, a1 to a6, all with the same image, so the first carousel has later images
        // to scroll to.
        val images = (1..6).joinToString(",") { """{"id":"a$it","image":"$image"}""" }
        operator("r4", "Text", "Sale", "meta", """{"displayCard":{"actions":$buy,"elements":[$images]}}""")
        operator("r4", "Text", "Today only", "meta", """{"displayCard":{"actions":$buy,"elements":[{"id":"c1","image":"$image"}]}}""")
        operator("r4", "Text", "Soon", "meta", """{"displayCard":{"actions":$buy,"elements":[]}}""")
        val rows = incoming(screen, "r4", 3)
        // The visitor scrolls the first carousel to a later image; its row is then reused for the second carousel.
        val cards = rows[0].itemView.findViewById<RecyclerView>(R.id.cards_recycler_view)
        // A 2000 px smooth scroll, run out by idling the looper for 2000 ms, leaves a later image
        // first on screen, as the next assertion checks.
        cards.smoothScrollBy(2000, 0)
        idleFor(2000)
        assertTrue((cards.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
        // The row scrolled to a later image of the first carousel now shows the second carousel,
        // which has only one element.
        rebind(screen, rows[0], rows[1].bindingAdapterPosition)
        for (row in listOf(rows[0], rows[2])) row.itemView.findViewById<RecyclerView>(R.id.actions_recycler_view).getChildAt(0).performClick()
        // The reused row's action reports c1, not an element of the first carousel, and the empty
        // carousel's action has no element, so its id is null.
        assertEquals(listOf("c1/buy", "null/buy"), asked)
    }

    @Test
    fun aClientActionWithoutAClientActionNameRunsOnceForTwoTaps() {
        val asked = mutableListOf<String>()
        // Nothing is registered here, and the action has no clientActionName; the handler records
        // each call under the action's name, call.
        ZohoLiveChat.ClientActions.setActionHandler { action, _ -> asked += action.name }
        val screen = chat.open("r5")
        operator("r5", "Text", "Sale", "meta",
            """{"displayCard":{"actions":[{"type":"client_action","label":"Call us","name":"call"}],"elements":[{"id":"e1","image":"${chat.server.url}/none.png"}]}}""")
        val actions = incoming(screen, "r5", 1).single().itemView.findViewById<RecyclerView>(R.id.actions_recycler_view)
        actions.getChildAt(0).performClick()
        chat.holders(screen)
        actions.getChildAt(0).performClick()
        // One entry after two taps: the second tap did not run the action again.
        assertEquals(listOf("call"), asked)
    }

    @Test
    fun aClientActionAnsweredInTimeLeavesNoCountdownForTheNextRun() {
        val answers = addToCartAnswers()
        val screen = chat.open("r6")
        operator("r6", "Text", "Sale", "meta", """{"displayCard":{"actions":$buy,"elements":[{"id":"e1","image":"${chat.server.url}/none.png"}]}}""")
        val actions = incoming(screen, "r6", 1).single().itemView.findViewById<RecyclerView>(R.id.actions_recycler_view)
        actions.getChildAt(0).performClick()
        chat.holders(screen)
        idleFor(1000)
        // The answer comes 1000 ms after the tap, well inside the 5000 ms timeout.
        answers[0].onSuccess("Added")
        chat.holders(screen)
        assertEquals("Added", actions.getChildAt(0).findViewById<TextView>(R.id.action_item_label).text.toString())
        // A second run, past the first run's timeout but within its own.
        actions.getChildAt(0).performClick()
        chat.holders(screen)
        // By now 5500 ms have passed since the first tap, past the first run's 5000 ms, but only
        // 4500 ms since the second; a countdown left over from the first run would end the second
        // run here.
        idleFor(4500)
        chat.holders(screen)
        // Two answer listeners mean the handler ran once for each tap.
        assertEquals(2, answers.size)
        // The progress is still visible, so neither an answer nor a timeout has reached the row.
        assertEquals(View.VISIBLE, actions.getChildAt(0).findViewById<View>(R.id.action_item_progress).visibility)
    }

    @Test
    fun aWaitingClientActionBoundAgainTimesOutOnce() {
        val answers = addToCartAnswers()
        val screen = chat.open("r7")
        operator("r7", "Text", "Sizes", "meta", """{"displayCard":{"image":"${chat.server.url}/none.png","actions":$buy}}""")
        incoming(screen, "r7", 1)
        // The row is looked up again every time, because binding the chat again may place the card
        // in a different holder.
        fun action() = chat.holders(screen).filterIsInstance<DisplayCardHolder>().single().itemView.findViewById<RecyclerView>(R.id.actionsRecycler).getChildAt(0)
        action().performClick()
        chat.holders(screen)
        // 3000 ms of the 5000 ms timeout pass before the rows are bound again.
        idleFor(3000)
        // A new message binds the chat's rows again while the action waits.
        operator("r7", "Text", "Anything else?")
        ChatLauncher.refreshChatStatus("r7")
        chat.await("the new message") { chat.row(screen, "Anything else?") != null }
        // Polls in 500 ms steps, at most 20 of them, until the label reads Timeout, and check
        // fails the test if it never does.
        var waited = 0
        while (action().findViewById<TextView>(R.id.actionLabel).text.toString() != "Timeout") {
            check(waited++ < 20) { "no timeout shown" }
            idleFor(500)
        }
        // A second run gets its own time.
        action().performClick()
        chat.holders(screen)
        // 3500 ms is under the new run's 5000 ms, so its progress must still show; a countdown
        // left from the first run or from the rebind would already have ended it.
        idleFor(3500)
        // Exactly two runs reached the handler: the rebind did not start another one.
        assertEquals(2, answers.size)
        assertEquals(View.VISIBLE, action().findViewById<View>(R.id.actionProgress).visibility)
    }
}
