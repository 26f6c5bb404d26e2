/*
 * Base RecyclerView adapter for payment items. Assigning items hands the list to an
 * AsyncListDiffer, and the count and position lookups read the differ's current list.
 */
package com.bravanex.checkout.ui.payment.methods.adapter

import android.view.View
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bravanex.checkout.data.model.payment.GenericPaymentItem

abstract class PaymentAdapter<I : GenericPaymentItem, V : PaymentAdapter.ViewHolder<I>> :
    RecyclerView.Adapter<V>() {

    /**
     * Lazy so that the subclass's diffUtil override is set before it is read; an eager initializer
     * would run inside this base constructor, before the override is set.
     */
    private val differ: AsyncListDiffer<I> by lazy { AsyncListDiffer(this, diffUtil) }
    abstract val diffUtil: DiffUtil.ItemCallback<I>

    var items: List<I>
        get() = differ.currentList
        set(value) = differ.submitList(value)

    override fun getItemCount(): Int = differ.currentList.size

    fun getItem(position: Int): I = differ.currentList[position]

    abstract class ViewHolder<I>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: I)
    }
}
