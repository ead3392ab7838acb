package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickHandler
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.model.SearchedPlaces

/**
 * The search history: places (SearchedPlaces) and watched live webcams (SearchedLive), newest first.
 * A tap goes through ItemClickHandler 19 (place) or 18 (webcam) to onItemClick.
 */
class SearchAdapter(
    val items: MutableList<Any>,
    val onItemClick: (Any?) -> Unit,
) : RecyclerView.Adapter<SearchAdapter.HistoryViewHolder>() {

    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_place_icon)
        val nameView: TextView = view.findViewById(R.id.tv_place_name)
        val addressView: TextView = view.findViewById(R.id.tv_place_address)
    }

    fun submit(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
        HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_place, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        when (val item = items[position]) {
            is SearchedPlaces -> {
                holder.iconView.setImageResource(R.drawable.ic_history)
                holder.nameView.text = item.name
                holder.addressView.text = item.fullName
                holder.itemView.setOnClickListener(ItemClickHandler(19, this, item))
            }
            is SearchedLive -> {
                holder.iconView.setImageResource(R.drawable.ic_live_cam)
                holder.nameView.text = item.title
                holder.addressView.text = ""
                holder.itemView.setOnClickListener(ItemClickHandler(18, this, item))
            }
        }
    }
}
