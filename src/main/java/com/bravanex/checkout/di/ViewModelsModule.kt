/*
 * Registers Koin factories for the checkout, OTP and web-redirect view models, and wires each one
 * to its use cases or socket client. Length limits come from integer resources, read through the
 * Android context each time a view model is built. They are passed on as inclusive ranges or as
 * bare bounds.
 */
package com.bravanex.checkout.di

import com.bravanex.checkout.R
import com.bravanex.checkout.data.remote.WebSocketClient
import com.bravanex.checkout.data.usecase.ConcurPayerViewUseCase
import com.bravanex.checkout.data.usecase.DeleteSavedCardUseCase
import com.bravanex.checkout.data.usecase.FetchTransactionDetailsUseCase
import com.bravanex.checkout.data.usecase.GetPaymentDetailsUseCase
import com.bravanex.checkout.data.usecase.SubmitCardPaymentUseCase
import com.bravanex.checkout.data.usecase.SubmitRedirectPaymentUseCase
import com.bravanex.checkout.data.usecase.SubmitStcPayOtpUseCase
import com.bravanex.checkout.data.usecase.SubmitStcPayPaymentUseCase
import com.bravanex.checkout.ui.otp.OtpViewModel
import com.bravanex.checkout.ui.payment.CheckoutViewModel
import com.bravanex.checkout.ui.payment.redirect.CheckoutWebViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelsModule = module {
    viewModel {
        // The IntRange below includes both ends, so bounds of 3 and 4 accept lengths 3 and 4. A
        // minimum above the maximum gives an empty range.
        val minCvvLength = androidContext().resources.getInteger(R.integer.min_length_cvv_code)
        val maxCvvLength = androidContext().resources.getInteger(R.integer.max_length_cvv_code)
        CheckoutViewModel(
            fetchTransactionDetailsUseCase = get<FetchTransactionDetailsUseCase>(),
            getPaymentDetailsUseCase = get<GetPaymentDetailsUseCase>(),
            submitRedirectPaymentUseCase = get<SubmitRedirectPaymentUseCase>(),
            submitCardPaymentUseCase = get<SubmitCardPaymentUseCase>(),
            deleteSavedCardUseCase = get<DeleteSavedCardUseCase>(),
            concurPayerViewUseCase = get<ConcurPayerViewUseCase>(),
            cvvCodeRange = IntRange(minCvvLength, maxCvvLength)
        )
    }
    viewModel {
        // The phone limits stay separate ints, while the OTP limits become a range.
        val minPhoneLength = androidContext().resources.getInteger(R.integer.min_length_phone_number)
        val maxPhoneLength = androidContext().resources.getInteger(R.integer.max_length_phone_number)
        val minOtpLength = androidContext().resources.getInteger(R.integer.min_length_otp_code)
        val maxOtpLength = androidContext().resources.getInteger(R.integer.max_length_otp_code)
        // The arguments before the named one are positional, so the phone bounds must stay in
        // min-then-max order.
        OtpViewModel(
            get<SubmitStcPayPaymentUseCase>(),
            get<SubmitStcPayOtpUseCase>(),
            minPhoneLength,
            maxPhoneLength,
            otpCodeLengthRange = IntRange(minOtpLength, maxOtpLength)
        )
    }
    viewModel {
        // get fails when the view model is created if no WebSocketClient is bound.
        CheckoutWebViewModel(get<WebSocketClient>())
    }
}
