/*
 * A view model that drives the checkout screen. It loads transaction details when created, turns
 * them into screen State, and answers UI events by selecting items, checking CVV, deleting saved
 * cards and submitting payments. Events enter through handleEvent, and most branches launch a
 * coroutine in viewModelScope that collects a Resource flow from a use case. Loading, Failure and
 * Success are turned into State through setState, or into one-shot Effects through setEffect.
 * Deleting a card, a card payment without 3DS, and web or OTP success all refetch the details with
 * a forced update. Each emission of that refetch rebuilds State from the initial state, and a
 * successful one reports the transaction result as an effect.
 */
package com.bravanex.checkout.ui.payment

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.R
import com.bravanex.checkout.data.Resource
import com.bravanex.checkout.data.mapper.asJsonObject
import com.bravanex.checkout.data.mapper.createOttuPgRedirectPayment
import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.CardPaymentMethod
import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.PaymentFlow
import com.bravanex.checkout.data.model.payment.PaymentItem
import com.bravanex.checkout.data.model.payment.TransactionDetails
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.data.model.payment.submit.SubmitRedirectPayment
import com.bravanex.checkout.data.usecase.ConcurPayerViewUseCase
import com.bravanex.checkout.data.usecase.DeleteSavedCardUseCase
import com.bravanex.checkout.data.usecase.FetchTransactionDetailsUseCase
import com.bravanex.checkout.data.usecase.GetPaymentDetailsUseCase
import com.bravanex.checkout.data.usecase.SubmitCardPaymentUseCase
import com.bravanex.checkout.data.usecase.SubmitCardPaymentUseCase.SubmitCardPaymentParam
import com.bravanex.checkout.data.usecase.SubmitRedirectPaymentUseCase
import com.bravanex.checkout.data.usecase.SubmitRedirectPaymentUseCase.SubmitRedirectPaymentParam
import com.bravanex.checkout.data.usecase.invoke
import com.bravanex.checkout.ui.base.BaseViewModel
import com.bravanex.checkout.ui.base.CheckoutType
import com.bravanex.checkout.ui.payment.CheckoutContract.CheckoutViewTypeState
import com.bravanex.checkout.ui.payment.CheckoutContract.DeletePaymentItemState
import com.bravanex.checkout.ui.payment.CheckoutContract.Effect
import com.bravanex.checkout.ui.payment.CheckoutContract.Event
import com.bravanex.checkout.ui.payment.CheckoutContract.PaymentDetailsState
import com.bravanex.checkout.ui.payment.CheckoutContract.SelectedPaymentState
import com.bravanex.checkout.ui.payment.CheckoutContract.State
import com.bravanex.checkout.ui.payment.CheckoutContract.SubmitPaymentState
import com.bravanex.checkout.ui.payment.CheckoutContract.TransactionDetailsState
import com.bravanex.checkout.util.PaymentUtil
import com.bravanex.checkout.util.PaymentUtil.isBranded
import com.bravanex.checkout.util.PaymentUtil.isTransactionContinuable
import com.bravanex.checkout.util.PaymentUtil.isTransactionPaid
import com.bravanex.checkout.util.PaymentUtil.shouldConcurPayerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The use cases are the only way this class reaches the backend. cvvCodeRange is the set of CVV
 * lengths that isAllowPay accepts for a card that requires a CVV.
 */
