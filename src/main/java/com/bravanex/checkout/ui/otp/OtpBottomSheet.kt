/*
 * Shows a bottom sheet that cannot be dragged and opens fully expanded. It hosts a nested
 * navigation graph for two steps, adding a phone number and then entering a code, and its title,
 * back button and single action button follow whichever step is current. Arguments bundled by
 * show() are read lazily and passed on: the phone and save flag become the graph's start
 * arguments, and the submit URL and gateway code go to the code step. The view model owns the
 * state: the sheet sends it events on clicks and destination changes, and renders its uiState and
 * effect flows while the view is started. Outcomes go to the parent fragment through
 * OtpCodeResultListener.
 */
package com.bravanex.checkout.ui.otp

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bravanex.checkout.R
import com.bravanex.checkout.databinding.DialogOtpContainerBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.base.AlertDialogBehavior
import com.bravanex.checkout.ui.base.BaseBottomSheetDialogFragment
import com.bravanex.checkout.ui.theme.component.base.OtpModalComponent
import com.bravanex.checkout.ui.theme.extension.applyBackButtonTheme
import com.bravanex.checkout.ui.theme.extension.applyBottomSheetTheme
import com.bravanex.checkout.ui.theme.extension.applyRoundedBackgroundTheme
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Only show() creates instances; the fragment manager re-creates one through the no-argument
 * constructor after a configuration change or process restore. The listener is the fragment whose
 * childFragmentManager shows the sheet, so a re-created sheet reaches it too.
 */
class OtpBottomSheet : BaseBottomSheetDialogFragment(), CheckoutKoinComponent {

    /**
     * Re-evaluated on every access, so it always casts the current parentFragment. The sheet must
     * be shown from the child fragment manager of a fragment implementing OtpCodeResultListener,
     * or the cast throws when the first result arrives.
     */
    private val listener get() = parentFragment as OtpCodeResultListener

    private val theme by inject<IThemeProvider>()

    internal val viewModel by viewModel<OtpViewModel>()

    /**
     * Set in onCreateView. Handlers reach views through binding?, so they do nothing while no view
     * exists.
     */
    private var binding: DialogOtpContainerBinding? = null

    /**
     * Lazy so a single loading dialog is created and reused, letting hide() close the same dialog
     * that show() opened.
     */
    private val alertDialogBehavior by lazy { AlertDialogBehavior(theme = theme) }

