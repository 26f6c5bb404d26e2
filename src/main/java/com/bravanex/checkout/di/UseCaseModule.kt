/*
 * Registers the checkout use cases as Koin singletons, so each is built once on first request and
 * then reused. Each gets the dispatcher bound under the IoDispatcher qualifier, and most also take
 * the session_property Koin property plus one dependency that Koin resolves by type.
 */
package com.bravanex.checkout.di

import com.bravanex.checkout.data.usecase.ConcurPayerViewUseCase
import com.bravanex.checkout.data.usecase.DeleteSavedCardUseCase
import com.bravanex.checkout.data.usecase.FetchConfigurationUseCase
import com.bravanex.checkout.data.usecase.FetchTransactionDetailsUseCase
import com.bravanex.checkout.data.usecase.GetPaymentDetailsUseCase
import com.bravanex.checkout.data.usecase.SubmitCardPaymentUseCase
import com.bravanex.checkout.data.usecase.SubmitRedirectPaymentUseCase
import com.bravanex.checkout.data.usecase.SubmitStcPayOtpUseCase
import com.bravanex.checkout.data.usecase.SubmitStcPayPaymentUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module

val useCaseModule = module {
    // The instance is created lazily, so session_property must be set in the Koin properties
    // before this use case is first requested.
    single { FetchConfigurationUseCase(getProperty("session_property"), get(), get(named("IoDispatcher"))) }
    single { FetchTransactionDetailsUseCase(getProperty("session_property"), get(), get(named("IoDispatcher"))) }
    // This use case takes only the dispatcher, with no session property and no other dependency.
    single { GetPaymentDetailsUseCase(get(named("IoDispatcher"))) }

    single { SubmitRedirectPaymentUseCase(get(), get(named("IoDispatcher"))) }
    single { SubmitCardPaymentUseCase(getProperty("session_property"), get(), get(named("IoDispatcher"))) }
    single { SubmitStcPayPaymentUseCase(getProperty("session_property"), get(), get(named("IoDispatcher"))) }
    single { SubmitStcPayOtpUseCase(getProperty("session_property"), get(), get(named("IoDispatcher"))) }

    single { DeleteSavedCardUseCase(get(), get(named("IoDispatcher"))) }
    single { ConcurPayerViewUseCase(getProperty("session_property"), get(), get(named("IoDispatcher"))) }
}
