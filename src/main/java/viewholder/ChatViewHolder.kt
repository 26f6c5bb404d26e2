/*
 * Looks up the sender, text and status views once, when the row is created. The row's layout must
 * hold all three ids, because the fields are non-null.
 */
package viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltatix.R

/** A text message's row (layout chat_screen_message_row); ChatFragment.bindMessageView fills it. */
class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val senderText: TextView = view.findViewById(R.id.chat_screen_message_sender)
    val messageText: TextView = view.findViewById(R.id.chat_screen_message_text)
    val statusText: TextView = view.findViewById(R.id.chat_screen_message_status)
}
