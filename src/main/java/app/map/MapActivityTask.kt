/*
 * A Runnable whose kind picks one of three activity-side actions: show a connectivity toast,
 * reveal the fragment container, or finish map setup once the view model holds a map.
 */
package app.map

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.widget.Toast
import app.track.FunctionObserver
import app.ui.setVisible
import app.ui.binding.MapBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity

class MapActivityTask(
    private val activity: MapActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // case 0
            0 -> {
                val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                // No active network and a network without capabilities both give null, and both
                // show the reconnect message.
                val caps = activeNetwork?.let { cm.getNetworkCapabilities(it) }
                val message = if (caps == null)
                    activity.getString(R.string.location_reconnect)
                else
                    activity.getString(R.string.successfully_connected)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).apply { show() }
            }
            // case 1
            1 -> {
                val fragmentContainer = (activity.binding as MapBinding).fragmentContainer
                fragmentContainer.setVisible()
            }
            // default
            else -> {
                // Nothing happens while the map is still null. Otherwise the map is configured and
                // background loading starts. Webcam list updates are then routed to
                // MapDataCallback kind 2, which either clusters them or re-runs setupMap.
                val map = activity.createViewModel().googleMap
                if (map != null) {
                    Log.e(
                        activity.logTag,
                        "initSuspendMarkers: map call"
                    )
                    activity.setupMap(map)
                    activity.loadDataInBackground()
                    activity.createViewModel().webcamsLiveData.observe(
                        activity,
                        FunctionObserver(4, MapDataCallback(activity, 2))
                    )
                }
            }
        }
    }
}