    /**
     * Found through childFragmentManager because the NavHostFragment is a child of this sheet.
     * Lazy caches its first result, including null, so it must first be read after onCreateView
     * has inflated the container.
     */
    private val navController: NavController? by lazy {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.fragmentContainerView)
        (navHostFragment as NavHostFragment?)?.navController
    }
    /**
     * Nullable: show() accepts a null phone, and getString then returns null.
     */
    private val customerPhone: String? by lazy {
        requireArguments().getString(CUSTOMER_PHONE_PARAM_KEY)
    }
    /**
     * The empty default applies only when the key is absent. show() always sets it, as it does for
     * the two fields below.
     */
    private val submitUrl: String by lazy {
        requireArguments().getString(SUBMIT_URL_PARAM_KEY, "")
    }
    private val paymentUrl: String by lazy {
        requireArguments().getString(PAYMENT_URL_PARAM_KEY, "")
    }
    private val pgCode: String by lazy {
        requireArguments().getString(PAYMENT_GATEWAY_PARAM_KEY, "")
    }
    /**
     * getBoolean yields false when the key is missing.
     */
    private val isAllowSavePhone: Boolean by lazy {
        requireArguments().getBoolean(IS_ALLOW_SAVE_PHONE_PARAM_KEY)
    }

    internal companion object {
        const val CUSTOMER_PHONE_PARAM_KEY = "CUSTOMER_PHONE_PARAM_KEY"
        const val SUBMIT_URL_PARAM_KEY = "SUBMIT_URL_PARAM_KEY"
        /**
         * Read only by this sheet, for OnConfirmOtpClicked. Unlike the other keys, it is never
         * passed into the nested graph.
         */
        private const val PAYMENT_URL_PARAM_KEY = "PAYMENT_URL_PARAM_KEY"
        const val PAYMENT_GATEWAY_PARAM_KEY = "PAYMENT_GATEWAY_PARAM_KEY"
        const val IS_ALLOW_SAVE_PHONE_PARAM_KEY = "IS_ALLOW_SAVE_PHONE_PARAM_KEY"

        fun show(
            submitUrl: String,
            paymentUrl: String,
            pgCode: String,
            customerPhone: String?,
            isAllowSavePhone: Boolean,
            fragmentManager: FragmentManager
        ) {
            OtpBottomSheet().apply {
                arguments = bundleOf(
                    CUSTOMER_PHONE_PARAM_KEY to customerPhone,
                    SUBMIT_URL_PARAM_KEY to submitUrl,
                    PAYMENT_URL_PARAM_KEY to paymentUrl,
                    PAYMENT_GATEWAY_PARAM_KEY to pgCode,
                    IS_ALLOW_SAVE_PHONE_PARAM_KEY to isAllowSavePhone
                )
                // The tag is the class simple name, "OtpBottomSheet". Nothing checks for an
                // existing sheet, so two calls add two sheets.
                show(fragmentManager, OtpBottomSheet::class.java.simpleName)
            }
        }
    }

    /**
     * Called on each destination change with that step's component, so moving between steps
     * restyles the sheet. The back button colour comes from the general SDK component, not from
     * the step's component.
     */
    private fun applyCheckoutTheme(
        binding: DialogOtpContainerBinding,
        component: OtpModalComponent
    ) = with(binding) {
        root.applyBottomSheetTheme(component)
        viewDragHandle.applyRoundedBackgroundTheme(
            component.viewHandleColor,
            component.viewHandleShape
        )
        btnBack.applyBackButtonTheme(theme.generalSdkComponent().backButtonColor)
        tvTitle.applyTheme(component.mainTitleText)
        btnOtpActions.container.applyRoundedBackgroundTheme(
            component.otpActionButton.rippleColor,
            component.otpActionButton.shape
        )
        btnOtpActions.tvText.applyTheme(
            component.otpActionButton.font,
            component.otpActionButton.textColor
        )
    }

    /**
     * Loading shows the shared dialog. Success hides it, hands the response to the listener and
     * closes the sheet. Failure reports the throwable and resets the confirm state to Idle, so the
     * sheet stays open for another try.
     */
    private fun handleConfirmOtpState(state: OtpContract.ConfirmOtpPaymentState) {
        when (state) {
            is OtpContract.ConfirmOtpPaymentState.Idle -> Unit
            is OtpContract.ConfirmOtpPaymentState.Loading -> {
                alertDialogBehavior.show(requireContext(), AlertDialogBehavior.State.Loading())
            }

            is OtpContract.ConfirmOtpPaymentState.Success -> {
                alertDialogBehavior.hide()
                listener.onOtpCodeSuccess(state.response)
                dismiss()
            }

            is OtpContract.ConfirmOtpPaymentState.Failure -> {
                alertDialogBehavior.hide()
                listener.onOtpCodeFailure(state.throwable)
                viewModel.setEvent(OtpContract.Event.ResetConfirmOtpPaymentState)
            }
        }
    }

    /**
     * Success only shows the server's message and resets the submit state. It does not navigate:
     * moving to the code step happens through the NavigateToEnterOtp effect.
     */
    private fun handleSubmitOtpPaymentState(state: OtpContract.SubmitOtpPaymentState) {
        when (state) {
            is OtpContract.SubmitOtpPaymentState.Idle -> Unit
            is OtpContract.SubmitOtpPaymentState.Loading -> {
                alertDialogBehavior.show(requireContext(), AlertDialogBehavior.State.Loading())
            }

            is OtpContract.SubmitOtpPaymentState.Success -> {
                alertDialogBehavior.hide()
                Toast
                    .makeText(
                        requireContext(),
                        state.submitStcPayPayment.message,
                        Toast.LENGTH_SHORT
                    )
                    .show()
                viewModel.setEvent(OtpContract.Event.ResetSubmitOtpPaymentState)
            }

            is OtpContract.SubmitOtpPaymentState.Failure -> {
                alertDialogBehavior.hide()
                listener.onOtpCodeFailure(state.throwable)
                viewModel.setEvent(OtpContract.Event.ResetSubmitOtpPaymentState)
            }
        }
    }

    private fun handleUiEffect(effect: OtpContract.Effect) {
        when (effect) {
            is OtpContract.Effect.NavigateToEnterOtp -> {
                // Does nothing when navController is null. The code step receives the submit URL
                // and gateway code as its own arguments.
                navController?.navigate(
                    R.id.action_to_enterOtpFragment,
                    bundleOf(
                        SUBMIT_URL_PARAM_KEY to submitUrl,
                        PAYMENT_GATEWAY_PARAM_KEY to pgCode
                    )
                )
            }
        }
    }

    /**
     * Every emission runs all three handlers in this order. Idle branches do nothing, so only the
     * parts that are not idle act.
     */
    private fun handleUiState(state: OtpContract.State) {
        handleViewState(state.viewState)
        handleSubmitOtpPaymentState(state.submitOtpPaymentState)
        handleConfirmOtpState(state.confirmOtpPaymentState)
    }

    private fun handleViewState(state: OtpContract.ViewState) {
        handleViewTypeState(state.viewTypeState)
        setOtpActionsEnabled(state.isOtpActionsEnabled)
    }

    /**
     * Returns null without touching views when binding is null. The when covers both view types.
     */
    private fun handleViewTypeState(state: OtpContract.ViewTypeState) = binding?.run {
        when (state) {
            OtpContract.ViewTypeState.AddNumber -> {
                tvTitle.text = getString(R.string.title_add_stc_number)
                btnOtpActions.tvText.text = getString(R.string.text_send_otp)
                btnBack.isGone = true
            }

            OtpContract.ViewTypeState.EnterOtp -> {
                tvTitle.text = getString(R.string.enter_otp)
                btnOtpActions.tvText.text = getString(R.string.confirm)
                btnBack.isVisible = true
            }
        }

    }

    /**
     * Toggles only the enabled flag of the action container, the view that the theme's ripple and
     * shape are applied to.
     */
    private fun setOtpActionsEnabled(isEnabled: Boolean) {
        binding?.btnOtpActions?.container?.isEnabled = isEnabled
    }

    /**
     * Sets the graph with the phone and save flag as start arguments, so the start destination
     * reads them from its own arguments.
     */
    private fun setupNavigation() {
        navController?.run {
            navInflater.inflate(R.navigation.navigation_otp)?.let { graph ->
                navController?.setGraph(
                    graph, bundleOf(
                        CUSTOMER_PHONE_PARAM_KEY to customerPhone,
                        IS_ALLOW_SAVE_PHONE_PARAM_KEY to isAllowSavePhone
                    )
                )
            }
        }
    }

    /**
     * repeatOnLifecycle cancels both collectors when the view drops below STARTED and relaunches
     * them when it starts again. Each collect suspends while its flow keeps running, so each needs
     * its own launch, or the second flow would not be collected until the first one ends.
     */
    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect {
                        handleUiState(it)
                    }
                }

                launch {
                    viewModel.effect.collect {
                        handleUiEffect(it)
                    }
                }
            }
        }
    }

    private fun setupViews() = binding?.apply {
        btnBack.setOnClickListener {
            navController?.popBackStack()
        }
        // The destinations are matched by label, so the graph's labels must equal
        // "AddNumberFragment" and "EnterOtpFragment" exactly, and other labels are ignored.
        // NavController calls a new listener at once for the current destination, so the first
        // step gets its view type and theme as soon as the listener is registered.
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            when(destination.label) {
                AddNumberFragment::class.java.simpleName -> {
                    viewModel.setEvent(OtpContract.Event.OnChangeViewType(OtpContract.ViewType.ADD_NUMBER))
                    applyCheckoutTheme(binding = this, component = theme.addPhoneModalComponent())
                }

                EnterOtpFragment::class.java.simpleName -> {
                    viewModel.setEvent(OtpContract.Event.OnChangeViewType(OtpContract.ViewType.ENTER_OTP))
                    applyCheckoutTheme(binding = this, component = theme.otpModalComponent())
                }
            }
        }

        // The event depends on the current destination's label. On the add-number step it sends
        // OnSendOtpClicked with the submit URL and gateway code. Any other destination, or none,
        // sends OnConfirmOtpClicked with the payment URL.
        btnOtpActions.root.setOnClickListener {
            if(navController?.currentDestination?.label == AddNumberFragment::class.java.simpleName) {
                viewModel.setEvent(OtpContract.Event.OnSendOtpClicked(submitUrl, pgCode))
            } else {
                viewModel.setEvent(OtpContract.Event.OnConfirmOtpClicked(paymentUrl))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Applied in the show listener, once the dialog is showing, so the sheet opens
            // expanded and cannot be dragged.
            setOnShowListener {
                behavior.setDraggable(false)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogOtpContainerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Order matters. setupNavigation sets the graph first, so the destination listener added in
     * setupViews is called at once with the start destination, and the observers start last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavigation()
        setupViews()
        setupObservers()
    }
}
