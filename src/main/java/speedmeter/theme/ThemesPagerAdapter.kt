package speedmeter.theme

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The two pages of the themes screen: page 0 lists the speedometers, page 1 the digital clocks,
 * each as a two-column grid whose cells are itemHeight tall.
 */
class ThemesPagerAdapter(val viewModel: ThemesViewModel, val itemHeight: Float) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val list = RecyclerView(parent.context)
        list.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        list.layoutManager = GridLayoutManager(parent.context, 2)
        return object : RecyclerView.ViewHolder(list) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val themes = ArrayList<ThemeItem>()
        if (position == 0) {
            SpeedometerType.entries.mapTo(themes) { SpeedometerTheme(it) }
        } else {
            DigitalClockType.entries.mapTo(themes) { DigitalClockTheme(it) }
        }
        (holder.itemView as RecyclerView).adapter = ThemesAdapter(themes, viewModel, itemHeight)
    }
}
