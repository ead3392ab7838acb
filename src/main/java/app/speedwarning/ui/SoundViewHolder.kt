package app.speedwarning.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.holder.ObjectHolder

/**
 * One row of the warning sound list; objectHolder.value is the row's TextView.
 */
internal class SoundViewHolder(val adapter: SoundListAdapter, val objectHolder: ObjectHolder) :
    RecyclerView.ViewHolder(objectHolder.value as View)
