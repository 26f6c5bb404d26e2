/*
 * Receives the result of an OTP submission: a transaction response or a possibly null error.
 */
package com.bravanex.checkout.ui.otp

import com.bravanex.checkout.data.model.payment.TransactionResponse

interface OtpCodeResultListener {
    fun onOtpCodeSuccess(response: TransactionResponse)

    fun onOtpCodeFailure(throwable: Throwable?)
}
