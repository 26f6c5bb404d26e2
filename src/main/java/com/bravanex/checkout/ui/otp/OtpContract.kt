/*
 * Defines the contract for a one-time-password payment screen: one immutable State snapshot, the
 * Events a screen can send in, and the one-shot Effects it can receive back. State combines the
 * entered phone number and code, a save-number flag, a nested ViewState for the visible step and
 * field validity, and separate progress states for submitting and confirming the payment. Each
 * progress state is a sealed Idle, Loading, Success or Failure hierarchy, so consumers can match
 * it exhaustively.
 */
package com.bravanex.checkout.ui.otp

import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.payment.submit.SubmitStcPayPayment
import com.bravanex.checkout.ui.base.UiEffect
import com.bravanex.checkout.ui.base.UiEvent
import com.bravanex.checkout.ui.base.UiState

class OtpContract {

    companion object {
        const val RESEND_OTP_TIMEOUT = 60

        /**
         * The screen starts on the add-number step with both inputs null and Idle, OTP actions
         * disabled, and both payment requests Idle.
         */
        internal val initialState = State(
            phoneNumber = null,
            otpCode = null,
            isSavePhoneNumber = false,
            viewState = ViewState(
                viewTypeState = ViewTypeState.AddNumber,
                phoneState = InputValueState.Idle,
                otpCodeState = InputValueState.Idle,
                isOtpActionsEnabled = false,
            ),
            submitOtpPaymentState = SubmitOtpPaymentState.Idle,
            confirmOtpPaymentState = ConfirmOtpPaymentState.Idle,
        )
    }

    data class State(
        val phoneNumber: String?,
        val otpCode: String?,
        val isSavePhoneNumber: Boolean,
        val viewState: ViewState,
        val submitOtpPaymentState: SubmitOtpPaymentState,
        val confirmOtpPaymentState: ConfirmOtpPaymentState,
    ) : UiState

    data class ViewState(
        val viewTypeState: ViewTypeState,
        val phoneState: InputValueState,
        val otpCodeState: InputValueState,
        val isOtpActionsEnabled: Boolean,
    )

    /**
     * ViewType is the enum used by OnChangeViewType, while ViewTypeState is what State holds, so
     * the cases must be mapped ADD_NUMBER to AddNumber and ENTER_OTP to EnterOtp.
     */
    enum class ViewType {
        ADD_NUMBER,
        ENTER_OTP
    }

    sealed class SubmitOtpPaymentState {
        data object Idle : SubmitOtpPaymentState()
        data object Loading : SubmitOtpPaymentState()
        data class Success(val submitStcPayPayment: SubmitStcPayPayment) : SubmitOtpPaymentState()
        /**
         * The throwable is nullable, so a failure may have no cause attached.
         */
        data class Failure(val throwable: Throwable?) : SubmitOtpPaymentState()
    }

    sealed class ConfirmOtpPaymentState {
        data object Idle : ConfirmOtpPaymentState()
        data object Loading : ConfirmOtpPaymentState()
        data class Success(val response: TransactionResponse) : ConfirmOtpPaymentState()
        data class Failure(val throwable: Throwable?) : ConfirmOtpPaymentState()
    }

    sealed class Event : UiEvent {
        data class OnInputPhoneNumber(val phoneNumber: String?) : Event()
        data class OnInputOtpCode(val otpCode: String?) : Event()
        data class OnSavePhoneNumber(val savePhoneNumber: Boolean) : Event()
        /**
         * Resend and send carry the same submitUrl and pgCode fields.
         */
        data class OnResendOtpClicked(val submitUrl: String, val pgCode: String) : Event()
        data class OnSendOtpClicked(val submitUrl: String, val pgCode: String) : Event()
        data class OnConfirmOtpClicked(val paymentUrl: String) : Event()
        data class OnChangeViewType(val viewType: ViewType) : Event()
        data object ResetSubmitOtpPaymentState : Event()
        data object ResetConfirmOtpPaymentState : Event()
    }

    sealed class Effect : UiEffect {
        /**
         * Being internal, this effect is visible only within its module.
         */
        internal data object NavigateToEnterOtp : Effect()
    }

    sealed class ViewTypeState {
        data object AddNumber : ViewTypeState()
        data object EnterOtp : ViewTypeState()
    }

    /**
     * Idle keeps an untouched field apart from one that was checked and found Invalid.
     */
    sealed class InputValueState {
        data object Idle : InputValueState()
        data object Valid : InputValueState()
        data object Invalid : InputValueState()
    }
}
