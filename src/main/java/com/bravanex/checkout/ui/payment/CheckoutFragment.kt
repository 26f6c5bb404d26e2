/*
 * Hosts the checkout payment screen: user actions from the payment method view and the OTP sheet
 * are forwarded to CheckoutViewModel as events, and the view model's state and one-off effects are
 * rendered back. Both streams are collected only while the view is at least started. Each state
 * update is split into transaction-details, submit-payment, selected-payment, payment-details and
 * view-type parts. Effects open the OTP sheet, the web redirect activity or an error dialog, or
 * report a final result through the callback captured on attach. The binding exists only between
 * onCreateView and onDestroyView, so every view access is null-safe.
 */
package com.bravanex.checkout.ui.payment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bravanex.checkout.Checkout
import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.TransactionResponse
import com.bravanex.checkout.databinding.FragmentCheckoutBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.base.AlertDialogBehavior
import com.bravanex.checkout.ui.base.CheckoutSdkFragment
import com.bravanex.checkout.ui.base.CheckoutType
import com.bravanex.checkout.ui.otp.OtpBottomSheet
import com.bravanex.checkout.ui.otp.OtpCodeResultListener
import com.bravanex.checkout.ui.payment.methods.PaymentMethodsBottomSheet
import com.bravanex.checkout.ui.payment.redirect.CheckoutWebActivityResultContract
import com.bravanex.checkout.ui.payment.view.PaymentMethodListener
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("TooManyFunctions")
class CheckoutFragment : CheckoutSdkFragment(), CheckoutKoinComponent,
    PaymentMethodListener, OtpCodeResultListener {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not keep a destroyed
     * view hierarchy; handlers treat null as "no view, skip".
     */
    private var binding: FragmentCheckoutBinding? = null
    private val viewModel: CheckoutViewModel by viewModel()
    private val theme: IThemeProvider by inject()
    /**
     * Copied from Checkout when the fragment attaches and cleared on detach; while it is null,
     * result effects are dropped without notice.
     */
    private var transactionResultCallback: Checkout.TransactionResultCallback? = null
    /**
     * One shared dialog helper, so a Success state can hide the loading dialog that a Loading
     * state opened; lazy so the theme is first read when a dialog is needed.
     */
    private val alertDialogBehavior by lazy { AlertDialogBehavior(theme) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent before the observers start, so the view model already has the theme's
        // payment-details flag when its state is first collected.
        viewModel.showPaymentDetails(theme.getShowPaymentDetails())
        setupViews()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read once at attach; a callback assigned to Checkout later is only picked up on the next
        // attach.
        transactionResultCallback = Checkout.transactionResultCallback
    }

    override fun onDetach() {
        super.onDetach()
        transactionResultCallback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onChoosePaymentMethod() {
        PaymentMethodsBottomSheet.show(childFragmentManager)
    }

    override fun onCvvCodeInput(cvvCode: String?) {
        viewModel.setEvent(CheckoutContract.Event.OnSetCvvCode(cvvCode))
    }

    override fun onPay() {
        viewModel.setEvent(CheckoutContract.Event.OnPayment)
    }

    override fun onOtpCodeFailure(e: Throwable?) {
        viewModel.setEvent(CheckoutContract.Event.OnOtpCodeFailure(e))
    }

    override fun onOtpCodeSuccess(response: TransactionResponse) {
        viewModel.setEvent(CheckoutContract.Event.OnOtpCodeSuccess(response))
    }

    override fun setType(type: CheckoutType) {
        viewModel.setEvent(CheckoutContract.Event.OnChangeCheckoutViewType(type))
    }

    /**
     * Registered in a property initializer, at construction time, because AndroidX only accepts
     * result registrations made before the fragment is created.
     */
    private val checkoutWebActivityResultLauncher =
        registerForActivityResult(CheckoutWebActivityResultContract()) { resultCode ->
            handleCheckoutWebActivityResult(resultCode)
        }

    private fun setupObservers() {
        // Tied to the view lifecycle so collection ends with the view; repeatOnLifecycle cancels
        // the collectors when the view stops and restarts them on start, re-rendering the current
        // state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own coroutine because collect suspends indefinitely; in one
                // coroutine the effect collector would never start.
                launch {
                    viewModel.uiState.collect { handeUiState(it) }
                }
                launch {
                    viewModel.effect.collect { handeUiEffect(it) }
                }
            }
        }
    }

    private fun setupViews() {
        binding?.paymentMethod?.setPaymentMethodListener(this)
    }

    private fun handleCheckoutWebActivityResult(resultCode: Int) {
        // Only RESULT_OK produces an event; a cancel or any other code leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            viewModel.setEvent(CheckoutContract.Event.OnCheckoutWebSuccess)
        }
    }

    /**
     * Every part of the state is reapplied on each emission, and the pay button's enabled flag is
     * taken from canMakePayment last.
     */
    private fun handeUiState(state: CheckoutContract.State) {
        handleTransactionDetailsState(state.transactionDetailsState)
        handleSubmitPaymentState(state.submitPaymentState)
        handleSelectedPaymentState(state.selectedPaymentState)
        handlePaymentDetailsState(state.paymentDetailsState)
        handleCheckoutViewTypeState(state.checkoutViewTypeState)
        binding?.paymentMethod?.setPaymentButtonEnabled(state.canMakePayment)
    }

    private fun handleCheckoutViewTypeState(state: CheckoutContract.CheckoutViewTypeState) {
        binding?.paymentMethod?.setType(state)
    }

    private fun handlePaymentDetailsState(state: CheckoutContract.PaymentDetailsState) {
        // Other payment-details states leave the view as it is.
        when (state) {
            is CheckoutContract.PaymentDetailsState.Prepared -> binding?.paymentMethod?.setPaymentDetails(
                state.paymentDetails
            )

            is CheckoutContract.PaymentDetailsState.Unprepared -> binding?.paymentMethod?.clearPaymentDetails()
            else -> {}
        }
    }

    private fun handleSelectedPaymentState(state: CheckoutContract.SelectedPaymentState) {
        // The selected item is shown together with whether the user may change it; other states
        // are ignored.
        when (state) {
            is CheckoutContract.SelectedPaymentState.Selected -> binding?.paymentMethod?.setSelectedPaymentItem(
                state.item,
                state.isAllowChangeItem
            )

            is CheckoutContract.SelectedPaymentState.Unselected -> binding?.paymentMethod?.unselectPaymentItem()
            else -> {}
        }
    }

    private fun handleSubmitPaymentState(state: CheckoutContract.SubmitPaymentState) {
        // Dialogs need requireContext, so nothing is shown when the view is gone.
        binding ?: return
        // Idle leaves any open dialog untouched, as does any state not matched below.
        if (state is CheckoutContract.SubmitPaymentState.Idle) return
        when (state) {
            is CheckoutContract.SubmitPaymentState.Loading -> {
                alertDialogBehavior.show(requireContext(), AlertDialogBehavior.State.Loading())
            }

            is CheckoutContract.SubmitPaymentState.Failure -> {
                // Retry resends OnPayment with the same data; the negative action sends
                // ResetSubmitPaymentState, which the view model handles.
                alertDialogBehavior.show(
                    requireContext(), AlertDialogBehavior.State.Failure(
                        state.throwable?.message,
                        positiveAction = { viewModel.setEvent(CheckoutContract.Event.OnPayment) },
                        negativeAction = { viewModel.setEvent(CheckoutContract.Event.ResetSubmitPaymentState) },
                    )
                )
            }

            is CheckoutContract.SubmitPaymentState.Success -> {
                // Success only closes the dialog; the transaction outcome arrives separately as an
                // effect.
                alertDialogBehavior.hide()
            }

            else -> {}
        }
    }

    private fun handleTransactionDetailsState(state: CheckoutContract.TransactionDetailsState) {
        // Same guard as for submit state: without a view there is nothing to shimmer and no dialog
        // is shown.
        binding ?: return
        if (state is CheckoutContract.TransactionDetailsState.Idle) return
        when (state) {
            is CheckoutContract.TransactionDetailsState.Loading -> {
                binding?.paymentMethod?.startShimmer()
            }

            is CheckoutContract.TransactionDetailsState.Failure -> {
                binding?.paymentMethod?.stopShimmer()
                // Retry asks the view model to fetch the details again; the negative action sends
                // no event.
                alertDialogBehavior.show(requireContext(), AlertDialogBehavior.State.Failure(
                    message = state.throwable?.message,
                    positiveAction = { viewModel.setEvent(CheckoutContract.Event.RetryFetchTransactionDetails) },
                    negativeAction = {},
                ))
            }

            is CheckoutContract.TransactionDetailsState.Success -> {
                binding?.paymentMethod?.stopShimmer()
            }

            else -> {}
        }
    }

    /**
     * Effects are one-off, unlike state, and are not replayed by this fragment when the view
     * restarts.
     */
    private fun handeUiEffect(effect: CheckoutContract.Effect) {
        when (effect) {
            is CheckoutContract.Effect.ShowOtpModal -> {
                OtpBottomSheet.show(
                    effect.submitUrl,
                    effect.paymentUrl,
                    effect.pgCode,
                    effect.customerPhone,
                    effect.isAllowSavePhone,
                    childFragmentManager
                )
            }

            is CheckoutContract.Effect.ShowWebView -> {
                // Launched through the registered contract; its result comes back through
                // handleCheckoutWebActivityResult.
                checkoutWebActivityResultLauncher.launch(
                    CheckoutWebActivityResultContract.InputParam(
                        effect.redirectUrl,
                        effect.wsUrl,
                        effect.referenceNumber,
                        effect.mimeType,
                        effect.encoding,
                    )
                )
            }

            is CheckoutContract.Effect.ShowMakePaymentError -> {
                // Falls back to the generic payment-failed string when the effect has no message,
                // and offers no retry action.
                alertDialogBehavior.show(requireContext(), AlertDialogBehavior.State.Failure(
                    message = effect.message ?: getString(R.string.dialog_message_payment_failed),
                    negativeAction = {}
                ))
            }

            is CheckoutContract.Effect.ShowTransactionSuccessResponse -> {
                // The three result branches forward the effect's data to the host callback; if the
                // fragment is detached the result is lost.
                transactionResultCallback?.onTransactionSuccess(effect.result)
            }

            is CheckoutContract.Effect.ShowTransactionCanceledResponse -> {
                transactionResultCallback?.onTransactionCanceled(effect.result)
            }

            is CheckoutContract.Effect.ShowTransactionErrorResponse -> {
                transactionResultCallback?.onTransactionError(effect.result, effect.throwable)
            }

        }
    }

    companion object {
        /**
         * Takes no arguments: configuration comes from the injected theme provider and from
         * Checkout.
         */
        fun newInstance(): CheckoutFragment {
            return CheckoutFragment()
        }
    }
}
