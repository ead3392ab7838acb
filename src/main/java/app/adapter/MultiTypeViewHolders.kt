/*
 * Four RecyclerView holders, each passing its binding's root view to the base class as the row
 * view, so binding reaches the row's child views and adapter reaches the list that created it.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MapDialogViews
import app.ui.binding.NativeViewBindingTwo
import app.ui.binding.SimpleBinding
import bindings.IncludedLayoutBinding

/** Row holders of MultiTypeAdapter, one per list kind; each keeps its adapter and binding. */
class FeedbackViewHolder(val adapter: MultiTypeAdapter, val binding: SimpleBinding) : RecyclerView.ViewHolder(binding.root)

class LanguageViewHolder(val adapter: MultiTypeAdapter, val binding: IncludedLayoutBinding) : RecyclerView.ViewHolder(binding.root)

class WebcamViewHolder(val adapter: MultiTypeAdapter, val binding: NativeViewBindingTwo) : RecyclerView.ViewHolder(binding.root)

class BelneRiaViewHolder(val adapter: MultiTypeAdapter, val binding: MapDialogViews) : RecyclerView.ViewHolder(binding.root)
