package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.data.model.payment.PaymentItem
import com.bravanex.checkout.data.model.payment.submit.SubmitRedirectPayment
import com.bravanex.checkout.data.model.payment.submit.SubmitStcPayPayment
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitRedirectPaymentResponse
import com.bravanex.checkout.network.model.payment.submit.ApiSubmitStcPayPaymentResponse

/**
 * Maps from [ApiSubmitRedirectPaymentResponse] to [SubmitRedirectPayment]
 *
 * @return [SubmitRedirectPayment] mapped from [ApiSubmitRedirectPaymentResponse]
 */
fun ApiSubmitRedirectPaymentResponse.asSubmitRedirectPayment(): SubmitRedirectPayment {
    // valueOf needs the API status constant's name to match a Status constant exactly, otherwise
    // it throws IllegalArgumentException; a null status stays null.
    return SubmitRedirectPayment(
        redirectUrl = redirectUrl,
        status = status?.let { SubmitRedirectPayment.Status.valueOf(it.name) },
        message = message,
    )
}

/**
 * Maps from [ApiSubmitStcPayPaymentResponse] to [SubmitStcPayPayment]
 *
 * @return [SubmitStcPayPayment] mapped from [ApiSubmitStcPayPaymentResponse]
 */
fun ApiSubmitStcPayPaymentResponse.asSubmitStcPayPayment(): SubmitStcPayPayment {
    return SubmitStcPayPayment(
        message = message,
    )
}

/**
 * Creates [SubmitRedirectPayment] from [PaymentItem] of type _OttuPg_
 *
 * @return [SubmitRedirectPayment] created from [PaymentItem] of type _OttuPg_
 */
fun PaymentItem.createOttuPgRedirectPayment(): SubmitRedirectPayment {
    // Built locally with status SUCCESS and no message set. The channel query is appended as is,
    // so "<redirectUrl>" becomes "<redirectUrl>?channel=mobile_sdk".
    return SubmitRedirectPayment(
        status = SubmitRedirectPayment.Status.SUCCESS,
        redirectUrl = redirectUrl + "?channel=mobile_sdk",
    )
}
