/*
 * Launches CheckoutWebActivity with an InputParam stored under INPUT_PARAM_KEY. parseResult hands
 * back only the raw result code and ignores any returned Intent.
 */
package com.bravanex.checkout.ui.payment.redirect

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import java.io.Serializable

class CheckoutWebActivityResultContract : ActivityResultContract<CheckoutWebActivityResultContract.InputParam, Int>() {
    override fun createIntent(context: Context, input: InputParam): Intent {
        return Intent(context, CheckoutWebActivity::class.java).apply {
            putExtra(Param.INPUT_PARAM_KEY, input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        return resultCode
    }

    /**
     * Only url is required. Serializable lets it travel as an Intent extra.
     */
    data class InputParam(
        val url: String,
        val wsUrl: String? = null,
        val referenceNumber: String? = null,
        val mimeType: String? = null,
        val encoding: String? = null
    ) : Serializable

    object Param {
        /**
         * The same key is used by createIntent and by the activity when it reads the extra.
         */
        const val INPUT_PARAM_KEY = "INPUT_PARAM_KEY"
    }
}
