/*
 * Defines the immutable state, input events and output effects for a checkout payment screen as
 * one contract. State bundles several independent sealed sub-states, so each concern moves through
 * its own cases without touching the others: fetching transaction details, submitting payment,
 * deleting an item, selection, payment details and view layout. Event subtypes implement UiEvent
 * and name requests such as choosing an item, entering a CVV or paying. Effect subtypes implement
 * UiEffect and carry what is needed to open an OTP modal or web view, or to report a transaction
 * result.
 */
package com.bravanex.checkout.ui.payment

import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.payment.details.PaymentDetails
import com.bravanex.checkout.ui.base.CheckoutType
import com.bravanex.checkout.ui.base.UiEffect
import com.bravanex.checkout.ui.base.UiEvent
import com.bravanex.checkout.ui.base.UiState
import org.json.JSONObject

class CheckoutContract {
    /**
     * As a data class, State is changed by copy(), and equality compares every field. cvvCode
     * stays nullable, so an absent code is distinct from any entered value.
     */
    data class State(
        val transactionDetailsState: TransactionDetailsState,
        val submitPaymentState: SubmitPaymentState,
        val selectedPaymentState: SelectedPaymentState,
        val deletePaymentItemState: DeletePaymentItemState,
        val paymentDetailsState: PaymentDetailsState,
        val checkoutViewTypeState: CheckoutViewTypeState,
        val cvvCode: String?,
        val canMakePayment: Boolean,
    ) : UiState

    /**
     * Idle, Loading, Success and Failure form a request lifecycle. Failure's throwable is
     * nullable, so a failure may have no recorded cause.
     */
    sealed class TransactionDetailsState {
        data object Idle : TransactionDetailsState()
        data object Loading : TransactionDetailsState()
        data class Success(val transactionDetails: TransactionDetails) : TransactionDetailsState()
        data class Failure(val throwable: Throwable?) : TransactionDetailsState()
    }

    sealed class SubmitPaymentState {
        data object Idle : SubmitPaymentState()
        data object Loading : SubmitPaymentState()
        /**
         * Success carries no payload, unlike TransactionDetailsState.Success.
         */
        data object Success : SubmitPaymentState()
        data class Failure(val throwable: Throwable?) : SubmitPaymentState()
    }

    sealed class DeletePaymentItemState {
        data object Idle : DeletePaymentItemState()
        data object Loading : DeletePaymentItemState()
        data object Success : DeletePaymentItemState()
        data class Failure(val throwable: Throwable?) : DeletePaymentItemState()
    }

    sealed class SelectedPaymentState {
        data object Unselected : SelectedPaymentState()
        /**
         * isAllowChangeItem travels with the chosen item, so the flag is lost when the state
         * returns to Unselected.
         */
        data class Selected(
            val item: GenericPaymentItem,
            val isAllowChangeItem: Boolean,
        ) : SelectedPaymentState()
    }

    sealed class PaymentDetailsState {
        data object Unprepared : PaymentDetailsState()
        data class Prepared(val paymentDetails: PaymentDetails) : PaymentDetailsState()
    }

    sealed class CheckoutViewTypeState {
        data object NoDetails : CheckoutViewTypeState()
        data object Expanded : CheckoutViewTypeState()
        data object Collapsed : CheckoutViewTypeState()
        data object Hide : CheckoutViewTypeState()
        data object Idle : CheckoutViewTypeState()
        /**
         * message is an Int rather than text.
         */
        data class Message(val message: Int) : CheckoutViewTypeState()
    }

    sealed class Event : UiEvent {
        data class OnChangeCheckoutViewType(val type: CheckoutType) : Event()
        data object RetryFetchTransactionDetails : Event()
        /**
         * item is nullable here but not in OnDeletePaymentItem, so a null selection can be sent.
         */
        data class OnSetPaymentItem(val item: GenericPaymentItem?) : Event()
        data class OnDeletePaymentItem(val item: GenericPaymentItem) : Event()
        data class OnSetCvvCode(val cvvCode: String?) : Event()
        data object OnPayment : Event()
        data object ResetSubmitPaymentState : Event()
        data object ResetDeletePaymentItemState : Event()
        data object OnCheckoutWebSuccess : Event()
        data class OnOtpCodeSuccess(val response: TransactionResponse) : Event()
        data class OnOtpCodeFailure(val throwable: Throwable?) : Event()
    }

    sealed class Effect : UiEffect {
        /**
         * Only customerPhone has a default; submitUrl, paymentUrl and pgCode must always be
         * supplied.
         */
        data class ShowOtpModal(
            val submitUrl: String,
            val paymentUrl: String,
            val pgCode: String,
            val isAllowSavePhone: Boolean,
            val customerPhone: String? = null,
        ) : Effect()

        /**
         * Only redirectUrl is required; the other four fields default to null.
         */
        data class ShowWebView(
            val redirectUrl: String,
            val wsUrl: String? = null,
            val referenceNumber: String? = null,
            val mimeType: String? = null,
            val encoding: String? = null,
        ) : Effect()

        data class ShowMakePaymentError(val message: String?) : Effect()

        data class ShowTransactionSuccessResponse(val result: JSONObject) : Effect()
        data class ShowTransactionCanceledResponse(val result: JSONObject) : Effect()
        /**
         * Unlike the success and canceled effects, both fields are nullable, so an error may carry
         * a result, a throwable, both or neither.
         */
        data class ShowTransactionErrorResponse(
            val result: JSONObject?,
            val throwable: Throwable?,
        ) : Effect()
    }

    companion object {
        /**
         * The arguments are positional, so their order must match State's parameter order:
         * details, submit, selection, delete, payment details, view type, then cvvCode null and
         * canMakePayment false.
         */
        internal val initialState = State(
            TransactionDetailsState.Idle,
            SubmitPaymentState.Idle,
            SelectedPaymentState.Unselected,
            DeletePaymentItemState.Idle,
            PaymentDetailsState.Unprepared,
            CheckoutViewTypeState.Idle,
            null,
            false,
        )
    }
}
