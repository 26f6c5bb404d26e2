/*
 * Opens the payment activity against a local PaymentServer and checks what it reports to React.
 * open keeps the React context of the latest opening in react, so lastEvent reads that context's
 * most recent event as its name and its "data" field. Each test creates its own session. After
 * each test the server is shut down and Checkout released, since Checkout keeps its state on the
 * object itself.
 */
package com.beltatix

import com.bravanex.checkout.Checkout
import com.bravanex.checkout.network.model.CheckoutSession
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paymentserver.PaymentServer
import paymentserver.openPaymentActivity
import resources.ContainerId
import run.CheckoutDriver

/** OttuPaymentActivity: init of the checkout in the caller's language, its rejection, results with no data, and release. */
@RunWith(RobolectricTestRunner::class)
class OttuPaymentActivityTest {
    private val server = PaymentServer().start()
    private lateinit var react: ReactContext

    @After
    fun stop() {
        server.shutdown()
        Checkout.release()
    }

    private fun open(apiKey: String, sessionId: String, language: String = "en"): OttuPaymentActivity =
        server.openPaymentActivity(apiKey, sessionId, language).also { react = it.second }.first

    /**
     * A session with one redirect method, created under the same key that open passes.
     */
    private fun session() = server.createSession("key", "10.000", "KWD", listOf(PaymentServer.Method("knet", "KNET", "redirect", "knet")))

    /**
     * Casts the event data to JavaOnlyMap, so an event emitted with other data would throw here.
     */
    private fun lastEvent() = react.emittedEvents.last().let { it.name to (it.data as JavaOnlyMap).toHashMap()["data"] }

    @Test
    fun rejectedInitSendsTheErrorAndFinishes() {
        val activity = open("", session())
        assertTrue(activity.isFinishing)
        assertEquals("onOttuPaymentError" to "ApiKey cannot be empty.", lastEvent())
    }

    @Test
    @Config(qualifiers = "fr")
    fun theCallersLanguageReachesInitOnAnotherDeviceLocale() {
        // The device locale is fr through the qualifier while the caller asks for ar, so AR in the
        // stored session can only have come from the caller.
        val activity = open("key", session(), "ar")
        assertFalse(activity.isFinishing)
        assertEquals(Checkout.Language.AR, Checkout.koin.getProperty<CheckoutSession>(Checkout.SESSION_PROPERTY)?.language)
    }

    @Test
    fun errorWithoutDataSendsTheErrorMessage() {
        val activity = open("key", session())
        Checkout.transactionResultCallback.onTransactionError(null, IllegalStateException("The transaction has already been paid."))
        assertTrue(activity.isFinishing)
        assertEquals("onOttuPaymentError" to "The transaction has already been paid.", lastEvent())
    }

    @Test
    fun aLaterOpenInitsTheCheckoutAgain() {
        // react now holds the second opening's context, so the empty-events check covers that one,
        // after init ran again.
        open("key", session())
        val second = open("key", session())
        assertTrue(Checkout.isInitialized)
        assertNotNull(CheckoutDriver.checkoutFragment(second, ContainerId.fragmentContainer))
        assertTrue(react.emittedEvents.isEmpty())
    }
}
