/*
 * Builds the checkout payment block: it inflates its binding, themes it from the injected theme
 * provider, and shows or hides groups of child views according to a CheckoutViewTypeState. Callers
 * change the state through setType, and each change is animated with a shared 300 ms transition.
 * They also drive the selected item, the payment details and the shimmer. The pay button shows a
 * branded icon or an amount label, and a missing item or an amount of "0" disables it. Clicks go
 * to the single PaymentMethodListener held here.
 */
package com.bravanex.checkout.ui.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.view.ViewGroup
import androidx.core.view.children
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.details.PaymentDetails
import com.bravanex.checkout.databinding.LayoutPaymentMethodBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.extension.gone
import com.bravanex.checkout.ui.extension.visible
import com.bravanex.checkout.ui.payment.CheckoutContract.CheckoutViewTypeState
import com.bravanex.checkout.ui.theme.component.GeneralSdkComponent
import com.bravanex.checkout.ui.theme.extension.applyBackgroundTheme
import com.bravanex.checkout.ui.theme.extension.applyShimmerTheme
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.extension.toDp
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import com.bravanex.checkout.ui.util.PaymentUiUtil
import com.bravanex.checkout.ui.util.setOnSingleClickListener
import com.bravanex.checkout.util.PaymentUtil
import org.koin.core.component.inject

class PaymentMethodLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), CheckoutKoinComponent {

    /**
     * Assigned only after theming and initLayout have run in init, so every other method reaches
     * the views through it null-safely.
     */
    private var binding: LayoutPaymentMethodBinding? = null

    private val theme by inject<IThemeProvider>()

    private var listener: PaymentMethodListener? = null

    /**
     * Created on first use and reused for every state change.
     */
    private val transition by lazy {
        AutoTransition()
            .apply { duration = 300 }
    }

    /**
     * Changed only through setType. It starts as Idle, which hides both the message and the
     * payment details.
     */
    var type: CheckoutViewTypeState = CheckoutViewTypeState.Idle
        private set

    init {
        LayoutPaymentMethodBinding.inflate(LayoutInflater.from(context), this, true).run {
            applyCheckoutTheme(theme.generalSdkComponent())
            initLayout()
            binding = this
        }
    }

    /**
     * Theme margins go through toDp, and the params are assigned back so the new margins take
     * effect. The title and the message share the payment selector's main title text style.
     */
    private fun LayoutPaymentMethodBinding.applyCheckoutTheme(sdkComponent: GeneralSdkComponent) {
        sdkComponent.margins?.let {
            (root.layoutParams as LayoutParams).apply {
                setMargins(
                    it.left.toDp(context),
                    it.top.toDp(context),
                    it.right.toDp(context),
                    it.bottom.toDp(context),
                )
                root.layoutParams = this
            }
        }
        listOf(
            tvPaymentTitle,
            tvMessage
        ).asSequence().applyTheme(theme.paymentSelectorComponent().mainTitleText)
        shimmerContainer.shimmerContent.children.applyShimmerTheme(sdkComponent.shimmerColor)
        sdkComponent.backgroundColor?.let {
            root.applyBackgroundTheme(it)
        }
    }

    /**
     * A null item or an amount of "0" disables the pay button and shows the plain pay label.
     * Otherwise the amount and currency fill text_pay_with_value; for example "12.50" and "EUR"
     * are passed in that order. Neither branch enables the button; callers do that through
     * setPaymentButtonEnabled.
     */
    private fun applyPaymentButtonText(paymentItem: GenericPaymentItem?) {
        val amount = paymentItem?.amount ?: "0"
        val currency = paymentItem?.currencyCode ?: ""
        if (amount == "0") {
            setPaymentButtonEnabled(false)
            binding?.btnPayment?.setText(context.getString(R.string.pay))
        } else {
            binding?.btnPayment?.setText(
                context.getString(R.string.text_pay_with_value, amount, currency))
        }
    }

    private fun beginDelayedTransition(layout: ViewGroup) =
        TransitionManager.beginDelayedTransition(layout, transition)

