package speedmeter.theme

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The placeholder row shown when a themes list is empty; it is never bound.
 */
class EmptyViewHolder(val layout: FrameLayout) : RecyclerView.ViewHolder(layout)
