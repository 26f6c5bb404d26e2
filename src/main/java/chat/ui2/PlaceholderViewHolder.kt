/*
 * Holds a placeholder row with no data to bind or behavior.
 */
package chat.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
