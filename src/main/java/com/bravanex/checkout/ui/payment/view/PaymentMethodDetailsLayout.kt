/*
 * Shows a themed breakdown of a payment: an optional amount-and-fee group above a total row. Init
 * inflates the layout, stores the binding, themes it from the injected provider's details
 * component, and then resets both sections to their empty state. After that, callers update each
 * section on its own with setAmount and setTotal. All text the views show comes from these two
 * methods or from string resources.
 */
package com.bravanex.checkout.ui.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravanex.checkout.R
import com.bravanex.checkout.databinding.LayoutPaymentMethodDetailsBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.extension.invisible
import com.bravanex.checkout.ui.extension.visibleOrGone
import com.bravanex.checkout.ui.extension.setTextOrAction
import com.bravanex.checkout.ui.extension.setTextOrDefault
import com.bravanex.checkout.ui.theme.component.PaymentDetailsComponent
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import org.koin.core.component.inject

class PaymentMethodDetailsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle),
    CheckoutKoinComponent {

    private val themeProvider: IThemeProvider by inject()
    private var binding: LayoutPaymentMethodDetailsBinding? = null

    init {
        // The binding field is assigned before initLayout runs, so its defaults reach the views
        LayoutPaymentMethodDetailsBinding.inflate(LayoutInflater.from(context), this, true)
                .also { binding = it }
                .apply {
                    applyCheckoutTheme(themeProvider.paymentDetailsComponent())
                    initLayout()
                }
    }

    /**
     * The title takes the main-title style, and the three row labels share one label style. All
     * six value and currency views share one value style.
     */
    private fun LayoutPaymentMethodDetailsBinding.applyCheckoutTheme(
        paymentDetailsComponent: PaymentDetailsComponent,
    ) {
        tvPaymentDetailsTitle.applyTheme(paymentDetailsComponent.mainTitleText)

        // The divider keeps its layout colour when the component gives none.
        paymentDetailsComponent.dividerColor?.let { divider.setBackgroundColor(it.color) }

        listOf(
            tvPaymentAmountTitle,
            tvPaymentFeesTitle,
            tvPaymentTotalTitle
        ).asSequence().applyTheme(paymentDetailsComponent.dataLabelText)

        listOf(
            tvPaymentAmountValue,
            tvPaymentFeesValue,
            tvPaymentTotalValue,
            tvPaymentAmountCurrencyValue,
            tvPaymentFeesCurrencyValue,
            tvPaymentTotalCurrencyValue
        ).asSequence().applyTheme(paymentDetailsComponent.dataValueText)
    }

    /**
     * Calling both setters with no arguments hides the amount-and-fee group. It also fills the
     * total with the no-value text and hides its currency.
     */
    private fun initLayout() {
        setAmount()
        setTotal()
    }

    fun setAmount(
        amount: String? = null,
        currency: String? = null,
        fee: String? = null,
        feesTitle: String? = null,
    ) {
        binding?.let {
            // Whether the group is shown depends only on fee. When fee is null the group is
            // hidden, and its views keep whatever text they had before.
            it.groupAmountAndFee.visibleOrGone { fee != null }
            if (fee != null) {
                // For example, setAmount("10.00", "EUR", "1.50") shows the group, sets the amount
                // to "10.00" and the fees title to the default resource. The fee value comes from
                // formatting text_plus_value with "1.50".
                it.tvPaymentAmountValue.setTextOrDefault(
                    text = amount,
                    default = context.getString(R.string.text_no_value)
                )
                // The lambda runs as setTextOrAction's fallback and makes the currency view
                // invisible.
                it.tvPaymentAmountCurrencyValue.setTextOrAction(currency) { view -> view.invisible() }
                it.tvPaymentFeesTitle.setTextOrDefault(
                    text = feesTitle,
                    default = context.getString(R.string.title_applied_fees)
                )
                it.tvPaymentFeesValue.text = context.getString(R.string.text_plus_value, fee)
                it.tvPaymentFeesCurrencyValue.setTextOrAction(currency) { view -> view.invisible() }
            }
        }
    }

    fun setTotal(
        total: String? = null,
        totalCurrency: String? = null,
    ) {
        binding?.let {
            it.tvPaymentTotalValue.setTextOrDefault(
                text = total,
                default = context.getString(R.string.text_no_value)
            )
            // The currency is only considered when a total is given. With a null total the
            // currency view is always made invisible, even if totalCurrency is set.
            if (total != null) {
                it.tvPaymentTotalCurrencyValue.setTextOrAction(totalCurrency) { view -> view.invisible() }
            } else {
                it.tvPaymentTotalCurrencyValue.invisible()
            }
        }
    }
}
