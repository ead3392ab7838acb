/*
 * Displays a list of direction steps in a RecyclerView. onCreateViewHolder inflates the step row,
 * finds its four child views and wraps them in a SpeedItemBinding held by a StepViewHolder,
 * throwing if any view is missing. onBindViewHolder fills each row from steps by position: an
 * arrow icon chosen from the step's modifier, instruction text from DirectionMapper, the street
 * name, and a distance formatted in the saved speed unit. selectedStepId decides which row looks
 * selected, and a row only re-reads it when it is rebound.
 */
package app.directions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.directions.DirectionMapper
import app.ui.binding.SpeedItemBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.DirectionStep
import com.valledex.speedmeter.ui.customview.FitWidthTextView
import app.ads.AppPreferences
import app.ui.ItemClickHandler
import units.SpeedUnit
import app.util.AppUtils

class DirectionStepAdapter(
    val steps: List<DirectionStep>,
    val itemClickListener: (DirectionStep) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared with each step's id during binding, so with the starting -1 no row is selected
     * unless some step has that id.
     */
    var selectedStepId: Int = -1

    override fun onCreateViewHolder(root: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(root.context).inflate(R.layout.item_direction_step, root, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = R.id.iv_direction
        // Views are looked up in the order icon, distance, instruction, name, and missingId is
        // advanced before each lookup so the exception names the first view that was not found.
        val icon = ViewBindings.findChildViewById<View>(view, R.id.iv_direction) as ImageView?
        if (icon != null) {
            missingId = R.id.tv_distance
            val distance = ViewBindings.findChildViewById<View>(view, R.id.tv_distance) as FitWidthTextView?
            if (distance != null) {
                missingId = R.id.tv_instruction
                val instruction = ViewBindings.findChildViewById<View>(view, R.id.tv_instruction) as TextView?
                if (instruction != null) {
                    missingId = R.id.tv_name
                    val name = ViewBindings.findChildViewById<View>(view, R.id.tv_name) as TextView?
                    if (name != null) {
                        // The row's root must be a ConstraintLayout, otherwise this cast throws
                        // ClassCastException.
                        val layout = view as ConstraintLayout
                        val binding = SpeedItemBinding(layout, icon, distance, instruction, name, 1)
                        return StepViewHolder(this, binding)
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun getItemCount(): Int {
        return steps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val stepHolder = (holder as StepViewHolder)
        val step = steps[position]
        stepHolder.binding.apply {
            root.isSelected = selectedStepId == step.id
            val directionText = DirectionMapper.instruction(root.context, step.type, step.modifier)
            // The modifier is lowercased first, so "Sharp Left" gets the left arrow; a null
            // modifier or any value not listed, such as "slight uturn", falls back to the
            // destination icon.
            icon.setImageResource(
                when (step.modifier?.lowercase()) {
                    "straight" -> R.drawable.ic_direction_straight
                    "left", "sharp left", "slight left" -> R.drawable.ic_direction_left
                    "right", "sharp right", "slight right" -> R.drawable.ic_direction_right
                    "uturn" -> R.drawable.ic_direction_uturn
                    else -> R.drawable.ic_direction_destination
                }
            )
            subtitle.text = directionText
            value.text = step.name
            // SpeedUnit.valueOf throws IllegalArgumentException unless the saved unit string
            // exactly matches an enum constant name.
            title.text = AppUtils.formatDistance(
                SpeedUnit.valueOf(AppPreferences.getSpeedUnit()),
                step.distance,
                true
            )
            // A new handler is set on every bind, so a recycled row reports the step it currently
            // shows rather than an earlier one.
            root.setOnClickListener(ItemClickHandler(14, this@DirectionStepAdapter, step))
        }
    }


}

/**
 * One step row of the directions list.
 */
class StepViewHolder(val adapter: DirectionStepAdapter, val binding: SpeedItemBinding) :
    RecyclerView.ViewHolder(binding.root)
