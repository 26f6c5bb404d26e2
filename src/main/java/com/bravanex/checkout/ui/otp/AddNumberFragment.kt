/*
 * Inflates the phone-entry view and styles it from the theme provider. It then wires its inputs to
 * a view model owned by the fragment two levels up, so every edit of the number and every flip of
 * the save switch arrives there as an event. onCreateView inflates, themes and keeps the binding;
 * onViewCreated reads the arguments and attaches the listeners; onDestroyView drops the binding.
 * The fragment keeps no copy of the number: the view model receives the whole current text, or
 * null, on each change.
 */
package com.bravanex.checkout.ui.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.bravanex.checkout.databinding.FragmentAddNumberOtpBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.extension.visibleOrGone
import com.bravanex.checkout.ui.otp.OtpBottomSheet.Companion.CUSTOMER_PHONE_PARAM_KEY
import com.bravanex.checkout.ui.otp.OtpBottomSheet.Companion.IS_ALLOW_SAVE_PHONE_PARAM_KEY
import com.bravanex.checkout.ui.otp.OtpContract.Event.OnInputPhoneNumber
import com.bravanex.checkout.ui.otp.OtpContract.Event.OnSavePhoneNumber
import com.bravanex.checkout.ui.theme.component.AddPhoneModalComponent
import com.bravanex.checkout.ui.theme.extension.applyRoundedBackgroundTheme
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.extension.colorStateList
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The start screen of the OTP flow: the shopper types the phone number the OTP goes to and may
 * choose to save it. Shares OtpViewModel with OtpBottomSheet, two fragment levels up.
 */
class AddNumberFragment : Fragment(), CheckoutKoinComponent {
    /**
     * Set in onCreateView and cleared in onDestroyView. setupViews reaches it through a safe call,
     * so nothing is wired while it is null.
     */
    private var binding: FragmentAddNumberOtpBinding? = null
    /**
     * Resolved through Koin against the grandparent fragment, so this screen and that ancestor see
     * the same instance. Either requireParentFragment call throws IllegalStateException when the
     * fragment is not nested two levels deep.
     */
    internal val viewModel: OtpViewModel by viewModel(
        ownerProducer = { requireParentFragment().requireParentFragment() },
    )
    private val theme: IThemeProvider by inject()

    /**
     * Styles the description, the phone field and every part of the save-number row from one
     * component. onCreateView runs it on the fresh binding before storing that binding.
     */
    private fun applyCheckoutTheme(binding: FragmentAddNumberOtpBinding, component: AddPhoneModalComponent) {
        binding.tvAddNumberDescription.applyTheme(component.subtitleText)
        binding.tilAddNumber.applyTheme(component.phoneNumberTextField)
        with(binding.viewSavePaymentMethod) {
            root.applyRoundedBackgroundTheme(component.savePhoneNumber.backgroundColor, component.savePhoneNumber.shape)
            ImageViewCompat.setImageTintList(ivSaveMethod, component.savePhoneNumber.iconTint.colorStateList())
            tvSaveMethodTitle.applyTheme(component.savePhoneNumber.titleText)
            tvSaveMethodDescription.applyTheme(component.savePhoneNumber.subtitleText)
            switchSaveMethod.applyTheme(component.savePhoneNumber.switch)
        }
    }

    private fun setupViews() {
        binding?.apply {
            // Registered before setText, so a prefilled number also reaches the view model as an
            // OnInputPhoneNumber event.
            etAddNumber.doAfterTextChanged { viewModel.setEvent(OnInputPhoneNumber(it?.toString())) }
            // A given phone number fills the field, which reports it like typed input.
            etAddNumber.setText(requireArguments().getString(CUSTOMER_PHONE_PARAM_KEY))
            // The row is hidden unless the arguments allow saving. requireArguments throws when no
            // arguments were set, and a missing flag reads as false.
            viewSavePaymentMethod.root.visibleOrGone { requireArguments().getBoolean(IS_ALLOW_SAVE_PHONE_PARAM_KEY) }
            // Only changes are sent, so the switch's starting state never reaches the view model
            // from here.
            viewSavePaymentMethod.switchSaveMethod.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setEvent(OnSavePhoneNumber(isChecked))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentAddNumberOtpBinding.inflate(inflater, container, false).apply {
            applyCheckoutTheme(this, theme.addPhoneModalComponent())
            binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
