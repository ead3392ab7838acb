/*
 * Runs one of several map-screen actions, chosen by an integer id fixed at construction, so that
 * one no-argument function type can serve as any of these callbacks. Ids 0 and 1 open the live
 * camera screen, and 3, 4 and 6 open the compass, speed warning and settings screens. Id 5 opens
 * the alert screen through the activity's result launcher, and id 2 hides the loading dialog. Id 7
 * starts marker work on an IO coroutine, and any other id finishes every app task.
 */
package app.map

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.Log
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapActionCallback(private val activity: MapActivity, private val actionId: Int) : () -> Unit {

    override fun invoke() {
        when (actionId) {
            0 -> {
                activity.startActivity(Intent(activity, LiveCameraActivity::class.java))
            }

            1 -> {
                activity.startActivity(Intent(activity, LiveCameraActivity::class.java))
            }

            2 -> {
                activity.run {
                    // MapCallback uses this action as the onError callback of a FetchRouteTask
                    // that it runs on Dispatchers.IO, so the dialog work is posted to the UI
                    // thread. The dialog is hidden only if it is showing.
                    runOnUiThread {
                        if (LoadingDialog.getInstance().isDialogShowing(this)) {
                            LoadingDialog.getInstance().hideDialog(this)
                        }
                    }
                }
            }

            3 -> {
                activity.run {
                    startActivity(Intent(this, CompassActivity::class.java))
                }
            }

            4 -> {
                activity.run {
                    startActivity(Intent(this, SpeedWarningActivity::class.java))
                }
            }

            5 -> {
                activity.run {
                    val intent = Intent(this, BelneRiaActivity::class.java)
                    val currentLocation =
                        createViewModel().currentLocation.value

                    // Without a current fix, the screen opens with no lat or lon extras. It is
                    // started through otherResultLauncher so that its result comes back to the
                    // activity's result callback.
                    currentLocation?.let {
                        intent.putExtra("lat", it.lat)
                        intent.putExtra("lon", it.lon)
                    }
                    otherResultLauncher.launch(intent)
                }
            }

            6 -> {
                activity.run {
                    startActivity(
                        Intent(
                            this, SettingsActivity::class.java
                        )
                    )
                }
            }

            7 -> {
                Log.e(activity.logTag, "initSuspendMarkers: icon callback")
                // MapReadyCallback invokes this once the view model holds at least one alert icon
                // per AlertType, and it also passes it to every AlertMarkerCallback. Each call
                // creates its own standalone IO scope.
                CoroutineScope(Dispatchers.IO).launch {
                    MapUiCoroutine(activity, null).invoke(this, null)
                }
            }

            else -> {
                // Finish all app tasks
                (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks.forEach {
                    // Each task is ended and removed from recents first, and any process-level
                    // shutdown is left to killProcessOnCloseIfNeeded.
                    it.finishAndRemoveTask()
                }
                HomeBaseActivity.killProcessOnCloseIfNeeded()
            }
        }
    }
}
