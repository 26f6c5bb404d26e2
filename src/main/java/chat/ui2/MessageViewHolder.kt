/*
 * Renders one chat message row with faded edge gradients, an outlined bubble and a retry control
 * that trades places with a progress spinner. The constructor styles the views once from theme
 * attributes. bind stores the message and resets the row to the retry state. A retry click is
 * ignored while the holder has no adapter position; otherwise it shows progress and passes the
 * stored message to the optional listener. The progress bar is not hidden but tinted transparent.
 */
package chat.ui2

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ProgressBar
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import listeners.MessageActionListener
import com.zoho.livechat.android.AttrIds
import com.zoho.livechat.android.ResourceIds
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import helpers.dpToPx
import helpers.floatDpToPx
import helpers.getAttrColor
import helpers.setShape

class MessageViewHolder(
    view: View,
    private val messageActionListener: MessageActionListener?
) :
    RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    /**
     * Set only by bind, so a retry before the first bind shows progress but notifies no listener.
     */
    private var message: Message? = null

    private val leftGradientView: View = view.findViewById(ResourceIds.leftGradientView)
    private val rightGradientView: View = view.findViewById(ResourceIds.rightGradientView)
    private val bubbleView: View = view.findViewById(ResourceIds.bubbleView)
    private val retryButton: View = view.findViewById(ResourceIds.retryButton)
    private val progressBar: ProgressBar = view.findViewById(ResourceIds.progressBar)

    init {
        val primaryColor = view.context.getAttrColor(AttrIds.gradientColor)
        val transparent = ColorUtils.setAlphaComponent(primaryColor, 0)
        // Edge views fade between the theme color and its fully transparent variant.
        leftGradientView.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(transparent, primaryColor)
        )
        // Reversed colors mirror the left view, so both edges fade out toward the outside of the
        // row.
        rightGradientView.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(primaryColor, transparent)
        )

        bubbleView.setShape(
            8.dpToPx(),
            0,
            1.5f.floatDpToPx(),
            view.context.getAttrColor(AttrIds.accentColor),
            false
        )

        retryButton.setOnClickListener { onRetryClick(it) }
    }

    private fun onRetryClick(v: View) {
        // Skips clicks while the holder is detached or its item is being removed.
        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
        showProgress()
        message?.let { messageActionListener?.onRetry(it) }
    }

    private fun showRetryButton() {
        // A transparent tint makes the spinner vanish while it keeps its layout space.
        progressBar.indeterminateTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        retryButton.visibility = View.VISIBLE
    }

    private fun showProgress() {
        progressBar.indeterminateTintList =
            ColorStateList.valueOf(
                rootView.context.getAttrColor(
                    AttrIds.accentColor
                )
            )
        retryButton.visibility = View.INVISIBLE
    }

    fun bind(message: Message) {
        this.message = message
        // Each bind resets to the retry state, so a recycled holder drops the spinner left by an
        // earlier retry.
        showRetryButton()
    }
}
