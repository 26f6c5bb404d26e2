/*
 * Drives a full checkout in Robolectric against a local payment server: each test creates a
 * session on the server, opens the payment activity through it, works the checkout fragment with
 * CheckoutDriver, then checks the layout, the requests the server logged and the events sent to
 * React. The server is started per test instance and shut down afterwards, along with the Checkout
 * state. The `open` helper has to run before `events()`, because it is what fills the `react`
 * context. Payment tests go through `payWith`, which returns the page the payment was sent to.
 */
package com.bravanex.checkout

import android.view.View
import com.beltatix.OttuPaymentActivity
import com.bravanex.checkout.ui.base.CheckoutSdkFragment
import com.bravanex.checkout.ui.base.CheckoutType
import com.bravanex.checkout.ui.payment.CheckoutContract.CheckoutViewTypeState
import com.bravanex.checkout.ui.payment.view.PaymentMethodLayout
import com.facebook.react.bridge.ReactContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paymentserver.PaymentServer
import paymentserver.openPaymentActivity
import resources.ContainerId
import run.CheckoutDriver

/** The checkout from OttuModule.openPaymentActivity to the event sent to JS, against the payment-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutPaymentTest {
    /**
     * Started when the test instance is built, so every test gets a fresh server with an empty
     * request log and no sessions.
     */
    private val server = PaymentServer().start()
    /**
     * The first method is a redirect method with a 0.250 fee and the second has none; the amount,
     * fee and redirect tests depend on that difference.
     */
    private val methods = listOf(
        PaymentServer.Method("knet", "KNET", "redirect", "knet", "0.250", "Card fee"),
        PaymentServer.Method("ottu_pg", "Ottu", "ottu_pg", "ottu_pg"),
    )
    /**
     * Set only by `open`, so calling `events()` in a test that never opened an activity throws.
     */
    private lateinit var react: ReactContext

    @After
    fun stop() {
        server.shutdown()
        // Runs after the server is stopped, so each test begins with the Checkout state released.
        Checkout.release()
    }

    /**
     * openPaymentActivity returns a pair: the activity is returned, and the ReactContext is kept
     * for reading the emitted events.
     */
    private fun open(sessionId: String, apiKey: String = KEY): OttuPaymentActivity =
        server.openPaymentActivity(apiKey, sessionId).also { react = it.second }.first

    private fun layout(activity: OttuPaymentActivity) =
        CheckoutDriver.checkoutFragment(activity, ContainerId.fragmentContainer)!!.requireView() as PaymentMethodLayout

    private fun events() = react.emittedEvents.map { it.name }

    /**
     * The steps run in a fixed order: open, choose, pay, follow the payment page, then idle for up
     * to 10 until the activity finishes, so every event has been emitted before the caller reads
     * them. `onPage` runs while the page is open, which lets a test mark the session paid before
     * the checkout returns.
     */
    private fun payWith(name: String, sessionId: String, onPage: () -> Unit = {}): String {
        val activity = open(sessionId)
        val fragment = CheckoutDriver.checkoutFragment(activity, ContainerId.fragmentContainer)!!
        CheckoutDriver.chooseMethod(fragment, name)
        CheckoutDriver.pay(fragment)
        val page = CheckoutDriver.followPaymentPage(activity, onPage)
        CheckoutDriver.idleUntil(10) { activity.isFinishing }
        return page
    }

    @Test
    fun detailsShowTheSessionMethodsUnselected() {
        val activity = open(server.createSession(KEY, "10.000", "KWD", methods))
        val layout = layout(activity)
        assertEquals(CheckoutViewTypeState.Expanded, layout.type)
        // Opening the activity must fetch the session details with a GET under the submit path.
        assertTrue(server.requests.any { it.startsWith("GET /b/checkout/api/sdk/v1/pymt-txn/submit/") })
        // No method has been chosen yet, so the pay button stays disabled.
        assertEquals(false, layout.findViewById<View>(R.id.btnPayment).isEnabled)
    }

    @Test
    fun paidSessionShowsThePaidMessage() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", methods)
        // Marked paid before the activity opens, so the first details the checkout reads already
        // show the payment.
        server.markPaid(sessionId, "knet")
        val texts = CheckoutDriver.texts(layout(open(sessionId)))
        assertTrue(texts, texts.contains(RuntimeEnvironment.getApplication().getString(R.string.dialog_title_payment_success)))
    }

    @Test
    fun choosingAMethodShowsItsAmountFeeAndTotal() {
        val activity = open(server.createSession(KEY, "10.000", "KWD", methods))
        val fragment = CheckoutDriver.checkoutFragment(activity, ContainerId.fragmentContainer)!!
        // The check requires the text returned by chooseMethod to also contain the label of the
        // other configured method.
        assertTrue(CheckoutDriver.chooseMethod(fragment, "KNET").contains("Ottu"))
        // A condition that is never true makes idleUntil run for its whole limit, which lets
        // pending UI updates land before the texts are read.
        CheckoutDriver.idleUntil(2) { false }
        val texts = CheckoutDriver.texts(fragment.requireView())
        // The worked numbers: the session total is 10.000, the chosen method adds a fee of 0.250,
        // so the amount shown is 10.000 − 0.250 = 9.750 and the pay text shows the total.
        assertTrue(texts, texts.contains("tvPaymentAmountValue: 9.750") && texts.contains("tvPaymentFeesValue: + 0.250")
            && texts.contains("tvPaymentTotalValue: 10.000") && texts.contains("tvPaymentText: Pay 10.000 KWD"))
    }

    @Test
    fun redirectPaymentLeftUnpaidIsReportedCancelled() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", methods)
        val page = payWith("KNET", sessionId)
        assertTrue(server.requests.contains("POST /b/checkout/api/sdk/v1/pymt-txn/submit/$sessionId/redirect"))
        assertTrue(page, page.contains("mobile-sdk-redirect"))
        // The redirect page was followed but the session was never marked paid, so the only event
        // is a cancel.
        assertEquals(listOf("onOttuPaymentCancelled"), events())
    }

    @Test
    fun redirectPaymentMarkedPaidIsReportedSuccessful() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", methods)
        payWith("KNET", sessionId) { server.markPaid(sessionId, "knet") }
        assertEquals(listOf("onOttuPaymentSuccess"), events())
        assertTrue(react.emittedEvents[0].data.toString(), react.emittedEvents[0].data.toString().contains("success"))
    }

    @Test
    fun ottuPgOpensThePageWithTheMobileChannelWithoutSubmitting() {
        val sessionId = server.createSession(KEY, "10.000", "KWD", methods)
        val page = payWith("Ottu", sessionId)
        // The method without a submit type opens a URL built from the server's merchantId host,
        // the session id, and the mobile channel query.
        assertTrue(page, page.startsWith("https://${server.merchantId}/b/checkout/pay/$sessionId/ottu_pg?channel=mobile_sdk"))
        // No POST of any kind reaches the server for this method.
        assertTrue(server.requests.none { it.startsWith("POST") })
        assertEquals(listOf("onOttuPaymentCancelled"), events())
    }

    @Test
    fun setTypeReachesThePaymentMethodLayout() {
        val activity = open(server.createSession(KEY, "10.000", "KWD", methods))
        val fragment = CheckoutDriver.checkoutFragment(activity, ContainerId.fragmentContainer) as CheckoutSdkFragment
        fragment.setType(CheckoutType.Collapsed)
        // Idling lets the type change reach the layout before it is read back.
        CheckoutDriver.idleUntil(1) { false }
        assertEquals(CheckoutViewTypeState.Collapsed, layout(activity).type)
        fragment.setType(CheckoutType.Expanded)
        CheckoutDriver.idleUntil(1) { false }
        assertEquals(CheckoutViewTypeState.Expanded, layout(activity).type)
    }

    private companion object {
        /**
         * The same key creates each session and opens its activity.
         */
        const val KEY = "test-api-key"
    }
}
