/*
 * Exercises the checkout SDK end to end through Checkout.init against a local PaymentServer,
 * inside a plain AppCompatActivity whose content is a FrameLayout with a generated id. start
 * builds the checkout and commits its fragment into that container. It wires the three callbacks
 * to append to results, so each test ends by comparing results or by reading server.requests and
 * session state. idle loops through CheckoutDriver until a condition holds, and fails the test
 * otherwise. After each test, Checkout, the server, the config URL property and Sentry are all
 * torn down, so nothing carries into the next test.
 */
package com.bravanex.checkout

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bravanex.checkout.network.model.payment.ApiTransactionDetails
import com.bravanex.checkout.network.moshi.MoshiFactory
import com.bravanex.checkout.ui.payment.redirect.CheckoutWebActivity
import io.sentry.HubAdapter
import io.sentry.Sentry
import java.util.logging.Handler
import java.util.logging.LogRecord
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import paymentserver.PaymentServer
import run.CheckoutDriver

/** The SDK's other flows through its public API (Checkout.init), against the payment-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFlowsTest {
    private val server = PaymentServer().start()
    /**
     * Generated once per test instance and reused when the activity is recreated, so restored
     * fragments find their container under the same id.
     */
    private val container = View.generateViewId()
    /**
     * Built and set up while the test instance is constructed, so every test starts with a resumed
     * host.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val host = activity.get()
        .apply { setContentView(FrameLayout(this).apply { id = container }) }
    private val results = mutableListOf<String>()
    private val stcPay = PaymentServer.Method("stc_pay", "STC Pay", "stc_pay", "stc_pay")
    private val knet = PaymentServer.Method("knet", "KNET", "redirect", "knet")

    @After
    fun stop() {
        Checkout.release()
        server.shutdown()
        System.clearProperty(CONFIG_URL)
        Sentry.close()
    }

    private fun start(
        sessionId: String,
        forms: List<Checkout.FormsOfPayment>,
        preload: ApiTransactionDetails? = null,
        logger: Checkout.Logger = Checkout.Logger.NONE,
    ): Fragment {
        val builder = Checkout.Builder(server.merchantId, sessionId, KEY, 10.0).formsOfPayments(forms).logger(logger).build()
        // Success records status and challenge_occurred, cancel records status, and error records
        // the data when present or else the exception's message; all three append to results in
        // call order.
        val fragment = Checkout.init(host, builder, preload, { results += "success ${it.optString("status")} challenge_occurred=${it.opt("challenge_occurred")}" },
            { results += "canceled ${it.optString("status")}" }, { data, e -> results += "error ${data ?: e?.message}" })
        // commitNow attaches the fragment synchronously, so the checkout fragment can be looked up
        // in the container at once.
        host.supportFragmentManager.beginTransaction().replace(container, fragment).commitNow()
        val checkout = CheckoutDriver.checkoutFragment(host, container)
        // The SDK's buttons take no second tap within 450 ms of the (emulated) clock's start.
        CheckoutDriver.idleUntil(1) { false }
        return checkout
    }

    /**
     * idleUntil reports a timeout as false, and this turns that into a failed assertion.
     */
    private fun idle(seconds: Long = 10, done: () -> Boolean) = assertTrue(CheckoutDriver.idleUntil(seconds, done))

    private fun <V : View> Fragment.view(id: Int): V = requireView().findViewById(id)

    /**
     * Throws if no dialog has been shown yet, so callers check isShowing before reading texts.
     */
    private fun dialogTexts() = CheckoutDriver.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun stcPaySendsTheOtpRefusesAWrongOneAndReportsTheResult() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", listOf(stcPay))
        val checkout = start(sessionId, listOf(Checkout.FormsOfPayment.StcPay))
        CheckoutDriver.pay(checkout)
        idle { checkout.childFragmentManager.fragments.any { it.isResumed } }
        // The OTP sheet is a child of the checkout fragment, and single() requires it to be the
        // only child.
        val sheet = checkout.childFragmentManager.fragments.single() as DialogFragment
        val action = sheet.view<View>(R.id.btnOtpActions)
        sheet.view<EditText>(R.id.etAddNumber).setText("123")
        // There is no state change to wait for, so a fixed second passes before asserting that
        // three digits leave the action disabled.
        CheckoutDriver.idleUntil(1) { false }
        assertFalse(action.isEnabled)
        sheet.view<EditText>(R.id.etAddNumber).setText("512345678")
        sheet.view<android.widget.CompoundButton>(R.id.switchSaveMethod).isChecked = true
        idle { action.isEnabled }
        action.performClick()
        idle { sheet.requireView().findViewById<View?>(R.id.etOtpCode) != null }
        assertEquals("An OTP was sent to 512345678.", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.contains("POST /b/checkout/api/sdk/v1/pymt-txn/submit/$sessionId/otp"))
        assertEquals("512345678", server.session(sessionId)!!.customerPhone)
        idle { !sheet.view<View>(R.id.btnResendOtp).isEnabled }
        sheet.view<EditText>(R.id.etOtpCode).setText("000000")
        idle { action.isEnabled }
        action.performClick()
        // A wrong code shows an error dialog and keeps the sheet open; the dialog is dismissed
        // before the right code, read from the server's session, is typed in.
        idle { ShadowDialog.getLatestDialog()?.isShowing == true && dialogTexts().contains("Invalid OTP.") }
        ShadowDialog.getLatestDialog().dismiss()
        sheet.view<EditText>(R.id.etOtpCode).setText(server.session(sessionId)!!.otp)
        action.performClick()
        idle { results.isNotEmpty() }
        // The right code ends the flow through the cancel callback with status CANCELED, and the
        // sheet is removed afterwards.
        assertEquals(listOf("canceled CANCELED"), results)
        assertFalse(sheet.isAdded)
    }

    /** Taps pay on an STC Pay checkout and gives the sheet that asks for the number. */
    private fun stcPaySheet(checkout: Fragment): DialogFragment {
        CheckoutDriver.pay(checkout)
        idle { checkout.childFragmentManager.fragments.any { it.isResumed } }
        return checkout.childFragmentManager.fragments.single() as DialogFragment
    }

    /** Types [phone] in the sheet and sends the OTP; gives the sheet's action button. */
    private fun sendOtp(sheet: DialogFragment, phone: String): View {
        val action = sheet.view<View>(R.id.btnOtpActions)
        sheet.view<EditText>(R.id.etAddNumber).setText(phone)
        idle { action.isEnabled }
        action.performClick()
        idle { sheet.requireView().findViewById<View?>(R.id.etOtpCode) != null }
        return action
    }

    @Test
    fun stcPayShowsTheNumberWithTheCountryCodeWhenTheCodeIsInsideIt() {
        val sheet = stcPaySheet(start(server.createSession(KEY, "10.000", "KWD", listOf(stcPay)), listOf(Checkout.FormsOfPayment.StcPay)))
        sendOtp(sheet, "512966789")
        idle { sheet.view<TextView>(R.id.tvEnterOtpNumberText).text.isNotEmpty() }
        // The number 512966789 contains 966 itself, yet the shown text still gets the +966 prefix:
        // +966512966789.
        assertEquals("+966512966789", sheet.view<TextView>(R.id.tvEnterOtpNumberText).text.toString())
    }

    @Test
    fun stcPaySheetShownWhenTheActivityIsRecreatedComesBackAndReportsToTheCheckout() {
        stcPaySheet(start(server.createSession(KEY, "10.000", "KWD", listOf(stcPay)), listOf(Checkout.FormsOfPayment.StcPay)))
        val state = Bundle()
        // State is saved and the activity destroyed; the content view with the same container id
        // is set between create and start, before the restored fragments create their views.
        activity.saveInstanceState(state).pause().stop().destroy()
        val again = Robolectric.buildActivity(AppCompatActivity::class.java).create(state)
        again.get().setContentView(FrameLayout(again.get()).apply { id = container })
        again.start().restoreInstanceState(state).postCreate(state).resume().visible()
        val checkout = CheckoutDriver.checkoutFragment(again.get(), container)
        // The sheet comes back under the restored checkout, and sending an OTP through it still
        // reaches the server and shows the invalid-code dialog.
        idle { checkout.childFragmentManager.fragments.any { it.isResumed } }
        val sheet = checkout.childFragmentManager.fragments.single() as DialogFragment
        val action = sendOtp(sheet, "512345678")
        sheet.view<EditText>(R.id.etOtpCode).setText("000000")
        idle { action.isEnabled }
        action.performClick()
        idle { ShadowDialog.getLatestDialog()?.isShowing == true && dialogTexts().contains("Invalid OTP.") }
    }

    @Test
    fun savedCardNeedsACvvOfTheRightLengthThenPassesThreeDSecureOverTheWebsocket() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", listOf(knet))
        // A saved card with threeDs set, so paying with it needs a challenge.
        server.session(sessionId)!!.cards += PaymentServer.Card("tok-1", "VISA", "**** 1111", "mpgs", "customer-7", "07", "29", threeDs = true)
        val checkout = start(sessionId, listOf(Checkout.FormsOfPayment.TokenPay))
        val pay = checkout.view<View>(R.id.btnPayment)
        // Two CVV digits keep pay disabled, and three enable it.
        checkout.view<EditText>(R.id.etCvvCode).setText("12")
        CheckoutDriver.idleUntil(1) { false }
        assertFalse(pay.isEnabled)
        checkout.view<EditText>(R.id.etCvvCode).setText("123")
        idle { pay.isEnabled }
        CheckoutDriver.pay(checkout)
        // Robolectric records the start of the challenge activity without running it, so the page
        // is built by hand from the recorded intent.
        idle { shadowOf(host).peekNextStartedActivityForResult() != null }
        val started = shadowOf(host).nextStartedActivityForResult
        val page = Robolectric.buildActivity(CheckoutWebActivity::class.java, started.intent).setup().get()
        // The page is loaded as HTML data, which lastLoadData returns.
        val html = shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadData.data
        assertTrue(html, html.startsWith("<html>") && html.contains("3-D Secure for **** 1111"))
        idle { server.subscriptions.isNotEmpty() }
        // The first websocket subscription message must mark the client type as sdk.
        assertTrue(server.subscriptions[0], server.subscriptions[0].contains("\"client_type\":\"sdk\""))
        // Marked paid before the form is posted, so the outcome after the challenge is a success.
        server.markPaid(sessionId, "mpgs")
        // The shopper answers the challenge: the page's form is posted as the WebView would.
        val action = Regex("action=\"([^\"]+)\"").find(html)!!.groupValues[1]
        OkHttpClient().newCall(Request.Builder().url(action).post("".toRequestBody("text/plain".toMediaType())).build()).execute().close()
        idle { page.isFinishing }
        // The page's result code and intent are handed back to the host, the path a real finish of
        // the page would take.
        shadowOf(host).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        idle { results.isNotEmpty() }
        assertTrue(server.requests.contains("POST /b/checkout/api/sdk/v1/pymt-txn/submit/$sessionId/token"))
        assertEquals(listOf("success SUCCESS challenge_occurred=true"), results)
    }

    /** Pays with a saved 3-D Secure card and gives the challenge page once it waits on the websocket. */
    private fun threeDSecurePage(): CheckoutWebActivity {
        val sessionId = server.createSession(KEY, "10.000", "KWD", listOf(knet))
        // With cvvRequired false, pay enables without a CVV being typed.
        server.session(sessionId)!!.cards += PaymentServer.Card("tok-1", "VISA", "**** 1111", "mpgs", "customer-7", "07", "29", cvvRequired = false, threeDs = true)
        val checkout = start(sessionId, listOf(Checkout.FormsOfPayment.TokenPay))
        idle { checkout.view<View>(R.id.btnPayment).isEnabled }
        CheckoutDriver.pay(checkout)
        idle { shadowOf(host).peekNextStartedActivityForResult() != null }
        val page = Robolectric.buildActivity(CheckoutWebActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        idle { server.subscriptions.isNotEmpty() }
        return page
    }

    @Test
    fun threeDSecureWebsocketConnectsAgainEachTimeItDrops() {
        threeDSecurePage()
        // Each of the six drops waits for the connection count to rise above its value from before
        // that drop, so every drop must bring a new connection, not just the first.
        repeat(6) {
            val connections = server.webSocketConnections
            server.dropWebSockets()
            idle { server.webSocketConnections > connections }
        }
    }

    @Test
    fun threeDSecurePageEndsWhenItsWebsocketStaysDown() {
        val page = threeDSecurePage()
        // With down set, the server keeps refusing connections; the page must finish on its own
        // within 20 seconds rather than the default 10.
        server.dropWebSockets(down = true)
        idle(20) { page.isFinishing }
    }

    @Test
    fun swipingASavedCardAndConfirmingDeletesItAndRefreshesTheList() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", listOf(knet))
        server.session(sessionId)!!.cards += listOf(PaymentServer.Card("tok-1", "VISA", "**** 1111", "mpgs", "customer-7", "07", "29"),
            PaymentServer.Card("tok-2", "VISA", "**** 2222", "mpgs", "customer-7", "03", "31"))
        val checkout = start(sessionId, listOf(Checkout.FormsOfPayment.TokenPay, Checkout.FormsOfPayment.Redirect))
        checkout.view<View>(R.id.layoutSelectedPayment).findViewById<View>(R.id.btnSelectedPayment).performClick()
        idle { checkout.childFragmentManager.fragments.any { it.isResumed } }
        val list = checkout.childFragmentManager.fragments.single().view<RecyclerView>(R.id.rvPaymentMethods)
        // Measures and lays out the list on every call, since no window lays it out here, then
        // reads its texts.
        fun rows(): String {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            return CheckoutDriver.texts(list)
        }
        idle { rows().contains("**** 2222 · 03/31") }
        // The row is found by its text rather than its position, so card order does not matter.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { CheckoutDriver.texts(it).contains("**** 2222") }
        swipeLeft(list, row)
        // The confirmation dialog names the card's last digits; its positive button confirms the
        // delete.
        idle { ShadowDialog.getLatestDialog()?.isShowing == true && dialogTexts().contains("2222") }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { !rows().contains("**** 2222") }
        assertTrue(rows().contains("**** 1111"))
        assertTrue(server.requests.contains("DELETE /b/checkout/api/sdk/v1/pymt-txn/cards/$sessionId/tok-2"))
        // The DELETE names tok-2, and the server keeps only tok-1.
        assertEquals(listOf("tok-1"), server.session(sessionId)!!.cards.map { it.token })
    }

    /** Drags [row] to the left across most of the list's width, as a finger would. */
    private fun swipeLeft(list: RecyclerView, row: View) {
        // All events share this down time, and each event time is offset from it.
        val time = SystemClock.uptimeMillis()
        val y = (row.top + row.bottom) / 2f
        fun touch(action: Int, x: Float, at: Long) = list.dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 1000f, 0)
        // Ten moves of 90 px, 50 ms apart, take x from 1000 down to 100, which is 900 px of a list
        // 1080 wide; the up event comes at 600 ms at that final x.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, 1000f - step * 90f, step * 50L)
        touch(MotionEvent.ACTION_UP, 100f, 600)
    }

    @Test
    fun aSavedCardRowRecycledForACardWithoutAFeeShowsNoFeeDescription() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", listOf(PaymentServer.Method("mpgs", "Card", "redirect", "mpgs", "0.500", "Card fee")))
        // Only card 1 uses mpgs, the method with the fee, so scrolling reuses holders first bound
        // to the fee row for the eight cards without one.
        server.session(sessionId)!!.cards += (1..9).map {
            PaymentServer.Card("tok-$it", "VISA", "**** 111$it", if (it == 1) "mpgs" else "cybersource", "customer-7", "07", "29")
        }
        assertFeeDescriptionsOnlyBesideAFee(scrolledRows(start(sessionId, listOf(Checkout.FormsOfPayment.TokenPay))), "+ 0.500 KWD")
    }

    @Test
    fun aPaymentMethodRowRecycledForAMethodWithoutAFeeShowsNoFeeDescription() {
        // Only the first method has a fee, and the eight after it, reached by scrolling, reuse its
        // holder.
        val methods = listOf(PaymentServer.Method("knet", "KNET", "redirect", "knet", "0.250", "Card fee")) +
            (1..8).map { PaymentServer.Method("knet-$it", "KNET $it", "redirect", "knet") }
        val checkout = start(server.createSession(KEY, "10.000", "KWD", methods), listOf(Checkout.FormsOfPayment.Redirect))
        assertFeeDescriptionsOnlyBesideAFee(scrolledRows(checkout), "+ 0.250 KWD")
    }

    /** The rows of the methods sheet, each as shown while its list, one row high, is scrolled a row at a time. */
    private fun scrolledRows(checkout: Fragment): List<String> {
        val list = CheckoutDriver.openMethods(checkout).view<RecyclerView>(R.id.rvPaymentMethods)
        // Remeasured to exactly one row high, so each scroll by one row binds the next item into a
        // reused holder.
        val rowHeight = list.getChildAt(0).height
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, rowHeight)
        // For each item, the texts of the rows on screen are read and then the list is scrolled
        // one row; distinct() drops rows read twice while they stayed visible.
        return (0 until list.adapter!!.itemCount).flatMap {
            (0 until list.childCount).map { CheckoutDriver.texts(list.getChildAt(it)) }.also { list.scrollBy(0, rowHeight) }
        }.distinct()
    }

    private fun assertFeeDescriptionsOnlyBesideAFee(rows: List<String>, fee: String) {
        // Every row showing the fee description must also show the fee value, and at least one
        // must show it, so an empty list fails too; the rows form the failure message.
        val described = rows.filter { it.contains("tvPaymentFeeDescription: Card fee") }
        assertTrue(rows.joinToString("\n"), described.isNotEmpty() && described.all { it.contains("tvPaymentFeeValue: $fee") })
    }

    @Test
    fun preloadedCreatedDetailsTellTheServerThePayerViewedThem() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", listOf(knet))
        // Fetches the details straight from the server with the API key and parses them with the
        // SDK's Moshi setup; clearing the log afterwards leaves only the requests made by start.
        val json = OkHttpClient().newCall(Request.Builder().url("https://${server.merchantId}/b/checkout/api/sdk/v1/pymt-txn/submit/$sessionId")
            .header("Authorization", "Api-Key $KEY").build()).execute().use { it.body!!.string() }
        val preload = MoshiFactory.newInstance().adapter(ApiTransactionDetails::class.java).fromJson(json)
        server.requests.clear()
        start(sessionId, listOf(Checkout.FormsOfPayment.Redirect), preload)
        idle { server.session(sessionId)!!.payerViewed }
        // With details preloaded, the only request apart from icons is the payer-view GET, so the
        // details are not fetched again.
        assertEquals(listOf("GET /b/checkout/api/sdk/v1/concur-payer-view/$sessionId"), server.requests.filter { !it.contains("/icons/") })
    }

    @Test
    fun infoLoggerLogsTheSdkAndTheHttpBodiesAndNoneLogsNothing() {
        val lines = mutableListOf<String>()
        // Collects the messages of the java.util.logging logger named after OkHttpClient; logged()
        // adds Android log lines at INFO and above.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { lines += record.message }
            override fun flush() = Unit
            override fun close() = Unit
        }
        val okhttp = java.util.logging.Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(handler) }
        fun logged() = lines + ShadowLog.getLogs().filter { it.type >= Log.INFO }.map { "${it.tag}: ${it.msg}" }
        try {
            // NONE must log neither the init line nor a body with payment_methods; Checkout is
            // released between the starts so that the second init takes the INFO logger.
            start(server.createSession(KEY, "10.000", "KWD", listOf(knet)), listOf(Checkout.FormsOfPayment.Redirect), logger = Checkout.Logger.NONE)
            assertTrue(logged().none { it.contains("\"payment_methods\"") || it.startsWith("Checkout: Checkout.init()") })
            Checkout.release()
            start(server.createSession(KEY, "10.000", "KWD", listOf(knet)), listOf(Checkout.FormsOfPayment.Redirect), logger = Checkout.Logger.INFO)
            val text = logged().joinToString("\n")
            assertTrue(text, text.contains("Checkout: Checkout.init()") && text.contains("\"payment_methods\""))
        } finally {
            // The JUL logger is global, so the handler is removed even when an assertion fails.
            okhttp.removeHandler(handler)
        }
    }

    @Test
    fun remoteConfigurationFromTheConfiguredUrlStartsSentry() {
        // Pointing the property at the server makes init POST to /sdk-config, and Sentry ends up
        // with the DSN the server returns.
        System.setProperty(CONFIG_URL, server.configurationUrl)
        server.sentryDsn = "https://public@${server.merchantId}/1"
        start(server.createSession(KEY, "10.000", "KWD", listOf(knet)), listOf(Checkout.FormsOfPayment.Redirect))
        idle { Sentry.isEnabled() }
        assertTrue(server.requests.contains("POST /sdk-config"))
        assertEquals(server.sentryDsn, HubAdapter.getInstance().options.dsn)
    }

    @Test
    fun aGatewayErrorPageOnPayingShowsTheFailure() {
        val checkout = start(server.createSession(KEY, "10.000", "KWD", listOf(knet)), listOf(Checkout.FormsOfPayment.Redirect))
        server.gatewayDown = true
        CheckoutDriver.pay(checkout)
        // With the gateway down, paying shows a dialog that contains HTTP 502.
        idle { ShadowDialog.getLatestDialog()?.isShowing == true && dialogTexts().contains("HTTP 502") }
    }

    private companion object {
        const val KEY = "test-api-key"
        const val CONFIG_URL = "checkout.config.url"
    }
}
