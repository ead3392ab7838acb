package app.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickHandler
import app.ui.ThemeColor
import com.valledex.speedmeter.R

/**
 * The colour-theme picker of the settings screen: one colour dot per theme, the selected one
 * checked. A tap goes through ItemClickHandler 16, which calls onOptionSelected and moves the
 * selection.
 */
class OptionsAdapter(
    val items: List<ThemeColor>,
    var selectedOption: ThemeColor,
    val onOptionSelected: (Any?) -> Unit,
) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorView: ImageView = view.findViewById(R.id.iv_theme_color)
        val checkView: ImageView = view.findViewById(R.id.iv_theme_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_color_theme, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = items[position]
        val color = when (option) {
            ThemeColor.BRIGHT_LIME -> R.color.bright_lime
            ThemeColor.SPRING_GREEN -> R.color.spring_green
            ThemeColor.ORANGE -> R.color.orange
            ThemeColor.PINK -> R.color.pink
            ThemeColor.PURPLE -> R.color.purple
            ThemeColor.CYAN -> R.color.cyan
            ThemeColor.WHITE -> R.color.white
        }
        holder.colorView.setColorFilter(ContextCompat.getColor(holder.itemView.context, color))
        holder.checkView.visibility = if (option == selectedOption) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(ItemClickHandler(16, this, option))
    }
}