class CheckoutViewModel(
    private val fetchTransactionDetailsUseCase: FetchTransactionDetailsUseCase,
    private val getPaymentDetailsUseCase: GetPaymentDetailsUseCase,
    private val submitRedirectPaymentUseCase: SubmitRedirectPaymentUseCase,
    private val submitCardPaymentUseCase: SubmitCardPaymentUseCase,
    private val deleteSavedCardUseCase: DeleteSavedCardUseCase,
    private val concurPayerViewUseCase: ConcurPayerViewUseCase,
    private val cvvCodeRange: IntRange,
) : BaseViewModel<Event, State, Effect>() {

    /**
     * When false, getCheckoutViewTypeState yields NoDetails instead of Expanded. It is read only
     * while a view type is being computed, so a change through showPaymentDetails takes effect at
     * the next successful details fetch.
     */
    private var showPaymentDetailsByTheme = true

    // The details of the item selected last; a later selection cancels it.
    private var paymentDetailsJob: Job? = null

    init {
        if (Checkout.isInfo(Checkout.logger)) {
            Log.i("Checkout", "$this initialized")
        }
        // The first fetch runs with isInit true and without a forced update. Its success does not
        // emit a transaction result effect, and isInit is also passed to the continuable check.
        fetchTransactionDetails(isInit = true)
    }

    override fun createInitialState(): State = CheckoutContract.initialState

    /**
     * OnCheckoutWebSuccess, OnOtpCodeSuccess and RetryFetchTransactionDetails all force a refetch.
     * The new details then report the outcome through handleTransactionResponse. An OTP failure
     * only shows its message.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.OnChangeCheckoutViewType -> setCheckoutViewType(event.type)
            is Event.OnDeletePaymentItem -> deletePaymentItem(event.item)
            is Event.OnSetCvvCode -> setCvvCode(event.cvvCode)
            is Event.OnSetPaymentItem -> setSelectedPaymentItem(event.item)
            is Event.OnCheckoutWebSuccess -> fetchTransactionDetails(isForceUpdate = true)
            is Event.OnOtpCodeSuccess -> fetchTransactionDetails(isForceUpdate = true)
            is Event.OnOtpCodeFailure -> effectPaymentErrorMessage(message = event.throwable?.message)
            is Event.OnPayment -> doPayment()
            is Event.RetryFetchTransactionDetails -> fetchTransactionDetails(isForceUpdate = true)
            is Event.ResetDeletePaymentItemState -> resetDeletePaymentState()
            is Event.ResetSubmitPaymentState -> resetSubmitPaymentState()
        }
    }

    /**
     * Runs on its own and never touches State. Loading is ignored, and the result is only logged,
     * with a failure's stack trace printed.
     */
    private fun concurPayerView() {
        viewModelScope.launch {
            concurPayerViewUseCase.invoke()
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {

                        }
                        is Resource.Failure -> {
                            if (Checkout.isInfo(Checkout.logger)) {
                                Log.i("Checkout", "ConcurPayerView failed")
                            }
                            resource.throwable.printStackTrace()
                        }
                        is Resource.Success -> {
                            if (Checkout.isInfo(Checkout.logger)) {
                                Log.i("Checkout", "ConcurPayerView success")
                            }
                        }
                    }
                }
        }
    }

    private fun deletePaymentItem(item: GenericPaymentItem) {
        // Only a Card can be deleted here, through its deleteUrl. Any other item type is ignored
        // without feedback.
        if (item is Card) {
            viewModelScope.launch {
                deleteSavedCardUseCase(item.deleteUrl)
                    .collect { resource ->
                        when (resource) {
                            is Resource.Loading -> {
                                setState { copy(deletePaymentItemState = DeletePaymentItemState.Loading) }
                            }
                            is Resource.Failure -> {
                                setState {
                                    copy(
                                        deletePaymentItemState = DeletePaymentItemState.Failure(
                                            resource.throwable
                                        )
                                    )
                                }
                            }
                            is Resource.Success -> {
                                setState { copy(deletePaymentItemState = DeletePaymentItemState.Success) }
                                // The refetch's own Loading emission rebuilds State from the
                                // initial state, which replaces the delete state set just above
                                // with its initial value.
                                fetchTransactionDetails(isForceUpdate = true)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Sends the selected item to its payment path. A PaymentItem that needs OTP opens the OTP
     * modal, any other PaymentItem goes by its flow, and a Card is submitted with its token. With
     * nothing selected it does nothing. It does not check canMakePayment itself.
     */
    private fun doPayment() {
        when (val item = getSelectedPaymentItem()) {
            is PaymentItem -> {
                if (with(PaymentUtil) { item.isOtpRequired<PaymentItem?>() }) {
                    processOtpPayment(item)
                } else {
                    processPayment(item)
                }
            }
            is Card -> submitCardPayment(item)
            null -> Unit
        }
    }

    private fun effectPaymentErrorMessage(message: String?) {
        setEffect { Effect.ShowMakePaymentError(message) }
    }

    private fun emitCancelTransactionResponse(response: TransactionResponse) {
        setEffect {
            Effect.ShowTransactionCanceledResponse(
                response.asJsonObject()
            )
        }
    }

    /**
     * response is null when the error is raised locally, as in the already-paid check, and e then
     * carries the cause. asJsonObject is applied only to a non-null response.
     */
    private fun emitErrorTransactionResponse(
        response: TransactionResponse?,
        e: Throwable? = null,
    ) {
        setEffect {
            Effect.ShowTransactionErrorResponse(
                response?.asJsonObject(),
                e,
            )
        }
    }

    private fun emitSuccessTransactionResponse(response: TransactionResponse) {
        setEffect {
            Effect.ShowTransactionSuccessResponse(
                response.asJsonObject()
            )
        }
    }

    /**
     * isForceUpdate is passed on to the use case, while isInit only changes how the result is
     * handled. Each call starts its own coroutine, and none is cancelled, so overlapping fetches
     * each write State as they emit.
     */
    private fun fetchTransactionDetails(
        isInit: Boolean = false,
        isForceUpdate: Boolean = false,
    ) {
        viewModelScope.launch {
            fetchTransactionDetailsUseCase(isForceUpdate)
                .collect { resource ->
                    handleTransactionDetailsResource(resource, isInit)
                }
        }
    }

    private fun getCheckoutViewTypeState(
        singleItem: GenericPaymentItem? = null,
        transactionDetails: TransactionDetails? = null,
        isInit: Boolean = false,
    ): CheckoutViewTypeState {
        // The order of the branches decides the result. A paid transaction shows the success
        // message even when it is not continuable, and a branded single item collapses the view
        // before the theme flag is considered. For example, details holding just one branded card
        // give Collapsed, while two unbranded items with showPaymentDetailsByTheme false give
        // NoDetails.
        return when {
            // The transaction has already been paid
            transactionDetails.isTransactionPaid() -> {
                CheckoutViewTypeState.Message(R.string.dialog_title_payment_success)
            }

            // The transaction can't be continued
            !transactionDetails.isTransactionContinuable(isInit) -> {
                CheckoutViewTypeState.Hide
            }

            // Has not any PaymentMethods
            !hasPaymentMethods(transactionDetails) -> {
                CheckoutViewTypeState.Message(R.string.text_no_payment_methods)
            }

            // The PaymentMethod has a specified brand
            singleItem?.isBranded() == true -> {
                CheckoutViewTypeState.Collapsed
            }

            !showPaymentDetailsByTheme -> CheckoutViewTypeState.NoDetails

            else -> CheckoutViewTypeState.Expanded
        }
    }

    /**
     * Cancelling the previous job keeps a slow response for an earlier item from overwriting the
     * details of the current one. Every emission replaces paymentDetailsState with Prepared.
     */
    private fun getPaymentDetails(item: GenericPaymentItem) {
        paymentDetailsJob?.cancel()
        paymentDetailsJob = viewModelScope.launch {
            getPaymentDetailsUseCase(item)
                .collect {
                    setState { copy(paymentDetailsState = PaymentDetailsState.Prepared(it)) }
                }
        }
    }

    private fun getSelectedPaymentItem(): GenericPaymentItem? {
        // Returns the item only while the state is Selected. Any other selection state counts as
        // no item.
        return when (val state = state.selectedPaymentState) {
            is SelectedPaymentState.Selected -> state.item
            else -> null
        }
    }

    /**
     * Returns an item only when the three lists together hold exactly one entry. For example, one
     * card with no methods or services returns that card. One card plus one method gives a size of
     * 2 and returns null, and so do empty lists.
     */
    private fun handleSinglePaymentItem(
        transactionDetails: TransactionDetails,
    ): GenericPaymentItem? {
        val cards = transactionDetails.cards
        val methods = transactionDetails.paymentMethods
        val services = transactionDetails.paymentServices

        val size = cards.size + methods.size + services.size
        if (size != 1) return null

        return when {
            cards.isNotEmpty() -> cards.first()
            methods.isNotEmpty() -> methods.first()
            services.isNotEmpty() -> services.first()
            else -> null
        }
    }

    private fun handleSubmitRedirectPaymentResponse(
        payment: SubmitRedirectPayment,
    ) {
        // A web view opens only when the status is SUCCESS and a redirectUrl is present. A SUCCESS
        // without a URL, or any other status, shows payment.message as an error, and that message
        // may be null.
        if (payment.status == SubmitRedirectPayment.Status.SUCCESS) {
            val redirectUrl = payment.redirectUrl
            if (redirectUrl != null) {
                setEffect {
                    Effect.ShowWebView(
                        redirectUrl = redirectUrl,
                        mimeType = payment.mimeType,
                        encoding = payment.encoding,
                    )
                }
            } else {
                effectPaymentErrorMessage(message = payment.message)
            }
        } else {
            effectPaymentErrorMessage(message = payment.message)
        }
    }

    private fun handleThreeDSResponse(response: TransactionResponse) {
        // Show the 3DS page in the web view.
        val html = response.html
        val wsUrl = response.wsUrl

        if (html != null && wsUrl != null) {
            setEffect {
                // The arguments are positional, so their order must match the parameters of
                // ShowWebView: the HTML, the socket URL, the reference number, then a fixed MIME
                // type and encoding.
                Effect.ShowWebView(
                    html,
                    wsUrl,
                    response.referenceNumber,
                    "text/html; charset=utf-8",
                    "UTF-8",
                )
            }
        } else {
            // The 3DS data is missing, report the response as an error.
            emitErrorTransactionResponse(response = response)
        }
    }

    private fun handleTransactionDetailsResource(
        resource: Resource<TransactionDetails>,
        isInit: Boolean,
    ) {
        // Loading and Failure rebuild State from the initial state. Any earlier selection, CVV,
        // submit state and delete state are dropped while the details reload.
        when (resource) {
            is Resource.Loading -> {
                setState {
                    createInitialState().copy(
                        transactionDetailsState = TransactionDetailsState.Loading
                    )
                }
            }
            is Resource.Failure -> {
                setState {
                    createInitialState().copy(
                        transactionDetailsState = TransactionDetailsState.Failure(
                            resource.throwable
                        )
                    )
                }
            }
            is Resource.Success -> {
                if (!isInit) {
                    // Report the transaction result unless this is the initial fetch
                    handleTransactionResponse(resource.data.response)
                }
                // The result effect is emitted before the success state is set, so a refetch
                // reports the outcome first and then shows the screen again.
                handleTransactionDetailsSuccessState(
                    details = resource.data,
                    isInit,
                )
            }
        }
    }

    private fun handleTransactionDetailsSuccessState(
        details: TransactionDetails,
        isInit: Boolean = false,
    ) {
        if (details.shouldConcurPayerView) {
            concurPayerView()
        }
        // The error is raised only when the response has no status, the details come from a
        // preload payload and the transaction is already paid. The method still goes on, so State
        // is set and the view type becomes the paid message.
        if (details.response?.status == null &&
            details.isPreloadPayload &&
            details.isTransactionPaid()
        ) {
            val e = IllegalStateException(
                "The transaction has already been paid. " +
                        "Try to create a new transaction."
            )
            emitErrorTransactionResponse(response = null, e = e)
        }

        val singleItem = handleSinglePaymentItem(transactionDetails = details)
        val singleItemState = getCheckoutViewTypeState(
            singleItem = singleItem,
            transactionDetails = details,
            isInit = isInit,
        )
        // State is rebuilt from the initial state rather than copied. The single item is
        // reselected only afterwards, because this rebuild clears any selection.
        setState {
            createInitialState().copy(
                transactionDetailsState = TransactionDetailsState.Success(details),
                checkoutViewTypeState = singleItemState
            )
        }
        if (singleItem != null) {
            // Set a single payment item as the selected
            setSelectedPaymentItem(singleItem, expandIfNeeded = false)
        }
    }

    private fun handleTransactionResponse(response: TransactionResponse?) {
        // A null response, or any status other than the four listed, emits nothing.
        when (response?.status) {
            TransactionResponse.Status.SUCCESS -> emitSuccessTransactionResponse(response)
            TransactionResponse.Status.CANCELED -> emitCancelTransactionResponse(response)
            TransactionResponse.Status.ERROR -> emitErrorTransactionResponse(response = response)
            TransactionResponse.Status.ThreeDS -> handleThreeDSResponse(response)
            else -> Unit
        }
    }

    /**
     * Null details count as having no payment methods, and so do three empty lists.
     */
    private fun hasPaymentMethods(transactionDetails: TransactionDetails?): Boolean {
        if (transactionDetails == null) return false
        return transactionDetails.cards.isNotEmpty() ||
                transactionDetails.paymentMethods.isNotEmpty() ||
                transactionDetails.paymentServices.isNotEmpty()
    }

    /**
     * item defaults to the current selection. Only a Card with cvvRequired needs a code, whose
     * length must fall in cvvCodeRange. For example, with a range of 3..4, "123" passes while "12"
     * and null fail. Any other selected item is always allowed.
     */
    private fun isAllowPay(
        item: GenericPaymentItem? = null,
        cvvCode: String? = null,
    ): Boolean {
        val selectedItem = item ?: getSelectedPaymentItem()
        if (selectedItem == null) return false

        if (selectedItem is Card && selectedItem.cvvRequired) {
            val code = cvvCode ?: return false
            return code.length in cvvCodeRange
        }
        return true
    }

    private fun processOtpPayment(item: PaymentItem) {
        // If any of submitUrl, paymentUrl or code is null, the method returns with no effect and
        // no error. A null canSaveCard is treated as false.
        val submitUrl = item.submitUrl ?: return
        val paymentUrl = item.paymentUrl ?: return
        val pgCode = item.code ?: return
        val canSaveCard = item.canSaveCard ?: false

        val state = state.transactionDetailsState
        // The customer phone is passed only while the details are loaded successfully. Otherwise
        // the modal receives null.
        val customerPhone = if (state is TransactionDetailsState.Success) state.transactionDetails.customerPhone else null

        setEffect {
            Effect.ShowOtpModal(
                submitUrl = submitUrl,
                paymentUrl = paymentUrl,
                pgCode = pgCode,
                isAllowSavePhone = canSaveCard,
                customerPhone = customerPhone,
            )
        }
    }

    /**
     * REDIRECT submits through the network. OTTU_PG builds the redirect payment locally and sends
     * it to the same response handler without a request. Any other flow is ignored.
     */
    private fun processPayment(item: PaymentItem) {
        when (item.flow) {
            PaymentFlow.REDIRECT -> {
                submitRedirectPayment(item)
            }
            PaymentFlow.OTTU_PG -> {
                val ottuPgPayment = item.createOttuPgRedirectPayment()
                handleSubmitRedirectPaymentResponse(payment = ottuPgPayment)
            }
            else -> {
                // Can't process
            }
        }
    }

    /**
     * The UI sends this reset after it has handled a delete result, so the same result is not
     * handled twice.
     */
    private fun resetDeletePaymentState() {
        setState { copy(deletePaymentItemState = DeletePaymentItemState.Idle) }
    }

    private fun resetSubmitPaymentState() {
        setState { copy(submitPaymentState = SubmitPaymentState.Idle) }
    }

    /**
     * Only the Collapsed and Expanded types change State. Any other CheckoutType is ignored.
     */
    private fun setCheckoutViewType(type: CheckoutType) {
        if (type == CheckoutType.Collapsed) {
            setState { copy(checkoutViewTypeState = CheckoutViewTypeState.Collapsed) }
        } else if (type == CheckoutType.Expanded) {
            setState { copy(checkoutViewTypeState = CheckoutViewTypeState.Expanded) }
        }
    }

    private fun setCvvCode(cvvCode: String?) {
        // canMakePayment is checked against the item that is currently selected, using the new
        // code.
        setState { copy(cvvCode = cvvCode, canMakePayment = isAllowPay(cvvCode = cvvCode)) }
    }

    private fun setSelectedPaymentItem(
        item: GenericPaymentItem?,
        expandIfNeeded: Boolean = true,
    ) {
        val oldItem = getSelectedPaymentItem()
        // Selecting the same item again, by equality, is a no-op. It does not clear the CVV or
        // reload the details.
        if (oldItem == item) return

        val selectedState = if (item == null) {
            SelectedPaymentState.Unselected
        } else {
            SelectedPaymentState.Selected(item, expandIfNeeded)
        }

        // The CVV is cleared on every change, so canMakePayment starts false for a card that
        // requires a CVV and true for other items. An item of null gives Unselected and fetches no
        // details.
        setState {
            copy(
                selectedPaymentState = selectedState,
                paymentDetailsState = PaymentDetailsState.Unprepared,
                cvvCode = null,
                canMakePayment = isAllowPay(item = item),
            )
        }

        if (item != null) {
            getPaymentDetails(item)
        }
    }

    private fun submitCardPayment(card: Card) {
        val submitUrl = card.submitUrl ?: return

        // A CVV is sent only when the card requires one, and it is taken from State as set by
        // setCvvCode.
        val cvvCode = if (card.cvvRequired) state.cvvCode else null
        val param = SubmitCardPaymentParam(
            token = card.token,
            submitUrl = submitUrl,
            paymentMethodType = CardPaymentMethod.TOKEN,
            cvvCode = cvvCode,
        )

        viewModelScope.launch {
            submitCardPaymentUseCase(param)
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {
                            setState { copy(submitPaymentState = SubmitPaymentState.Loading) }
                        }
                        is Resource.Failure -> {
                            setState {
                                copy(
                                    submitPaymentState = SubmitPaymentState.Failure(
                                        resource.throwable
                                    )
                                )
                            }
                        }
                        is Resource.Success -> {
                            setState { copy(submitPaymentState = SubmitPaymentState.Success) }

                            // A 3DS response is handled directly from the submit result to open
                            // the challenge page. Any other status is learned by refetching the
                            // details with a forced update, which then emits the result effect.
                            if (resource.data.status == TransactionResponse.Status.ThreeDS) {
                                handleTransactionResponse(response = resource.data)
                            } else {
                                fetchTransactionDetails(isForceUpdate = true)
                            }
                        }
                    }
                }
        }
    }

    private fun submitRedirectPayment(item: PaymentItem) {
        // If submitUrl or code is null, the method returns without any effect or state change.
        val submitUrl = item.submitUrl ?: return
        val pgCode = item.code ?: return
        val param = SubmitRedirectPaymentParam(submitUrl, pgCode)

        viewModelScope.launch {
            submitRedirectPaymentUseCase(param)
                .collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {
                            setState { copy(submitPaymentState = SubmitPaymentState.Loading) }
                        }
                        is Resource.Failure -> {
                            setState {
                                copy(
                                    submitPaymentState = SubmitPaymentState.Failure(
                                        resource.throwable
                                    )
                                )
                            }
                        }
                        is Resource.Success -> {
                            // A submit that succeeds at the network level can still end as an
                            // error message, depending on the returned status and URL.
                            setState { copy(submitPaymentState = SubmitPaymentState.Success) }
                            handleSubmitRedirectPaymentResponse(payment = resource.data)
                        }
                    }
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (Checkout.isInfo(Checkout.logger)) {
            Log.i("Checkout", "$this onCleared()")
        }
    }

    /**
     * Changes only the stored flag. The current checkoutViewTypeState stays the same until the
     * next successful details fetch.
     */
    fun showPaymentDetails(showPaymentDetailsByTheme: Boolean) {
        this.showPaymentDetailsByTheme = showPaymentDetailsByTheme
    }

}
