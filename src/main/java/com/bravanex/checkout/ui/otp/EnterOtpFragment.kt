/*
 * Shows the OTP entry screen: it themes its views, sends each edit of the code field and each
 * resend tap to a view model shared with the grandparent fragment, and shows that view model's
 * phone number and resend countdown. The binding is created and themed in onCreateView. Listeners
 * are attached in onViewCreated, and the flows are collected only while the view is at least
 * STARTED. The binding is set to null in onDestroyView, so the handlers use safe calls and skip
 * updates once the view is gone.
 */
package com.bravanex.checkout.ui.otp

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bravanex.checkout.R
import com.bravanex.checkout.databinding.FragmentEnterOtpBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.otp.OtpContract.Event.OnInputOtpCode
import com.bravanex.checkout.ui.otp.OtpContract.Event.OnResendOtpClicked
import com.bravanex.checkout.ui.theme.component.EnterOtpModalComponent
import com.bravanex.checkout.ui.theme.extension.applyRoundedBackgroundTheme
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import com.bravanex.checkout.util.PhoneNumberUtil
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterOtpFragment : Fragment(), CheckoutKoinComponent {
    private var binding: FragmentEnterOtpBinding? = null
    /**
     * The view model is scoped to the parent's parent fragment, so screens under that ancestor
     * share one instance; requireParentFragment throws if this fragment is not nested two levels
     * deep.
     */
    internal val viewModel: OtpViewModel by viewModel(
        ownerProducer = { requireParentFragment().requireParentFragment() },
    )
    private val theme: IThemeProvider by inject()
    /**
     * Read lazily on the first resend tap; if the key is missing, the value is an empty string
     * rather than null.
     */
    private val submitUrl: String by lazy {
        requireArguments().getString("SUBMIT_URL_PARAM_KEY", "")
    }
    private val pgCode: String by lazy {
        requireArguments().getString("PAYMENT_GATEWAY_PARAM_KEY", "")
    }

    private fun applyCheckoutTheme(
        binding: FragmentEnterOtpBinding,
        component: EnterOtpModalComponent,
    ) {
        listOf(
            binding.tvEnterOtpText,
            binding.tvEnterOtpNumberText,
        ).asSequence().applyTheme(component.subtitleText)
        binding.tvOtpCodeFailure.applyTheme(component.errorMessageText)
        binding.tvNotGetOtpText.applyTheme(component.subtitleText)
        binding.tilOtpCode.applyTheme(component.otpTextField)
        binding.btnResendOtp.container.applyRoundedBackgroundTheme(
            rippleColor = component.resendOtpButton.rippleColor,
            drawableShape = component.resendOtpButton.shape,
        )
        binding.btnResendOtp.tvText.applyTheme(
            font = component.resendOtpButton.font,
            color = component.resendOtpButton.textColor,
        )
    }

    /**
     * A timer of 0 enables the button and shows the plain resend label; any other value, such as
     * 30, disables it and puts 30 into the timeout string.
     */
    internal fun handleResendTimer(timer: Int) {
        binding?.btnResendOtp?.apply {
            root.isEnabled = timer == 0
            tvText.text = if (root.isEnabled) getString(R.string.text_resend) else getString(R.string.text_resend_timeout, timer)
        }
    }

    internal fun handleUiState(uiState: OtpContract.State) {
        // A state without a phone number leaves the number already shown unchanged.
        val phoneNumber = uiState.phoneNumber ?: return
        binding?.tvEnterOtpNumberText?.text =
            PhoneNumberUtil.formatPhoneNumberCountryCode(requireContext(), phoneNumber)
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and started again when it
            // returns; the two collectors run at the same time in child coroutines.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect(::handleUiState) }
                launch { viewModel.resendTimerFlow.collect(::handleResendTimer) }
            }
        }
    }

    private fun setupViews() {
        binding?.apply {
            btnResendOtp.tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            btnResendOtp.tvText.text = getString(R.string.text_resend)
            etOtpCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Every edit, including clearing the field, sends the whole current text; a
                    // null Editable becomes a null code.
                    viewModel.setEvent(OnInputOtpCode(s?.toString()))
                }
            })
            btnResendOtp.root.setOnClickListener {
                viewModel.setEvent(
                    OnResendOtpClicked(
                        submitUrl = submitUrl,
                        pgCode = pgCode,
                    ),
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is not attached to the container here because the fragment manager adds the
        // returned root; theming runs before the binding is stored.
        return FragmentEnterOtpBinding.inflate(inflater, container, false).apply {
            applyCheckoutTheme(this, theme.otpModalComponent())
            binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references, so any handler that runs after this finds null and skips
        // its update.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews sets the default resend label first; the collectors started next may replace
        // it once the view reaches STARTED.
        setupViews()
        setupObservers()
    }
}
