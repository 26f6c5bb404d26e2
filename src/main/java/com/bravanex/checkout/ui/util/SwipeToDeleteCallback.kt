/*
 * Lets rows of SwipableAdapter adapters be swiped left, painting a red background and a delete
 * icon under the moving row. onSwiped hands the position to the adapter and remembers the holder,
 * and resetSwipe later uses that holder to put the row back.
 */
package com.bravanex.checkout.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bravanex.checkout.R
import kotlin.math.abs

/**
 * No drag directions and left swipe only; getSwipeDirs narrows this per row.
 */
class SwipeToDeleteCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val icon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_delete)
    private val background: ColorDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.redScale2))
    /**
     * Set in onSwiped and cleared by resetSwipe once the row is restored.
     */
    private var swipedViewHolder: RecyclerView.ViewHolder? = null

    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Rows of any other adapter return 0 and cannot be swiped.
        val isSwipable = viewHolder.bindingAdapter is SwipableAdapter
        return if (isSwipable) {
            ItemTouchHelper.LEFT
        } else {
            0
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // The row must travel 40% of its width before it counts as swiped.
        return 0.4f
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        swipedViewHolder = viewHolder
        val position = viewHolder.bindingAdapterPosition
        (viewHolder.bindingAdapter as? SwipableAdapter)?.onSwipe(position)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        val iconHeight = icon?.intrinsicHeight ?: 0
        val iconWidth = icon?.intrinsicWidth ?: 0
        // The vertical gap that centres the icon is reused as its side margin: a 100 px row with a
        // 24 px icon gives 38.
        val iconMargin = (itemView.height - iconHeight) / 2
        val iconTop = itemView.top + (itemView.height - iconHeight) / 2
        val iconBottom = iconTop + iconHeight

        // Set icon alpha
        val iconAlpha = if (abs(dX) > iconMargin + iconWidth) 255 else 0
        // The icon shows only once the row has moved past margin plus icon width, 62 px in that
        // example.
        icon?.alpha = iconAlpha

        when {
            dX > 0 -> { // Swiping to the right
                val iconLeft = itemView.left + iconMargin
                val iconRight = itemView.left + iconMargin + iconWidth
                icon?.setBounds(iconLeft, iconTop, iconRight, iconBottom)

                background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            }
            dX < 0 -> { // Swiping to the left
                val iconLeft = itemView.right - iconMargin - iconWidth
                val iconRight = itemView.right - iconMargin
                icon?.setBounds(iconLeft, iconTop, iconRight, iconBottom)

                // dX is negative here, so the red strip spans from the row's shifted right edge to
                // its original one.
                background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            }
            else -> { // no swipe
                icon?.setBounds(0, 0, 0, 0)
                background.setBounds(0, 0, 0, 0)
            }
        }

        // Background goes first so the icon is painted over it.
        background.draw(c)
        icon?.draw(c)
    }

    @SuppressLint("RestrictedApi")
    fun resetSwipe(view: RecyclerView?) {
        if (view == null) return
        val itemView = swipedViewHolder?.itemView
        if (itemView != null) {
            // NO_POSITION means the row is no longer bound; the holder is then kept for a later
            // call.
            val childPosition = view.getChildAdapterPosition(itemView)
            if (childPosition == RecyclerView.NO_POSITION) {
                return
            }
            // Resets the swipe translation on the view, then the rebind redraws the row in place.
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(itemView)
            view.adapter?.notifyItemChanged(childPosition)
            swipedViewHolder = null
        }
    }
}
