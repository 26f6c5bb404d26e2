/*
 * Shows saved cards as rows in the payment selector. Each row's text views are styled once from
 * the theme component when the view holder is created. Binding then fills in the icon, title,
 * number with expiry, and fee, and sets a click handler that passes the bound card to the
 * listener. The same listener is also handed to the swipable base class, and rows are matched for
 * diffing by card token.
 */
package com.bravanex.checkout.ui.payment.methods.adapter

import androidx.appcompat.content.res.AppCompatResources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.databinding.ItemPaymentCardBinding
import com.bravanex.checkout.ui.extension.gone
import com.bravanex.checkout.ui.extension.setTextOrAction
import com.bravanex.checkout.ui.extension.visible
import com.bravanex.checkout.ui.payment.methods.OnPaymentItemListener
import com.bravanex.checkout.ui.theme.component.PaymentSelectorModalComponent
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.util.PaymentUiUtil

class PaymentCardAdapter(
    private val themeComponent: PaymentSelectorModalComponent.PaymentMethod,
    private val listener: OnPaymentItemListener<in Card>
) : SwipablePaymentAdapter<Card, PaymentCardAdapter.CardViewHolder>(listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = ItemPaymentCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Styling runs once per inflated row, not on each rebind, because the theme component is a
        // fixed constructor value.
        view.applyTheme()
        return CardViewHolder(view)
    }

    private fun ItemPaymentCardBinding.applyTheme() {
        tvPaymentTitle.applyTheme(themeComponent.titleText)
        tvPaymentDescription.applyTheme(themeComponent.subtitleText)
        tvPaymentFeeValue.applyTheme(themeComponent.feesTitleText)
        tvPaymentFeeDescription.applyTheme(themeComponent.feesSubtitleText)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override val diffUtil: DiffUtil.ItemCallback<Card> = object : DiffUtil.ItemCallback<Card>() {
        override fun areContentsTheSame(oldItem: Card, newItem: Card): Boolean {
            return oldItem == newItem
        }

        // Cards with the same token count as the same row, so a token match with a changed fee is
        // animated as an update rather than a removal plus an insertion.
        override fun areItemsTheSame(oldItem: Card, newItem: Card): Boolean {
            return oldItem.token == newItem.token
        }
    }

    inner class CardViewHolder(private val binding: ItemPaymentCardBinding) :
        ViewHolder<Card>(binding.root) {

        override fun bind(item: Card) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource; requireNotNull throws if the resource
            // cannot be loaded.
            requireNotNull(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_payment_method)).mutate().apply {
                DrawableCompat.setTint(this, themeComponent.iconTint.color)
            }.let { defaultIcon ->
                val icon = with(PaymentUiUtil) { item.getPaymentIcon() }
                // A card-specific icon resource wins, and the tinted generic icon is used only
                // when none is returned.
                if (icon != null) {
                    binding.ivPaymentMethod.setImageResource(icon)
                } else {
                    binding.ivPaymentMethod.setImageDrawable(defaultIcon)
                }
            }
            binding.tvPaymentTitle.text = itemView.context.getString(R.string.text_credit_card)
            // The card number, expiry month and expiry year are passed to the string resource as
            // format arguments, in that order.
            binding.tvPaymentDescription.text = itemView.context.getString(
                R.string.text_card_number_and_expires_date,
                item.number,
                item.expiryMonth,
                item.expiryYear
            )

            // Rows are recycled, so both branches set the fee value's and description's visibility;
            // the description is hidden when there is none.
            if (item.feeFormatted != null) {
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

            // The handler is reset on every bind so it captures the current card; otherwise a
            // recycled row would report the card it showed before.
            binding.root.setOnClickListener {
                listener.onPaymentItemClicked(item)
            }
        }
    }
}
