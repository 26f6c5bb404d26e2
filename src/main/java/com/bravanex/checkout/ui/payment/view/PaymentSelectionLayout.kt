/*
 * Shows the chosen payment method in a themed, tappable row, plus a CVV field for cards that need
 * one. Callers register a PaymentSelectionListener and push items through setSelectedPaymentItem.
 * That call switches between an empty unselected view and a selected view, filled either from a
 * Card or from a generic PaymentItem whose icon the injected image loader fetches. Tapping the row
 * reports onChoosePaymentMethod, and CVV edits report onCvvCodeInput through one stored text
 * watcher that is detached whenever the item changes. Theme values come from the injected theme
 * provider and are applied once, at inflation.
 */
package com.bravanex.checkout.ui.payment.view

import coil.ImageLoader

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat

import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.data.model.payment.PaymentItem
import com.bravanex.checkout.databinding.LayoutPaymentSelectionBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.extension.gone
import com.bravanex.checkout.ui.extension.setTextIfNonNull
import com.bravanex.checkout.ui.extension.visible
import com.bravanex.checkout.ui.extension.visibleOrGone
import com.bravanex.checkout.ui.theme.component.PaymentSelectorComponent
import com.bravanex.checkout.ui.theme.extension.applyRoundedBackgroundTheme
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.extension.colorStateList
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import com.bravanex.checkout.ui.util.PaymentUiUtil
import com.bravanex.checkout.ui.util.setOnSingleClickListener
import com.bravanex.checkout.util.Visa

import coil.request.ImageRequest

import org.koin.core.component.inject

class PaymentSelectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), CheckoutKoinComponent {

    private val imageLoader by inject<ImageLoader>()
    private val theme by inject<IThemeProvider>()

    /** The View Binding */
    private var binding: LayoutPaymentSelectionBinding? = null

    /** The Listener */
    private var listener: PaymentSelectionListener? = null
    /**
     * Holds the watcher currently attached to the CVV field, so the next item switch can remove it
     * before anything else touches the field.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Last item passed to setSelectedPaymentItem, compared there to skip redundant redraws.
     */
    private var selectedPaymentItem: GenericPaymentItem? = null

