/*
 * Opens the payment activity as JavaScript would. MainActivity is set up first so that the React
 * host exists. The bridge call then passes the api key, this server's merchant id, the session, a
 * fixed amount of 10.0 and the language, and a rejected promise fails the test. The activity is
 * then built from the intent MainActivity recorded and returned with the current React context,
 * whose emitted events the caller can check.
 */
package paymentserver

import com.beltatix.MainActivity
import com.beltatix.OttuPaymentActivity
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import run.CheckoutDriver

/** Calls OttuModule.openPaymentActivity from JS on this server's session in [language]; gives the activity it started and the React context its events go to. */
fun PaymentServer.openPaymentActivity(apiKey: String, sessionId: String, language: String = "en"): Pair<OttuPaymentActivity, ReactContext> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val manager = (RuntimeEnvironment.getApplication() as ReactApplication).reactNativeHost.reactInstanceManager
    manager.callNativeMethod("OttuModule", "openPaymentActivity", listOf(apiKey, merchantId, sessionId, 10.0, language),
        object : Promise {
            override fun resolve(value: Any?) = Unit
            override fun reject(code: String, message: String) = throw AssertionError(message)
        })
    return CheckoutDriver.startNext(main, OttuPaymentActivity::class.java) to manager.currentReactContext
}
