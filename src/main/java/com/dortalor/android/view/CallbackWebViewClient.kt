package com.dortalor.android.view

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebViewClient that invokes the given callbacks when a page finishes loading
 * or when the main frame fails to load.
 */
internal class CallbackWebViewClient(
    private val onPageFinished: () -> Unit,
    private val receivedError: () -> Unit,
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        onPageFinished.invoke()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Subresource failures such as images or scripts are ignored; only a failed main-frame
        // load fires the error callback.
        if (request?.isForMainFrame == true) {
            receivedError.invoke()
        }
    }
}
