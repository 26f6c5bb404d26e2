/*
 * Checks three small pieces of the web checkout under Robolectric: how PaymentStatus.fromUrl reads
 * the query of a return URL, that CallbackWebViewClient reports an error only for the main frame
 * and still reports the finished page, and that getParcelableExtraProvider returns an extra only
 * when it has the asked type. Each test builds its inputs directly and calls the code under test
 * once per case, with no state shared between tests.
 */
package app.webcheckout

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.dortalor.android.view.CallbackWebViewClient
import com.dortalor.android.view.PaymentStatus
import com.zentero.mobile.connect.utils.Extensions.getParcelableExtraProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebCheckoutTest {

    /**
     * Builds a return URL with a fixed scheme and host, so each case differs only in its query
     * string.
     */
    private fun status(query: String) = PaymentStatus.fromUrl(Uri.parse("beltatix://result?$query"))

    @Test
    fun paymentStatusFromTheReturnUrl() {
        // orderToken wins over token when both are given, and token is the fallback. A success
        // with neither is null, and a status other than SUCCESS or CANCELLED is null.
        assertEquals(PaymentStatus.Success("o1"), status("status=SUCCESS&orderToken=o1&token=t1"))
        assertEquals(PaymentStatus.Success("t1"), status("status=SUCCESS&token=t1"))
        assertNull(status("status=SUCCESS"))
        assertEquals(PaymentStatus.Cancelled, status("status=CANCELLED&token=t1"))
        assertNull(status("status=FAILED&token=t1"))
    }

    @Test
    fun onlyAMainFrameErrorIsReported() {
        val calls = mutableListOf<String>()
        val client = CallbackWebViewClient({ calls += "finished" }, { calls += "error" })
        // The subframe error comes first and must leave no trace, so the expected list holds one
        // error followed by the finished call. Passing null for the view and the error is enough,
        // because the outcome is read only through calls.
        client.onReceivedError(null, request(mainFrame = false), null)
        client.onReceivedError(null, request(mainFrame = true), null)
        client.onPageFinished(null, "https://pay.example/done")
        assertEquals(listOf("error", "finished"), calls)
    }

    /**
     * A minimal request whose only varying answer is isForMainFrame. The other members return
     * fixed values.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("https://pay.example/")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun parcelableExtraOfTheAskedTypeOnly() {
        val uri = Uri.parse("beltatix://result")
        val intent = Intent().putExtra("uri", uri)
        assertEquals(uri, intent.getParcelableExtraProvider<Uri>("uri"))
        assertNull(intent.getParcelableExtraProvider<Intent>("uri"))
        assertNull(intent.getParcelableExtraProvider<Uri>("missing"))
    }
}
