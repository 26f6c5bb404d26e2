/*
 * Hosts a checkout page in a WebView and reports back to the launching screen with a result code.
 * onCreate inflates the binding, colours the status bar, reads the InputParam extra to load the
 * page, then observes the view model. Every navigation the page attempts is caught by
 * CheckoutWebViewClient and reissued through proceedUrl. A URL containing "mobile-sdk-redirect"
 * ends the activity with RESULT_OK. A failed reload ends it with RESULT_CANCELED. A Success or
 * Failure submit state from the view model also finishes it.
 */
package com.bravanex.checkout.ui.payment.redirect

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bravanex.checkout.R
import com.bravanex.checkout.databinding.ActivityCheckoutWebBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.network.Headers
import com.bravanex.checkout.ui.payment.redirect.CheckoutWebActivityResultContract.InputParam
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckoutWebActivity : AppCompatActivity(), CheckoutKoinComponent {
    /**
     * Resolved through Koin; its uiState is what setupObservers feeds into
     * handeSubmitPaymentState.
     */
    private val viewModel: CheckoutWebViewModel by viewModel()
    /**
     * Assigned in onCreate before configureWebView runs, so the safe calls there reach the
     * inflated WebView.
     */
    private var binding: ActivityCheckoutWebBinding? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // On API 33 and later the typed overload is used. Older versions use an as? cast, so an
        // extra of another type yields null. A null result returns early and leaves the WebView
        // blank.
        val inputParam = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                CheckoutWebActivityResultContract.Param.INPUT_PARAM_KEY,
                InputParam::class.java
            )
        } else {
            intent.getSerializableExtra(CheckoutWebActivityResultContract.Param.INPUT_PARAM_KEY) as? InputParam
        } ?: return

        val url = inputParam.url
        val wsUrl = inputParam.wsUrl
        val referenceNumber = inputParam.referenceNumber
        val mimeType = inputParam.mimeType
        val encoding = inputParam.encoding

        binding?.webView?.run {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = CheckoutWebViewClient()

            // load with Data
            if (wsUrl != null && mimeType != null && encoding != null) {
                // In this branch url holds the content passed to loadData rather than an address
                // to fetch.
                this.loadData(url, mimeType, encoding)
                viewModel.setEvent(CheckoutWebContract.Event.OnWebViewLoadData(wsUrl, referenceNumber))
            } else {
                // load with URL
                this.loadUrl(url, Headers.userAgentHeader)
            }
        }
    }

    private fun configureWindow() {
        window?.let {
            // Status bar colour is only applied when translucent status is off and the window
            // draws system bar backgrounds, hence these two flags first.
            it.clearFlags(FLAG_TRANSLUCENT_STATUS)
            it.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = ContextCompat.getColor(this, R.color.black)
        }
    }

    /**
     * Declared as an extension on the inner client so only that client calls it; runCatching turns
     * any exception from loadUrl into the cancel path.
     */
    private fun CheckoutWebViewClient.proceedUrl(
        view: WebView,
        uri: Uri
    ) = kotlin.runCatching {
        view.loadUrl(uri.toString(), Headers.userAgentHeader)
    }.onSuccess {
        Log.e("TAG", "proceedUrl: $uri")
        // Plain substring match on the full URL, checked only after loadUrl returned without
        // throwing.
        if (uri.toString().contains("mobile-sdk-redirect")) {
            this@CheckoutWebActivity.setResult(RESULT_OK)
            finish()
        }
    }.onFailure {
        it.printStackTrace()
        setResult(RESULT_CANCELED)
        finish()
    }

    fun handeSubmitPaymentState(state: CheckoutWebContract.SubmitPaymentState) {
        when (state) {
            is CheckoutWebContract.SubmitPaymentState.Idle -> {
            }

            is CheckoutWebContract.SubmitPaymentState.Success -> {
                setResult(RESULT_OK)
                finish()
            }

            is CheckoutWebContract.SubmitPaymentState.Failure -> {
                setResult(RESULT_OK)
                finish()
            }

            else -> {
            }
        }
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // Collection is active only while the activity is at least STARTED and restarts each
            // time it returns there.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        handeSubmitPaymentState(state.submitPaymentState)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutWebBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        configureWindow()
        // Must follow inflation because the WebView is reached through binding.
        configureWebView()
        setupObservers()
    }

    private inner class CheckoutWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Returning true stops the WebView loading the request itself; proceedUrl loads it
            // instead, with the extra headers.
            proceedUrl(view, request.url)
            return true
        }
    }
}
