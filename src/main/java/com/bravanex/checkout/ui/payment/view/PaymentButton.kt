/*
 * Shows a themed payment button that holds either an icon on a branded background or a text label
 * on a plain one, never both. The theme provider is injected, and the button component is read
 * from it lazily on first use, which is the inflation in init. setIcon and setText each swap the
 * background and toggle which child is shown. The last call decides the look. setEnabled copies
 * the enabled state onto the inner container.
 */
package com.bravanex.checkout.ui.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravanex.checkout.databinding.ViewPaymentButtonBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.extension.gone
import com.bravanex.checkout.ui.extension.visible
import com.bravanex.checkout.ui.theme.component.PaymentButtonComponent
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.extension.roundedDrawable
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import org.koin.core.component.inject

class PaymentButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle),
    CheckoutKoinComponent {

    /**
     * Both delegates are declared above init, so Kotlin has set them up by the time init reads
     * paymentButtonComponent.
     */
    private val themeProvider: IThemeProvider by inject()

    private val paymentButtonComponent: PaymentButtonComponent by lazy {
        themeProvider.paymentButtonComponent()
    }

    /**
     * This is nullable, so any call made while no binding is set does nothing.
     */
    private var binding: ViewPaymentButtonBinding? = null

    init {
        // Inflates the layout and attaches it to this view. Only the label font and text colour
        // are themed here; the background is set later by setIcon or setText.
        binding = ViewPaymentButtonBinding.inflate(LayoutInflater.from(context), this, true)
            .apply { applyTheme() }
    }

    private fun ViewPaymentButtonBinding.applyBrandedButtonTheme() {
        container.background = context.roundedDrawable(
            paymentButtonComponent.brandedRippleColor,
            paymentButtonComponent.brandedShape
        )
    }

    private fun ViewPaymentButtonBinding.applyTextButtonTheme() {
        container.background = context.roundedDrawable(
            paymentButtonComponent.rippleColor,
            paymentButtonComponent.shape
        )
    }

    private fun ViewPaymentButtonBinding.applyTheme() {
        this.tvPaymentText.applyTheme(
            paymentButtonComponent.font,
            paymentButtonComponent.textColor
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Reads isEnabled back after the super call, so the container matches this view's own
        // state.
        binding?.container?.isEnabled = isEnabled
    }

    fun setIcon(@DrawableRes icon: Int?) {
        val icon = icon ?: return
        // A zero or negative resource id is ignored like null, and the current content stays as it
        // is.
        if (icon <= 0) return

        binding?.run {
            applyBrandedButtonTheme()
            tvPaymentText.gone()
            ivIcon.setImageResource(icon)
            ivIcon.visible()
        }
    }

    fun setText(title: String?) {
        binding?.run {
            applyTextButtonTheme()
            ivIcon.gone()
            // A null title is passed straight to the TextView.
            tvPaymentText.text = title
            tvPaymentText.visible()
        }
    }
}