    /**
     * Built on first use only; mutate() gives this drawable its own state, so the tint does not
     * spread to other users of the same resource.
     */
    private val defaultCardDrawable: Drawable by lazy {
        requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_payment_method)).mutate().apply {
            DrawableCompat.setTint(this, theme.paymentSelectorComponent().selector.unselectedIconTint.color)
        }
    }

    init {
        // Inflates with attach set to true, so the layout's views become children of this view.
        // The binding field is assigned only after theming and the click wiring, and code that
        // runs later reads it through a null-safe call.
        LayoutPaymentSelectionBinding.inflate(LayoutInflater.from(context), this, true).apply {
            applyCheckoutTheme(this, theme.paymentSelectorComponent())
            initLayout(this)
            binding = this
        }
    }

    /**
     * Also toggles the inner button, because showSelectedPayment sets isEnabled to lock or unlock
     * changing the item.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding?.btnSelectedPayment?.isEnabled = enabled
    }

    /**
     * Apply Checkout Theme
     */
    private fun applyCheckoutTheme(binding: LayoutPaymentSelectionBinding, component: PaymentSelectorComponent) {
        /** The Selected Payment Selector */
        binding.btnSelectedPayment.let {
            it.applyRoundedBackgroundTheme(
                component.selector.button.rippleColor,
                component.selector.button.shape
            )
        }

        /** The Unselected Payment Item */
        binding.viewUnselectedPayment.tvSelectedPayment.let {
            it.applyTheme(
                component.selector.button.font,
                component.selector.button.textColor
            )
        }

        /** The Selected Payment Item */
        binding.viewSelectedPayment.tvSelectedPayment.let {
            it.applyTheme(component.selector.selectedTitleText)
        }
        binding.viewSelectedPayment.tvSelectedPaymentDescription.let {
            it.applyTheme(component.selector.selectedSubtitleText)
        }

        /** The Change Label */
        binding.viewSelectedPayment.tvChangeLabel.let {
            it.applyTheme(component.selector.labelText)
        }
        // Tints only the icon of the unselected view; the selected view's icon gets its image and
        // tint from the item.
        ImageViewCompat.setImageTintList(binding.viewUnselectedPayment.ivPaymentMethod, component.selector.unselectedIconTint.colorStateList())

        /** The CVV Code */
        binding.tilCvvCode.let {
            it.applyTheme(component.cvvTextField)
        }
    }

    /**
     * Apply Payment Item
     */
    private fun applyPaymentItem(item: PaymentItem) {
        binding?.apply {
            viewSelectedPayment.tvSelectedPayment.text = item.name
            viewSelectedPayment.tvSelectedPaymentDescription.gone()
            tilCvvCode.gone()
            // Detaches the card's CVV watcher, so the hidden field no longer reports input to the
            // listener for a non-card item.
            etCvvCode.removeTextChangedListener(textWatcher)
            viewSelectedPayment.ivPaymentMethod.let {
                // Loads item.icon asynchronously into the image view; the image appears once the
                // enqueued request completes.
                val imageRequest = ImageRequest.Builder(it.context)
                    .data(item.icon)
                    .target(it)
                    .build()
                imageLoader.enqueue(imageRequest)
            }
        }
    }

    private fun applyCardPaymentItem(card: Card) {
        binding?.apply {
            with(Visa) { card.valueOf() }
            viewSelectedPayment.tvSelectedPayment.setText(context.getString(R.string.text_credit_card))
            viewSelectedPayment.tvSelectedPaymentDescription.visibleOrGone { card.number != null }
            viewSelectedPayment.tvSelectedPaymentDescription.setTextIfNonNull(card.number)
            tilCvvCode.visibleOrGone { card.cvvRequired }
            // The old watcher is removed before the clear, so clearing does not send an empty CVV
            // to the listener. A fresh watcher is then added and stored in textWatcher.
            etCvvCode.removeTextChangedListener(textWatcher)
            etCvvCode.text?.clear()
            val cvvTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    listener?.onCvvCodeInput(s?.toString())
                }
            }
            etCvvCode.addTextChangedListener(cvvTextWatcher)
            textWatcher = cvvTextWatcher
            // Uses the card's icon resource when getPaymentIcon returns one; a null result falls
            // back to the tinted default card drawable.
            with(PaymentUiUtil) { card.getPaymentIcon() }?.let {
                viewSelectedPayment.ivPaymentMethod.setImageResource(it)
            } ?: viewSelectedPayment.ivPaymentMethod.setImageDrawable(defaultCardDrawable)
        }
    }

    /**
     * Init Layout
     */
    private fun initLayout(binding: LayoutPaymentSelectionBinding) {
        binding.apply {
            // Clicks reach the listener only while the button is enabled, so a locked selection
            // cannot open the chooser.
            btnSelectedPayment.setOnSingleClickListener {
                listener?.onChoosePaymentMethod()
            }
        }
    }

    /**
     * Show Selected Payment
     */
    private fun showSelectedPayment(item: GenericPaymentItem, isAllowChangeItem: Boolean) {
        binding?.apply {
            // Resolves to this view's overridden setEnabled, not a binding member. With
            // isAllowChangeItem false, both the row and its button are disabled and the change
            // label is hidden.
            isEnabled = isAllowChangeItem
            viewSelectedPayment.root.visible()
            viewSelectedPayment.tvChangeLabel.visibleOrGone { isAllowChangeItem }
            viewUnselectedPayment.root.gone()
            if (item is Card) {
                applyCardPaymentItem(item)
            } else if (item is PaymentItem) {
                applyPaymentItem(item)
            }
        }
    }

    /**
     * Show Unselected Payment
     */
    private fun showUnselectedPayment() {
        binding?.apply {
            // The watcher is still attached here, so clearing a non-empty CVV makes the listener
            // receive onCvvCodeInput with an empty string.
            if (etCvvCode.text?.isNotEmpty() == true) {
                etCvvCode.text?.clear()
            }
            viewSelectedPayment.root.gone()
            tilCvvCode.gone()
            viewUnselectedPayment.root.visible()
        }
    }

    /**
     * Set Payment Selection Listener
     */
    fun setPaymentSelectionListener(listener: PaymentSelectionListener?) {
        this.listener = listener
    }

    /**
     * Set Selected Payment Item
     */

    fun setSelectedPaymentItem(selectedPaymentItem: GenericPaymentItem?, isAllowChangeItem: Boolean = true) {
        // Skips work when the same non-null item (equal by ==) arrives again, so a typed CVV
        // survives repeated calls. For example, passing the same Card twice leaves the field
        // untouched. Repeated null is not skipped and re-runs showUnselectedPayment.
        if (this.selectedPaymentItem != null && selectedPaymentItem == this.selectedPaymentItem) return
        // Stored before any redraw, even when isAllowChangeItem changes. Passing an equal item
        // later with a different flag therefore returns early and keeps the old enabled state.
        this.selectedPaymentItem = selectedPaymentItem
        if (selectedPaymentItem == null) {
            showUnselectedPayment()
        } else {
            showSelectedPayment(selectedPaymentItem, isAllowChangeItem)
        }
    }

}
