/*
 * Shows payment methods as rows in the payment selector. The title and fee text views are styled
 * once when the view holder is created. Binding loads the method's icon through the supplied Coil
 * image loader, sets the display name and fee, and attaches a click handler that sends the bound
 * method to the listener. Rows are matched for diffing by method code. This adapter extends the
 * plain base, so only the listener's click callback is used here.
 */
package com.bravanex.checkout.ui.payment.methods.adapter

import androidx.appcompat.content.res.AppCompatResources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import coil.ImageLoader
import coil.load
import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.PaymentMethod
import com.bravanex.checkout.databinding.ItemPaymentMethodBinding
import com.bravanex.checkout.ui.extension.gone
import com.bravanex.checkout.ui.extension.setTextIfNonNull
import com.bravanex.checkout.ui.extension.setTextOrAction
import com.bravanex.checkout.ui.extension.visible
import com.bravanex.checkout.ui.payment.methods.OnPaymentItemListener
import com.bravanex.checkout.ui.theme.component.PaymentSelectorModalComponent
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.util.PaymentUiUtil

class PaymentMethodAdapter(
    private val themeComponent: PaymentSelectorModalComponent.PaymentMethod,
    private val listener: OnPaymentItemListener<in PaymentMethod>,
    private val imageLoader: ImageLoader,
) : PaymentAdapter<PaymentMethod, PaymentMethodAdapter.MethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MethodViewHolder {
        val view = ItemPaymentMethodBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        view.applyTheme()
        return MethodViewHolder(view)
    }

    private fun ItemPaymentMethodBinding.applyTheme() {
        tvPaymentTitle.applyTheme(themeComponent.titleText)
        tvPaymentFeeValue.applyTheme(themeComponent.feesTitleText)
        tvPaymentFeeDescription.applyTheme(themeComponent.feesSubtitleText)
    }

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override val diffUtil: DiffUtil.ItemCallback<PaymentMethod> = object : DiffUtil.ItemCallback<PaymentMethod>() {
        override fun areContentsTheSame(oldItem: PaymentMethod, newItem: PaymentMethod): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: PaymentMethod, newItem: PaymentMethod): Boolean {
            // Identity is the method code, so equal codes with differing fields produce a content
            // change and a rebind of that row.
            return oldItem.code == newItem.code
        }
    }

    inner class MethodViewHolder(private val binding: ItemPaymentMethodBinding) :
        ViewHolder<PaymentMethod>(binding.root) {

        override fun bind(item: PaymentMethod) {
            // The tinted generic icon is mutated so the tint stays on this copy; it appears only
            // as the placeholder while the remote icon loads.
            val defaultIcon = requireNotNull(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_payment_method)).mutate().apply {
                DrawableCompat.setTint(this, themeComponent.iconTint.color)
            }
            // Coil ties the request to this ImageView, so rebinding a recycled row starts a fresh
            // load for the new item's icon.
            binding.ivPaymentMethod.load(item.icon, imageLoader) {
                placeholder(defaultIcon)
            }
            binding.tvPaymentTitle.setTextIfNonNull(with(PaymentUiUtil) { item.getPaymentName() })

            // Rows are recycled, so both branches set the fee value's and description's visibility;
            // the description is hidden when there is none.
            if (item.feeFormatted != null) {
                // The fee and the currency code are formatted into the string resource; the
                // description line is filled only in this branch.
                binding.tvPaymentFeeValue.text = itemView.context.getString(
                    R.string.text_plus_value_with_currency,
                    item.feeFormatted,
                    item.currencyCode
                )
                binding.tvPaymentFeeValue.visible()
                binding.tvPaymentFeeDescription.setTextOrAction(item.feeDescription) { it.gone() }
            } else {
                binding.tvPaymentFeeValue.gone()
                binding.tvPaymentFeeDescription.gone()
            }

            // The handler is set on each bind so that taps report the method currently shown in a
            // recycled row.
            binding.root.setOnClickListener {
                listener.onPaymentItemClicked(item)
            }
        }
    }
}
