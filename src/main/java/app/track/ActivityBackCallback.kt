/*
 * Handles the system back press for several screens from one callback. The branch is chosen by the
 * integer given at construction, and the activity is cast to that screen's class. A type that does
 * not match the activity fails with ClassCastException. The callback is created enabled, so it
 * takes every back press while it is registered. Each branch either finishes the activity,
 * sometimes after setting a result, or steps back one level of screen state and shows an exit
 * dialog through UiHelper only when nothing is left to undo.
 */
package app.track

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.map.MapActionCallback
import app.map.MapActivityTask
import app.map.MapPanelFragment
import app.platform.UiHelper
import app.speedometer.home.HomeMenuActions
import app.locationsearch.SatelliteAction
import app.ui.PermissionHelper
import app.ui.ThemeColor
import app.ui.setGone
import app.ui.binding.MapBinding
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import history.handlers.HistoryCommand

/**
 * Back-press handling shared by the app's activities; [type] selects the screen.
 */
class ActivityBackCallback internal constructor(
    private val activity: BaseActivity<*, *>,
    private val type: Int
) : OnBackPressedCallback(true) {

    /**
     * Types 0 to 6 map to fixed screens. Any other value, negative or larger, falls to the last
     * branch, which only finishes SearchLocationActivity.
     */
    override fun handleOnBackPressed() {
        when (type) {
            0 -> {
                // Track record screen: report the saved track back to the caller when it was updated
                val trackActivity = activity as TrackRecordActivity
                val viewModel = trackActivity.viewModel
                // A result is set only when the track was changed and a record is loaded.
                // Otherwise the activity finishes without one, so the caller gets the default
                // RESULT_CANCELED.
                if (viewModel.trackUpdated && (viewModel.trackRecord.value as TrackRecord?) != null) {
                    val intent = Intent()
                    // The record is read again here. A null id leaves the intent without the
                    // extra, but the result is still sent.
                    val id = (trackActivity.viewModel.trackRecord.value as TrackRecord?)?.id

                    if (id != null) {
                        intent.putExtra("extra_track_id", id)
                    }

                    // -1 is Activity.RESULT_OK.
                    trackActivity.setResult(-1, intent)
                }

                trackActivity.finish()
            }
            1 -> {
                (activity as CompassActivity).finish()
            }
            2 -> {
                // History screen: leave edit mode first, otherwise show the exit dialog
                val historyActivity = activity as HistoryActivity
                // While editing, back only leaves edit mode and keeps the screen open. The dialog
                // appears on the next press, once isEditing is false.
                if (historyActivity.createViewModel().isEditing) {
                    historyActivity.createViewModel().exitEditMode()
                } else {
                    // The dialog takes the current theme color and a HistoryCommand as its action.
                    UiHelper.showNativeAdDialog(
                        historyActivity,
                        historyActivity.createViewModel().themeColor.value as ThemeColor,
                        HistoryCommand(historyActivity, 3)
                    )
                }
            }
            3 -> {
                // Map screen: close an open map fragment, then leave landscape, then show the exit dialog
                val mapActivity = activity as MapActivity
                val fragments = mapActivity.supportFragmentManager.getFragments()
                // The steps run in a fixed order: fragment, then orientation, then dialog. For
                // example, in landscape with a MapPanelFragment open, the first press removes the
                // fragment, the second rotates to portrait and the third shows the dialog.
                if (fragments.any { it is MapPanelFragment }) {
                    (mapActivity.binding as MapBinding).fragmentContainer.setGone()
                    // Linear search over the fragment list. It stops at the first MapPanelFragment
                    // and leaves found null if none is there.
                    val iterator = mapActivity.supportFragmentManager.getFragments().iterator()

                    var found: Fragment?
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null
                            break
                        }

                        found = iterator.next()
                        if (found is MapPanelFragment) {
                            break
                        }
                    }

                    val myFragment = found
                    if (myFragment != null) {
                        val transaction = mapActivity.supportFragmentManager.beginTransaction()
                        transaction.remove(myFragment)
                        // MapActivityTask runs only after this removal has been committed.
                        transaction.runOnCommit(MapActivityTask(mapActivity, 1))
                        transaction.commit()
                    }
                } else if (mapActivity.getResources().getConfiguration().orientation == 2) {
                    mapActivity.setRequestedOrientation(1)
                } else {
                    UiHelper.showNativeAdDialog(
                        mapActivity,
                        mapActivity.createViewModel().themeColor.value as ThemeColor,
                        MapActionCallback(mapActivity, 8)
                    )
                }
            }
            4 -> {
                val satelliteActivity = activity as SatelliteActivity
                // The satellite screen has no inner state to undo, so back always shows the exit
                // dialog. The action is passed as a reference to SatelliteAction.run.
                UiHelper.showNativeAdDialog(
                    satelliteActivity,
                    satelliteActivity.createViewModel().themeColor.value as ThemeColor,
                    SatelliteAction(satelliteActivity, 5)::run
                )
            }
            5 -> {
                // Speedometer screen: close an open map fragment, then leave landscape, then show the exit dialog
                val speedometerActivity = activity as SpeedometerActivity
                val fragments = speedometerActivity.supportFragmentManager.getFragments()
                // Same order as the map screen. This branch does not hide a container and does not
                // attach a commit task.
                if (fragments.any { it is MapPanelFragment }) {
                    val iterator = speedometerActivity.supportFragmentManager.getFragments().iterator()

                    val found: Fragment?
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null
                            break
                        }

                        val candidate = iterator.next()
                        if (candidate is MapPanelFragment) {
                            found = candidate
                            break
                        }
                    }

                    val fragment = found
                    if (fragment != null) {
                        val transaction = speedometerActivity.supportFragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        // commit() only schedules the removal on the main thread, so the fragment
                        // can still be listed until it runs.
                        transaction.commit()
                    }
                } else if (speedometerActivity.getResources().getConfiguration().orientation == 2) {
                    speedometerActivity.setRequestedOrientation(1)
                } else {
                    UiHelper.showNativeAdDialog(
                        speedometerActivity,
                        speedometerActivity.createViewModel().themeColor.value as ThemeColor,
                        HomeMenuActions(speedometerActivity, 7)
                    )
                }
            }
            6 -> {
                // Permission screen: report success when the requested permission was granted
                val permissionActivity = activity as PermissionActivity
                // The intent action decides which permission is checked. RESULT_OK is set only if
                // that permission is now granted; otherwise the activity finishes with the default
                // result.
                if (permissionActivity.getIntent().getAction() == "action_request_location") {
                    if (PermissionHelper.hasLocationPermission(permissionActivity)) {
                        permissionActivity.setResult(-1)
                        permissionActivity.finish()
                    } else {
                        permissionActivity.finish()
                    }
                } else if (permissionActivity.getIntent().getAction() == "action_request_notification") {
                    if (PermissionHelper.areNotificationsEnabled(permissionActivity)) {
                        permissionActivity.setResult(-1)
                        permissionActivity.finish()
                    } else {
                        permissionActivity.finish()
                    }
                } else {
                    // Any other action, including a null one, finishes without a result.
                    permissionActivity.finish()
                }
            }
            else -> {
                (activity as SearchLocationActivity).finish()
            }
        }
    }
}
