/*
 * Wraps an HTML fragment, as is, in a page whose viewport tag scales it to the device width.
 */
package com.bravanex.checkout.util

/**
 * Turns the raw 3-D Secure HTML that the server returns into a full page for the WebView.
 */
object WebViewUtil {
    fun wrapHtml(html: String): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>$html</body></html>"
}
