/*
 * Shows warning-sound picker items as single TextView rows, each labelled with a localized prefix
 * and number, highlighted when it matches selectedPosition, wired to a click handler built from
 * the adapter and item, and given dp-based margins.
 */
package app.speedwarning.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.holder.ObjectHolder
import app.ui.ItemClickHandler
import app.ui.PickerFormat
import app.ui.dpToPx
import com.valledex.speedmeter.R
import functions.LambdaBlock

/**
 * Adapter for the list of warning sounds.
 *
 * @param items list of available warning sounds
 * @param selectedPosition currently selected position
 */
internal class SoundListAdapter(
    val items: List<PickerFormat>,
    var selectedPosition: Int,
    val listener: LambdaBlock
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder always returns a SoundViewHolder.
        val soundHolder = holder as SoundViewHolder
        val sound = items[position]
        val textView = soundHolder.objectHolder.value as TextView
        val prefix = textView.context.getString(R.string.title_sound_effect)
        // Labels are one-based, so an item with index 0 shows the prefix followed by 1.
        val label = "$prefix ${sound.index + 1}"
        textView.text = label
        val adapter = soundHolder.adapter
        // Selection compares against the item's own index, not the bind position.
        textView.isSelected = adapter.selectedPosition == sound.index
        textView.setOnClickListener(ItemClickHandler(22, adapter, sound))
        val bottomMargin = textView.dpToPx(8f).toInt()
        val sideMargin = textView.dpToPx(16f).toInt()
        // This cast relies on the row having been inflated with the RecyclerView as parent, which
        // gives the view RecyclerView layout params.
        val params = textView.layoutParams as RecyclerView.LayoutParams
        params.bottomMargin = bottomMargin
        params.marginStart = sideMargin
        params.marginEnd = sideMargin
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_list_item_item, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as TextView

        return SoundViewHolder(this, ObjectHolder(textView, 8))
    }
}
