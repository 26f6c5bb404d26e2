/*
 * Shows payment services as themed rows in a list. Each row's views are inflated and styled once
 * when its holder is created, then rebound per item: the icon loads asynchronously through the
 * shared image loader, the title shows the service's display name, and the fee views appear only
 * when a formatted fee exists. DiffUtil matches rows by code and redraws a row when any field
 * differs. Tapping a row passes its item to the listener.
 */
package com.bravanex.checkout.ui.payment.methods.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import coil.ImageLoader
import coil.request.ImageRequest
import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.PaymentService
import com.bravanex.checkout.databinding.ItemPaymentServiceBinding
import com.bravanex.checkout.ui.extension.gone
import com.bravanex.checkout.ui.extension.setTextIfNonNull
import com.bravanex.checkout.ui.extension.setTextOrAction
import com.bravanex.checkout.ui.extension.visible
import com.bravanex.checkout.ui.payment.methods.OnPaymentItemListener
import com.bravanex.checkout.ui.theme.component.PaymentSelectorModalComponent
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.util.PaymentUiUtil

class PaymentServiceAdapter(
    private val themeComponent: PaymentSelectorModalComponent.PaymentMethod,
    private val listener: OnPaymentItemListener<in PaymentService>,
    private val imageLoader: ImageLoader,
) : PaymentAdapter<PaymentService, PaymentServiceAdapter.PaymentServiceViewHolder>() {

    /**
     * Items with the same code count as one entry, so a changed fee or name updates that row in
     * place. Content equality uses PaymentService's equals.
     */
    override val diffUtil = object : DiffUtil.ItemCallback<PaymentService>() {

        override fun areItemsTheSame(oldItem: PaymentService, newItem: PaymentService): Boolean =
            oldItem.code == newItem.code

        override fun areContentsTheSame(oldItem: PaymentService, newItem: PaymentService): Boolean =
            oldItem == newItem
    }

    override fun onBindViewHolder(holder: PaymentServiceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PaymentServiceViewHolder = ItemPaymentServiceBinding
        .inflate(LayoutInflater.from(parent.context), parent, false)
        .apply { applyTheme() }
        .let { PaymentServiceViewHolder(it) }

    /**
     * Styling doesn't depend on the item, so it runs once at inflation rather than on every bind.
     */
    private fun ItemPaymentServiceBinding.applyTheme() {
        tvPaymentTitle.applyTheme(themeComponent.titleText)
        tvPaymentFeeValue.applyTheme(themeComponent.feesTitleText)
        tvPaymentFeeDescription.applyTheme(themeComponent.feesSubtitleText)
    }

    inner class PaymentServiceViewHolder(
        private val binding: ItemPaymentServiceBinding,
    ) : PaymentAdapter.ViewHolder<PaymentService>(binding.root) {

        override fun bind(item: PaymentService) = with(binding) {

            // The request targets the image view itself, so the icon is set into it when loading
            // finishes.
            imageLoader.enqueue(
                ImageRequest.Builder(ivPaymentMethod.context)
                    .data(item.icon)
                    .target(ivPaymentMethod)
                    .build()
            )

            tvPaymentTitle.setTextIfNonNull(with(PaymentUiUtil) { item.getPaymentName() })

            // Both branches set the fee views explicitly because holders are recycled. Otherwise a
            // row that once showed a fee could keep it for a service without one.
            if (item.feeFormatted != null) {
                tvPaymentFeeValue.text = itemView.context.getString(
                    R.string.text_plus_value_with_currency,
                    item.feeFormatted,
                    item.currencyCode
                )
                tvPaymentFeeValue.visible()
                // If setTextOrAction runs the lambda instead of setting text, the description view
                // is hidden.
                tvPaymentFeeDescription.setTextOrAction(item.feeDescription) {
                    it.gone()
                }
            } else {
                tvPaymentFeeValue.gone()
                tvPaymentFeeDescription.gone()
            }

            // The listener is reassigned on every bind so a tap reports the item currently shown,
            // not the one the holder first held.
            binding.root.setOnClickListener {
                listener.onPaymentItemClicked(item)
            }
        }

    }
}
