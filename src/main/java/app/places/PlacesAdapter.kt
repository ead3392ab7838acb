package app.places

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickHandler
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchedPlaces
import places.PlaceType

/**
 * Search results: places (SearchedPlaces) and live webcams (LiveWebcam) in one list, the part of
 * each name that matches the search query in bold. A tap goes through ItemClickHandler 21 (place)
 * or 20 (webcam) to onSatelliteClick or onWebcamClick.
 */
class PlacesAdapter(
    val placeList: MutableList<Any>,
    var currentCenter: LatLng?,
    var searchQuery: String,
    val onSatelliteClick: (Any?) -> Unit,
    val onWebcamClick: (Any?) -> Unit,
) : RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {

    class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_place_icon)
        val nameView: TextView = view.findViewById(R.id.tv_place_name)
        val addressView: TextView = view.findViewById(R.id.tv_place_address)
        val distanceView: TextView = view.findViewById(R.id.tv_place_distance)
    }

    /**
     * Replaces the rows. newCenterOfMap tells that the distances are now from a new map centre.
     */
    fun update(newPlaces: MutableList<Any>, newCenterOfMap: Boolean, searchQuery: String) {
        placeList.clear()
        placeList.addAll(newPlaces)
        this.searchQuery = searchQuery
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder =
        PlaceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_place, parent, false))

    override fun getItemCount(): Int = placeList.size

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        when (val item = placeList[position]) {
            is SearchedPlaces -> {
                holder.nameView.text = highlight(item.name)
                holder.addressView.text = item.fullName
                // distance is in metres, shown in kilometres
                holder.distanceView.text = item.distance?.let { String.format("%.1f km", it / 1000f) } ?: ""
                holder.iconView.setImageResource(
                    when (item.type) {
                        PlaceType.CITY -> R.drawable.ic_place_city
                        PlaceType.STREET -> R.drawable.ic_place_street
                        else -> R.drawable.ic_place_pin
                    }
                )
                holder.itemView.setOnClickListener(ItemClickHandler(21, this, item))
            }
            is LiveWebcam -> {
                holder.nameView.text = highlight(item.title)
                holder.addressView.text = item.country
                holder.distanceView.text = ""
                Glide.with(holder.iconView).load(item.thumbnail).placeholder(R.drawable.ic_live_cam).into(holder.iconView)
                holder.itemView.setOnClickListener(ItemClickHandler(20, this, item))
            }
        }
    }

    private fun highlight(name: String): CharSequence {
        val start = if (searchQuery.isBlank()) -1 else name.indexOf(searchQuery.trim(), ignoreCase = true)
        if (start < 0) return name
        return SpannableString(name).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, start + searchQuery.trim().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
