/*
 * Finishes a row resize animation. When it ends, the layout returns to wrap-content height and the
 * message is rebound into its holder, and for index 0 the fragment's message actions are closed.
 */
package chat.ui

import android.animation.Animator
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import viewholder.ChatViewHolder

class ResizeAnimatorListener(private val layout: ConstraintLayout, private val index: Int, private val fragment: ChatFragment, private val message: Message, private val holder: ChatViewHolder): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Resetting to wrap-content after the animation lets the row size itself to its rebound
        // content.
        layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layout.requestLayout()
        ChatFragment.bindMessageView(message, holder)
        if (index == 0)
            fragment.closeMessageActions()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