    /**
     * listener is still null when init calls this, so setPaymentMethodListener hands it to the
     * selection button again. The pay click reads listener only when clicked and needs no update.
     */
    private fun LayoutPaymentMethodBinding.initLayout() {
        btnSelectedPayment.setPaymentSelectionListener(listener)
        btnPayment.setOnSingleClickListener { listener?.onPay() }
        invalidateType()
    }

    /**
     * Only branded items get an icon from PaymentUiUtil; all other items, and null, go through
     * applyPaymentButtonText.
     */
    private fun invalidatePaymentButtonType(paymentItem: GenericPaymentItem?) {
        binding?.run {
            if (paymentItem != null && with(PaymentUtil) { paymentItem.isBranded() }) {
                val icon = with(PaymentUiUtil) { paymentItem.getPaymentButtonIcon() }
                btnPayment.setIcon(icon)
            } else {
                applyPaymentButtonText(paymentItem)
            }
        }
    }

    /**
     * The delayed transition must begin before the visibility changes, or they will not animate.
     * Each branch touches only the views it names, so the other views keep the visibility left by
     * the previous state.
     */
    private fun invalidateType() {
        binding?.run {
            beginDelayedTransition(root)
            when (type) {
                is CheckoutViewTypeState.Collapsed -> {
                    tvMessage.gone()
                    groupAllPaymentDetails.visible()
                    groupNoButton.gone()
                }

                is CheckoutViewTypeState.NoDetails -> {
                    tvMessage.gone()
                    groupAllPaymentDetails.visible()
                    containerPaymentDetails.gone()
                }

                is CheckoutViewTypeState.Expanded -> {
                    tvMessage.gone()
                    groupAllPaymentDetails.visible()
                    groupNoButton.visible()
                }

                is CheckoutViewTypeState.Message -> {
                    // type is a mutable property and cannot be smart-cast, so it is cast
                    // explicitly; message is passed to getString as a string resource id.
                    tvMessage.text = context.getString((type as CheckoutViewTypeState.Message).message)
                    tvMessage.visible()
                    groupAllPaymentDetails.gone()
                }

                is CheckoutViewTypeState.Hide,
                is CheckoutViewTypeState.Idle -> {
                    tvMessage.gone()
                    groupAllPaymentDetails.gone()
                }
            }
        }
    }

    fun clearPaymentDetails() {
        binding?.containerPaymentDetails?.run {
            setAmount()
            setTotal()
        }
    }

    /**
     * The flag also reaches the selected-payment button, but not the pay button, whose state comes
     * from setPaymentButtonEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding?.btnSelectedPayment?.isEnabled = enabled
    }

    fun setPaymentButtonEnabled(isActive: Boolean) {
        binding?.btnPayment?.isEnabled = isActive
    }

    fun setPaymentDetails(paymentDetails: PaymentDetails) {
        binding?.containerPaymentDetails?.apply {
            setAmount(
                paymentDetails.amount,
                paymentDetails.currency,
                paymentDetails.fee,
                paymentDetails.feeDescription
            )
            setTotal(paymentDetails.total, paymentDetails.currency)
        }
    }

    fun setPaymentMethodListener(listener: PaymentMethodListener?) {
        this.listener = listener
        binding?.btnSelectedPayment?.setPaymentSelectionListener(listener)
    }

    fun setSelectedPaymentItem(paymentItem: GenericPaymentItem, isEnabled: Boolean) {
        binding?.btnSelectedPayment?.setSelectedPaymentItem(paymentItem, isEnabled)
        invalidatePaymentButtonType(paymentItem)
    }

    fun setType(value: CheckoutViewTypeState) {
        // Setting the current state again does nothing, so no transition is replayed.
        if (type != value) {
            type = value
            invalidateType()
        }
    }

    fun startShimmer() {
        binding?.run {
            shimmerContainer.root.startShimmer()
            contentContainer.gone()
            shimmerContainer.root.visible()
        }
    }

    fun stopShimmer() {
        binding?.run {
            shimmerContainer.root.stopShimmer()
            contentContainer.visible()
            shimmerContainer.root.gone()
        }
    }

    /**
     * Passing null through the button path disables the pay button and restores the plain pay
     * label.
     */
    fun unselectPaymentItem() {
        binding?.btnSelectedPayment?.setSelectedPaymentItem(null)
        invalidatePaymentButtonType(null)
    }
}
