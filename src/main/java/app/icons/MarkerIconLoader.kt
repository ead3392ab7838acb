package app.icons

import android.app.Activity
import app.ui.BitmapTargetLoader
import com.bumptech.glide.Glide

/**
 * Loads a drawable as a map marker icon.
 */
object MarkerIconLoader {
    /**
     * The callback later gets the icon's BitmapDescriptor on the UI thread, or null if the load
     * failed or was cleared.
     */
    fun loadIcon(activity: Activity, drawableRes: Int, callback: (Any?) -> Any) {
        Glide.with(activity).asBitmap().load(drawableRes).into(BitmapTargetLoader(activity, callback))
    }
}
