/*
 * Drives a two-step screen where the user enters a phone number, receives a code and confirms the
 * payment with it. UI events arrive through handleEvent. The input setters check the phone number
 * and code by length and update one shared isOtpActionsEnabled flag. The send and confirm actions
 * call use cases and map their Loading, Failure and Success emissions onto submitOtpPaymentState
 * and confirmOtpPaymentState. Sending starts a resend countdown published on resendTimerFlow, and
 * resend requests are ignored while that countdown job is active.
 */
package com.bravanex.checkout.ui.otp

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.usecase.SubmitStcPayOtpUseCase
import com.bravanex.checkout.data.usecase.SubmitStcPayPaymentUseCase
import com.bravanex.checkout.ui.base.BaseViewModel
import com.bravanex.checkout.ui.otp.OtpContract.ConfirmOtpPaymentState
import com.bravanex.checkout.ui.otp.OtpContract.InputValueState
import com.bravanex.checkout.ui.otp.OtpContract.SubmitOtpPaymentState
import com.bravanex.checkout.ui.otp.OtpContract.ViewTypeState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class OtpViewModel(
    private val submitStcPayPaymentUseCase: SubmitStcPayPaymentUseCase,
    private val submitStcPayOtpUseCase: SubmitStcPayOtpUseCase,
    private val minPhoneNumberLength: Int,
    private val maxPhoneNumberLength: Int,
    private val otpCodeLengthRange: IntRange,
) : BaseViewModel<OtpContract.Event, OtpContract.State, OtpContract.Effect>() {

    /**
     * The running countdown; while this job is active, resendOtp does nothing.
     */
    private var resendTimerJob: Job? = null
    /**
     * Created with no replay or buffer, so a tick emitted while nothing collects is dropped, and a
     * collector that subscribes late sees only the values that follow.
     */
    private val _resendTimerFlow: MutableSharedFlow<Int> = MutableSharedFlow()
    val resendTimerFlow = _resendTimerFlow.asSharedFlow()

    init {
        if (Checkout.isInfo(Checkout.logger)) {
            Log.i("Checkout", "$this initialized")
        }
    }

    override fun createInitialState(): OtpContract.State = OtpContract.initialState

    /**
     * Both reset events go to the same handler, which clears the submit and confirm result states
     * together.
     */
    override fun handleEvent(event: OtpContract.Event) = when (event) {
        is OtpContract.Event.OnSendOtpClicked -> sendOtp(event.submitUrl, event.pgCode)
        is OtpContract.Event.OnConfirmOtpClicked -> confirmOtp(event.paymentUrl)
        is OtpContract.Event.OnResendOtpClicked -> resendOtp(event.submitUrl, event.pgCode)
        is OtpContract.Event.OnChangeViewType -> setViewType(event.viewType)
        is OtpContract.Event.OnInputOtpCode -> setOtpCode(event.otpCode)
        is OtpContract.Event.OnInputPhoneNumber -> setPhoneNumber(event.phoneNumber)
        is OtpContract.Event.OnSavePhoneNumber -> savePhoneNumber(event.savePhoneNumber)
        is OtpContract.Event.ResetSubmitOtpPaymentState -> resetOtpResultState()
        is OtpContract.Event.ResetConfirmOtpPaymentState -> resetOtpResultState()
    }

    private fun cancelTimer() {
        // Setting the field to null after cancelling means a later isActive check reads null and
        // allows a new send.
        resendTimerJob?.cancel()
        resendTimerJob = null
    }

    private fun confirmOtp(paymentUrl: String) {
        // Nothing is sent until a code has been entered; the code is not checked against the
        // length range here.
        val otpCode = state.otpCode ?: return

        // Each emission replaces only confirmOtpPaymentState, so the flow's last emission decides
        // the final state.
        viewModelScope.launch {
            submitStcPayOtpUseCase(
                SubmitStcPayOtpUseCase.SubmitStcPayOtpParam(paymentUrl, otpCode)
            ).collect { response ->
                when (response) {
                    is Resource.Loading -> setState {
                        copy(confirmOtpPaymentState = ConfirmOtpPaymentState.Loading)
                    }

                    is Resource.Failure -> setState {
                        copy(confirmOtpPaymentState = ConfirmOtpPaymentState.Failure(response.throwable))
                    }

                    is Resource.Success -> setState {
                        copy(confirmOtpPaymentState = ConfirmOtpPaymentState.Success(response.data))
                    }
                }
            }
        }
    }

    private fun getOtpCodeState(otpCode: String?) = when {
        otpCode == null -> InputValueState.Idle
        isOtpCodeValid(otpCode) -> InputValueState.Valid
        else -> InputValueState.Invalid
    }

    private fun getPhoneState(phoneNumber: String?) = when {
        phoneNumber == null -> InputValueState.Idle
        isPhoneNumberValid(phoneNumber) -> InputValueState.Valid
        else -> InputValueState.Invalid
    }

    /**
     * A null code, or a length outside the range, gives false: with a range of 4..6, a
     * seven-character code is invalid.
     */
    private fun isOtpCodeValid(otpCode: String?) = otpCode?.length?.let {
        otpCodeLengthRange.contains(it)
    } ?: false

    /**
     * Only the two exact lengths pass, not the lengths between them: with min 9 and max 11,
     * lengths 9 and 11 are valid but 10 is not.
     */
    private fun isPhoneNumberValid(phoneNumber: String?) =
        (phoneNumber != null && minPhoneNumberLength == phoneNumber.length)
                || (phoneNumber != null && maxPhoneNumberLength == phoneNumber.length)

    private fun resendOtp(submitUrl: String, pgCode: String) {
        // After the countdown finishes or is cancelled, isActive is false and a new send goes
        // through.
        if (resendTimerJob?.isActive == true) return
        sendOtp(submitUrl, pgCode)
    }

    private fun resetOtpResultState() = setState {
        copy(
            submitOtpPaymentState = SubmitOtpPaymentState.Idle,
            confirmOtpPaymentState = ConfirmOtpPaymentState.Idle
        )
    }

    private fun savePhoneNumber(isSave: Boolean) {
        // Skips setState when the value has not changed.
        if (isSave != state.isSavePhoneNumber) setState {
            copy(isSavePhoneNumber = isSave)
        }
    }

    private fun sendOtp(submitUrl: String, pgCode: String) {
        // With no phone number, nothing happens and the timer does not start; the number is not
        // validated here.
        val phoneNumber = state.phoneNumber ?: return
        // The timer starts before the request, so a failed send still blocks resending until the
        // countdown ends.
        startTimer()

        viewModelScope.launch {
            submitStcPayPaymentUseCase(
                SubmitStcPayPaymentUseCase.SubmitStcPayPaymentParam(
                    submitUrl = submitUrl,
                    pgCode = pgCode,
                    customerPhone = phoneNumber,
                    saveCard = state.isSavePhoneNumber
                )
            ).collect { response ->
                when (response) {
                    is Resource.Loading -> setState {
                        copy(submitOtpPaymentState = SubmitOtpPaymentState.Loading)
                    }

                    is Resource.Failure -> setState {
                        copy(submitOtpPaymentState = SubmitOtpPaymentState.Failure(response.throwable))
                    }

                    is Resource.Success -> {
                        setState {
                            copy(
                                submitOtpPaymentState = SubmitOtpPaymentState.Success(response.data)
                            )
                        }
                        // State is read after the Success update. The navigation effect fires only
                        // from the add-number view, so a resend from the code entry view stays on
                        // that view.
                        if (state.viewState.viewTypeState is ViewTypeState.AddNumber) {
                            setEffect { OtpContract.Effect.NavigateToEnterOtp }
                        }
                    }
                }
            }
        }
    }

    private fun setOtpCode(otpCode: String?) {
        // The enable flag follows the code field even when the add-number view is showing;
        // setViewType recomputes it when the view changes.
        val otpCodeState = getOtpCodeState(otpCode)
        setState {
            copy(
                otpCode = otpCode,
                viewState = viewState.copy(
                    otpCodeState = otpCodeState,
                    isOtpActionsEnabled = otpCodeState is InputValueState.Valid
                )
            )
        }
    }

    private fun setPhoneNumber(phoneNumber: String?) {
        // This overwrites the shared enable flag from the phone field, whichever view is current.
        val phoneState = getPhoneState(phoneNumber)
        setState {
            copy(
                phoneNumber = phoneNumber,
                viewState = viewState.copy(
                    phoneState = phoneState,
                    isOtpActionsEnabled = phoneState is InputValueState.Valid
                )
            )
        }
    }

    private fun setViewType(type: OtpContract.ViewType) {
        when (type) {
            // Leaving for AddNumber resets the OTP field state to Idle but keeps the stored
            // otpCode. isOtpActionsEnabled is one shared flag, so it is recomputed from the field of the
            // screen being shown.
            OtpContract.ViewType.ADD_NUMBER -> setState {
                copy(
                    viewState = viewState.copy(
                        viewTypeState = ViewTypeState.AddNumber,
                        otpCodeState = InputValueState.Idle,
                        isOtpActionsEnabled = viewState.phoneState is InputValueState.Valid
                    )
                )
            }

            OtpContract.ViewType.ENTER_OTP -> setState {
                copy(
                    viewState = viewState.copy(
                        viewTypeState = ViewTypeState.EnterOtp,
                        isOtpActionsEnabled = viewState.otpCodeState is InputValueState.Valid
                    )
                )
            }
        }
    }

    private fun startTimer() {
        cancelTimer()
        // Counts down from 60 to 0, one value per second.
        resendTimerJob = viewModelScope.launch {
            // Emits RESEND_OTP_TIMEOUT + 1 values ending at 0; the job completes one second after
            // emitting 0.
            for (timerValue in OtpContract.RESEND_OTP_TIMEOUT downTo 0) {
                _resendTimerFlow.emit(timerValue)
                delay(1.seconds)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (Checkout.isInfo(Checkout.logger)) {
            Log.i("Checkout", "$this onCleared()")
        }
        // Stops the countdown so it no longer emits on resendTimerFlow once the ViewModel is
        // cleared.
        cancelTimer()
    }

}
