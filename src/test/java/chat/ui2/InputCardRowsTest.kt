/*
 * Tests each input card row in two ways. In the first, holders are built directly over inflated
 * layouts and bound to hand-made messages, and their replies are collected in sent from
 * RowTestSupport. In the second, cards are posted to the chat screen through ChatScreenRule, and
 * the replies are read back from its test server. The direct tests check the validation toasts and
 * errors shown before sending, and the text, type and value of each Sent. The screen tests open a
 * dropdown dialog, pick or unpick options and wait for the reply, or rebind a row to the newest
 * card to check that a reused row forgets its earlier card; setUp calls openScreen before every
 * test.
 */
package chat.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.chat.async.ChatAdapter
import app.chat.launcher.ChatLauncher
import chat.ui.ChatScreenRule
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.google.gson.JsonParser
import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.Message.MessageType
import com.zoho.livechat.android.ui.activities.ChatActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

/** The input cards: what the visitor picks, types or slides is sent as the reply through MessageSender. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InputCardRowsTest : RowTestSupport() {
    @get:Rule
    val chatScreen = ChatScreenRule()

    @Before
    fun setUp() = openScreen()

    /** Puts the operator's [type] card with [inputCard] on chat [chatId]; the chat screen's [H] rows once [count] show. */
    private inline fun <reified H : RecyclerView.ViewHolder> operatorCard(screen: ChatActivity, chatId: String, type: String, inputCard: String, count: Int): List<H> {
        // Every card is posted with the text Pick and with [inputCard] under meta. The helper then
        // refreshes the chat and waits until [count] rows of holder type H exist, a count that
        // includes earlier cards of the same type.
        chatScreen.post("/operator/conversations/$chatId/messages", JSONObject().put("text", "Pick").put("type", type).put("meta", JSONObject().put("inputCard", JSONObject(inputCard))))
        ChatLauncher.refreshChatStatus(chatId)
        chatScreen.await("$count rows of the cards") { chatScreen.holders(screen).filterIsInstance<H>().size == count }
        return chatScreen.holders(screen).filterIsInstance<H>()
    }

    private fun awaitReply(chatId: String): String {
        // Any visitor message counts once it is the newest on the server, and its text is returned
        // for comparison.
        chatScreen.await("the visitor's reply") { chatScreen.server.messages(chatId).last().getString("sender") == "visitor" }
        return chatScreen.server.messages(chatId).last().getString("text")
    }

    private fun card(type: MessageType, input: Message.Meta.InputCard) =
        Message("chat1", "m1", messageType = type, content = "Pick one", sender = "bot", isLastMessage = true, meta = Message.Meta(inputCard = input))

    private fun dropdownOption(dialog: AlertDialog, label: String): View {
        val list = dialog.findViewById<RecyclerView>(R.id.dropdown_dialog_list)!!
        // The dialog's list is given an exact 1000 by 1000 px layout so that its option rows
        // exist. The one row whose label matches is then returned, and single throws if none or
        // several match.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }.single { it.view<TextView>(R.id.option_label).text.toString() == label }
    }

    private fun openDropdown(row: View): AlertDialog {
        row.view<View>(R.id.dropdown_container).performClick()
        // The newest dialog Robolectric has seen is the dropdown that the tap just opened.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun optionViews(row: View): List<View> {
        val box = row.findViewById<ViewGroup>(R.id.optionsFlexbox)
        // Each option view is the first child of the first child of a flexbox child, the same path
        // that the screen tests' rows use.
        return (0 until box.childCount).map { ((box.getChildAt(it) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) }
    }

    @Test
    fun multiSelectionSendsThePicksOnSubmitAndWantsItsMinimum() {
        val row = inflate(R.layout.chat_row_selection)
        val holder = InputCardViewHolder(row, container, sender, MessageType.WidgetMultiSelect, listener)
        holder.bindMessage(chat, card(MessageType.WidgetMultiSelect, Message.Meta.InputCard(options = JsonParser.parseString("""["Red","Green","Blue"]"""), minimumSelection = 2)))
        val options = optionViews(row)
        // Only Red is picked, so with minimumSelection 2 the submit shows a toast and sends
        // nothing.
        options[0].performClick()
        row.view<View>(R.id.submitButton).performClick()
        assertEquals("Select at least 2", ShadowToast.getTextOfLatestToast())
        assertTrue(sent.isEmpty())
        options[2].performClick()
        row.view<View>(R.id.submitButton).performClick()
        // The picks Red and Blue are sent as the text Red, Blue and as a JSON array value.
        assertEquals(listOf(Sent("Red, Blue", MessageType.WidgetMultiSelect, """["Red","Blue"]""", null)), sent)
    }

    @Test
    fun nameCardShowsItsErrorWhenEmptyAndSendsTheName() {
        val row = inflate(R.layout.chat_row_input_name)
        val holder = InputCardHolder(row, container, sender, ChatAdapter(listener), listener)
        holder.addWatcher()
        holder.bind(chat, card(MessageType.WidgetInputName, Message.Meta.InputCard(placeholder = "Your name", error = listOf("Please enter your name"))))
        // Submitting while empty shows the first message of the card's error list.
        row.view<View>(R.id.submitButton).performClick()
        assertEquals(View.VISIBLE, row.view<View>(R.id.inputError).visibility)
        assertEquals("Please enter your name", row.view<TextView>(R.id.inputError).text.toString())
        // Leading and trailing spaces are trimmed from both the text and the value that are sent.
        row.view<EditText>(R.id.nameInput).setText("  Ada Lovelace ")
        row.view<View>(R.id.submitButton).performClick()
        assertEquals(listOf(Sent("Ada Lovelace", MessageType.WidgetInputName, "Ada Lovelace", null)), sent)
    }

    @Test
    fun emailCardRefusesAnInvalidAddressAndSendsAValidOne() {
        val row = inflate(R.layout.chat_row_input_email)
        val holder = EmailInputCardHolder(row, container, sender, ChatAdapter(listener), listener)
        holder.addWatcher()
        holder.bind(chat, card(MessageType.WidgetInputEmail, Message.Meta.InputCard(error = listOf("Invalid e-mail"))))
        // ada@ has no domain, so submit shows the card's error and sends nothing.
        row.view<EditText>(R.id.emailInput).setText("ada@")
        row.view<View>(R.id.submitButton).performClick()
        assertEquals("Invalid e-mail", row.view<TextView>(R.id.inputError).text.toString())
        assertTrue(sent.isEmpty())
        row.view<EditText>(R.id.emailInput).setText("ada@example.com")
        row.view<View>(R.id.submitButton).performClick()
        assertEquals(listOf(Sent("ada@example.com", MessageType.WidgetInputEmail, "ada@example.com", null)), sent)
    }

    @Test
    fun sliderSendsTheChosenValueAndTheRangeSliderItsPositions() {
        // The three values sit at slider positions 0, 1 and 2, so the default 2000 is position 1.
        val values = listOf<Any?>("1000", "2000", "5000")
        val row = inflate(R.layout.chat_row_slider)
        SliderCardHolder(row, container, sender, MessageType.WidgetSlider, listener)
            .bind(chat, card(MessageType.WidgetSlider, Message.Meta.InputCard(values = values, defaultValue = "2000")))
        assertEquals("2000", row.view<TextView>(R.id.sliderValue).text.toString())
        // Position 2 selects the third value, 5000, which becomes both the text and the value.
        row.view<Slider>(R.id.slider).value = 2f
        row.view<View>(R.id.sliderSubmit).performClick()

        val rangeRow = inflate(R.layout.chat_row_slider)
        SliderCardHolder(rangeRow, container, sender, MessageType.WidgetRangeSlider, listener)
            .bind(chat, card(MessageType.WidgetRangeSlider, Message.Meta.InputCard(values = values)))
        // Positions 0 and 2 stand for 1000 and 5000, which are shown with grouping separators as
        // 1,000 - 5,000, while the value sent is the positions themselves as strings.
        rangeRow.view<RangeSlider>(R.id.rangeSlider).values = listOf(0f, 2f)
        rangeRow.view<View>(R.id.sliderSubmit).performClick()
        assertEquals(listOf(Sent("5000", MessageType.WidgetSlider, "5000", null), Sent("1,000 - 5,000", MessageType.WidgetRangeSlider, """["0","2"]""", null)), sent)
    }

    @Test
    fun dropdownSearchesItsOptionsAndSendsThePicks() {
        val row = inflate(R.layout.chat_row_dropdown)
        DropdownInputHolder(row, container, sender, listener).bindMessage(chat, card(MessageType.WidgetInputDropdown, Message.Meta.InputCard(
            placeholder = "Choose a city", isMultiple = true, minimumSelection = 1,
            options = JsonParser.parseString("""[{"value":"ber","label":"Berlin"},{"value":"par","label":"Paris"},{"value":"rom","label":"Rome"}]"""))))
        assertEquals("Choose a city", row.view<TextView>(R.id.dropdown_placeholder).text.toString())
        row.view<View>(R.id.dropdown_container).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.dropdown_dialog_done)!!.performClick()
        // Done with nothing picked breaks minimumSelection 1, so a toast is shown and nothing is
        // sent.
        assertEquals("Select at least 1", ShadowToast.getTextOfLatestToast())

        // The search ignores case: PAR leaves only Paris in the list.
        dialog.findViewById<EditText>(R.id.dropdown_dialog_search)!!.setText("PAR")
        val list = dialog.findViewById<RecyclerView>(R.id.dropdown_dialog_list)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        assertEquals(1, list.childCount)
        assertEquals("Paris", list.getChildAt(0).findViewById<TextView>(R.id.option_label).text.toString())
        list.getChildAt(0).performClick()
        dialog.findViewById<View>(R.id.dropdown_dialog_done)!!.performClick()
        // The value is the picked option's value and label, sent as a JSON array.
        assertEquals(listOf(Sent("Paris", MessageType.WidgetInputDropdown, """[{"value":"par","label":"Paris"}]""", null)), sent)
    }

    /**
     * Berlin is marked selected, so it is already picked when the dialog opens.
     */
    private val cities = """[{"value":"ber","label":"Berlin","selected":true},{"value":"par","label":"Paris"}]"""

    /** Opens chat [chatId] with the operator's dropdown of [cities] (Berlin pre-selected) and opens its dialog. */
    private fun citiesDropdown(chatId: String, multiple: Boolean): AlertDialog {
        val screen = chatScreen.open(chatId)
        val card = if (multiple) """{"isMultiple":true,"options":$cities}""" else """{"options":$cities}"""
        // Exactly one dropdown row is expected, so single fails if the screen shows more than one.
        return openDropdown(operatorCard<DropdownInputHolder>(screen, chatId, "WidgetInputDropdown", card, 1).single().itemView)
    }

    @Test
    fun singleDropdownReplacesItsPreSelectionWithTheCheckedOption() {
        val dialog = citiesDropdown("d1", multiple = false)
        // In a single dropdown, checking Paris replaces the pre-selected Berlin, so only Paris is
        // sent.
        dropdownOption(dialog, "Paris").view<View>(R.id.option_checkbox).performClick()
        dialog.findViewById<View>(R.id.dropdown_dialog_done)!!.performClick()
        assertEquals("Paris", awaitReply("d1"))
    }

    @Test
    fun multiDropdownPreSelectionIsUncheckedByItsCheckbox() {
        val dialog = citiesDropdown("d2", multiple = true)
        // Tapping Berlin's checkbox unchecks the pre-selection before Paris is checked.
        dropdownOption(dialog, "Berlin").view<View>(R.id.option_checkbox).performClick()
        dropdownOption(dialog, "Paris").view<View>(R.id.option_checkbox).performClick()
        dialog.findViewById<View>(R.id.dropdown_dialog_done)!!.performClick()
        assertEquals("Paris", awaitReply("d2"))
    }

    @Test
    fun multiDropdownPreSelectionIsRemovedByItsChip() {
        val dialog = citiesDropdown("d3", multiple = true)
        dropdownOption(dialog, "Paris").view<View>(R.id.option_checkbox).performClick()
        // Cancelling Berlin's chip removes it from the picks, which is the other way to drop a
        // pre-selection.
        val chips = dialog.findViewById<ViewGroup>(R.id.dropdown_dialog_chips)!!
        (0 until chips.childCount).map { chips.getChildAt(it) }.single { it.view<TextView>(R.id.chip_label).text.toString() == "Berlin" }.view<View>(R.id.chip_cancel).performClick()
        dialog.findViewById<View>(R.id.dropdown_dialog_done)!!.performClick()
        assertEquals("Paris", awaitReply("d3"))
    }

    @Test
    fun recycledDropdownRowDropsThePreSelectionOfItsEarlierCard() {
        val screen = chatScreen.open("d4")
        // The first card's row is later rebound to the newest card, Rome and Oslo, which has no
        // pre-selection, so only Rome may be sent and Berlin must not carry over.
        val row = operatorCard<DropdownInputHolder>(screen, "d4", "WidgetInputDropdown", """{"isMultiple":true,"options":$cities}""", 1).single()
        operatorCard<DropdownInputHolder>(screen, "d4", "WidgetInputDropdown", """{"isMultiple":true,"options":[{"value":"rom","label":"Rome"},{"value":"osl","label":"Oslo"}]}""", 2)
        rebindToLast(screen, row)
        val dialog = openDropdown(row.itemView)
        dropdownOption(dialog, "Rome").view<View>(R.id.option_checkbox).performClick()
        dialog.findViewById<View>(R.id.dropdown_dialog_done)!!.performClick()
        assertEquals("Rome", awaitReply("d4"))
    }

    @Test
    fun recycledMultiSelectionRowSendsPlainOptionsAfterACardWithObjectOptions() {
        val screen = chatScreen.open("m1")
        // The earlier card has object options with text and id; after the row is rebound to plain
        // string options, picking the first option sends Red.
        val row = operatorCard<InputCardViewHolder>(screen, "m1", "WidgetMultiSelect", """{"options":[{"text":"Yes","id":"1"},{"text":"No","id":"2"}]}""", 1).single()
        operatorCard<InputCardViewHolder>(screen, "m1", "WidgetMultiSelect", """{"options":["Red","Green"]}""", 2)
        rebindToLast(screen, row)
        optionViews(row.itemView)[0].performClick()
        row.itemView.view<View>(R.id.submitButton).performClick()
        assertEquals("Red", awaitReply("m1"))
    }

    @Test
    fun recycledRangeSliderRowShowsTheRangeOfItsNewCard() {
        val screen = chatScreen.open("s1")
        val row = operatorCard<SliderCardHolder>(screen, "s1", "WidgetRangeSlider", """{"values":["1","2","3"]}""", 1).single()
        // With no default, a range slider over 1, 2 and 3 starts on the first two values.
        assertEquals("1 - 2", row.itemView.view<TextView>(R.id.sliderValue).text.toString())
        operatorCard<SliderCardHolder>(screen, "s1", "WidgetRangeSlider", """{"values":["10","20","30"]}""", 2)
        rebindToLast(screen, row)
        // After the rebind, the range is taken from the new card's values and shows 10 and 20.
        assertEquals("10 - 20", row.itemView.view<TextView>(R.id.sliderValue).text.toString())
    }
}
