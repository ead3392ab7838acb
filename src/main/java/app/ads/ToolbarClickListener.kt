/*
 * Turns clicks on the speedometer screen's views into actions; each listener instance holds one
 * action code fixed at construction. Normal actions act on the activity directly: navigation, the
 * location and recording toggles, the track service, the orientation and the meter layout. Most of
 * them run only while the view model's gpsSignal is null. INSTANT actions ignore that check and
 * only dispatch a HomeAction to the view model. Both constructors store the same two values.
 */
package app.ads

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.ui.PermissionHelper
import app.home.HomeAction
import app.home.HomeDestination
import app.platform.UiHelper
import app.speedometer.home.HomeMenuActions
import app.speedometer.home.SpeedometerCallback
import app.ui.binding.MeterScreenBinding
import app.util.ActivityHelper
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import com.google.firebase.analytics.FirebaseAnalytics

class ToolbarClickListener : View.OnClickListener {
    private val activity: SpeedometerActivity
    /**
     * One of the ACTION_ codes below; an unknown value falls to the final branch and dispatches
     * DONE.
     */
    private val action: Int

    constructor(activity: SpeedometerActivity, unused: Any?, action: Int) {
        this.activity = activity
        this.action = action
    }

    constructor(activity: SpeedometerActivity, action: Int) {
        this.activity = activity
        this.action = action
    }

    override fun onClick(v: View) {
        when (action) {
            ACTION_RATE -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // Rate, premium, settings and speed act without the tour step check.
                UiHelper.openPlayStore(activity)
            }
            ACTION_PREMIUM -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // Tags where the purchase screen was opened from, with HomeTopBar stored under
                // StartPurchaseFrom.
                val premiumIntent = Intent(activity, PurchaseActivity::class.java)
                premiumIntent.putExtra("StartPurchaseFrom", "HomeTopBar")
                activity.startActivity(premiumIntent)
            }
            ACTION_TAB_MAP -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // Most screen actions run only while no tour step (gpsSignal) is set. Otherwise the
                // click is ignored.
                if (activity.createViewModel().gpsSignal.value == null) {
                    activity.openDestination(HomeDestination.MAP)
                }
            }
            ACTION_TAB_SPOT -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    // The spot tab opens the SATELLITE destination.
                    activity.openDestination(HomeDestination.SATELLITE)
                }
            }
            ACTION_TAB_HISTORY -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    activity.openDestination(HomeDestination.HISTORY)
                }
            }
            ACTION_TOGGLE_ONLY_SHOW_SPEED -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    // The cast expects the screen to be bound with MeterScreenBinding; any other
                    // binding type makes it throw ClassCastException.
                    val binding = activity.binding as MeterScreenBinding
                    val arrowDown: ImageView? = binding.arrowDown
                    if (arrowDown != null) {
                        // The arrow's selected state is the toggle: each click flips it, and the
                        // views below follow the new value.
                        arrowDown.isSelected = !arrowDown.isSelected
                    }
                    // A missing arrow counts as not selected, so every view below is then shown.
                    val selected = arrowDown?.isSelected ?: false
                    binding.networkIcon.visibility = if (!selected) View.VISIBLE else View.GONE
                    // uploadValue becomes INVISIBLE and keeps its space, while the other hidden
                    // views become GONE and free theirs.
                    binding.uploadValue.visibility = if (selected) View.INVISIBLE else View.VISIBLE
                    binding.serverName.visibility = if (!selected) View.VISIBLE else View.GONE
                    binding.arrowUp.visibility = if (!selected) View.VISIBLE else View.GONE
                    binding.flagIcon.visibility = if (!selected) View.VISIBLE else View.GONE
                    binding.speedValue.visibility = if (!selected) View.VISIBLE else View.GONE
                    binding.subtitleText.visibility = if (selected) View.GONE else View.VISIBLE
                    // The event is logged only when the toggle turns on, not when it turns off.
                    if (arrowDown != null && arrowDown.isSelected) {
                        val EVENT_ONLY_SHOW_SPEED = "click_only_show_speed"
                        Log.e(
                            "logFirebaseEvent",
                            "logFirebaseEvent: name = $EVENT_ONLY_SHOW_SPEED"
                        )
                        FirebaseAnalytics.getInstance(activity)
                            .logEvent(EVENT_ONLY_SHOW_SPEED, Bundle())
                    }
                }
            }
            ACTION_TAB_SETTING -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // Settings and speed run through ActivityHelper.runOnActivity with
                // HomeMenuActions, each passing its own number; track records and history records
                // below take the same route behind the gpsSignal check.
                ActivityHelper.runOnActivity(activity, HomeMenuActions(activity, 1))
            }
            ACTION_TAB_SPEED -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                ActivityHelper.runOnActivity(activity, HomeMenuActions(activity, 0))
            }
            ACTION_TOGGLE_LOCATION -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    // Without a track service the UI state is reset and the permission dialog
                    // shows. It is told to ask when permission is not yet granted. With a running
                    // service, the click stops the trip.
                    if (activity.trackService == null) {
                        activity.handleUiState(null)
                        PermissionHelper.showLocationPermissionDialog(
                            activity,
                            !PermissionHelper.hasLocationPermission(activity),
                            SpeedometerCallback(activity, 3)
                        )
                    } else {
                        activity.unbindTrackService()
                    }
                }
            }
            ACTION_TOGGLE_RECORDING -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    // When no track service is bound, the ?. call skips and the click does
                    // nothing.
                    activity.trackService?.setRecordingState()
                }
            }
            ACTION_TAB_TRACK_RECORDS -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    ActivityHelper.runOnActivity(activity, HomeMenuActions(activity, 2))
                }
            }
            ACTION_TOGGLE_MODE -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    val binding =
                        activity.binding as MeterScreenBinding
                    // Multiplying scaleX by -1 mirrors the whole meter horizontally, and a second
                    // click restores it: 1 becomes -1, then 1 again.
                    binding.rootView.scaleX = binding.rootView.scaleX * -1
                }
            }
            ACTION_TAB_HISTORY_RECORDS -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    ActivityHelper.runOnActivity(activity, HomeMenuActions(activity, 3))
                }
            }
            ACTION_RESET -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    // Resetting also goes through the track service and does nothing when none is
                    // bound.
                    activity.trackService?.resetTrackRecord()
                }
            }
            ACTION_ROTATE_SCREEN -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                if (activity.createViewModel().gpsSignal.value == null) {
                    // Requests the other orientation: portrait becomes landscape, and landscape or
                    // an undefined orientation becomes portrait.
                    activity.setRequestedOrientation(
                        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    )
                }
            }
            // INSTANT actions skip the tour step check. Many of them dispatch DONE rather than an
            // action of their own.
            ACTION_INSTANT_RATE -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // Of the INSTANT actions, only TAB_MAP, TAB_SPOT, TAB_HISTORY_RECORDS,
                // TOGGLE_LOCATION, TOGGLE_MODE and CLEAR dispatch an action of their own; the
                // other eight, including TAB_HISTORY, dispatch DONE.
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_TAB_MAP -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.TAB_MAP)
            }
            ACTION_INSTANT_TAB_MAP_RECORDS -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_TAB_SPOT -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // The spot code dispatches TAB_SATELLITE, matching the SATELLITE destination of
                // the normal spot tab.
                activity.createViewModel().dispatch(HomeAction.TAB_SATELLITE)
            }
            ACTION_INSTANT_TAB_HISTORY -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_TAB_HISTORY_RECORDS -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // HISTORY_RECORDS, not TAB_HISTORY, is the INSTANT code that dispatches
                // TAB_HISTORY.
                activity.createViewModel().dispatch(HomeAction.TAB_HISTORY)
            }
            ACTION_INSTANT_TOGGLE_RECORDING -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_TOGGLE_LOCATION -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // The location toggle dispatches LET_GO.
                activity.createViewModel().dispatch(HomeAction.LET_GO)
            }
            ACTION_INSTANT_RESET -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_ROTATE -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_TOGGLE_MODE -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // The mode toggle dispatches ROTATION_MODE.
                activity.createViewModel().dispatch(HomeAction.ROTATION_MODE)
            }
            ACTION_INSTANT_TOGGLE_SHOUTER -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_TAB_SETTING -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
            ACTION_INSTANT_CLEAR -> {
                val defaultState = SpeedometerActivity.DEFAULT_STATE
                // Clearing dispatches CLEAR_MODE.
                activity.createViewModel().dispatch(HomeAction.CLEAR_MODE)
            }
            else -> {
                val defaultState =
                    SpeedometerActivity.DEFAULT_STATE
                // Any code outside 0 to 28 lands here and dispatches DONE, like the INSTANT codes
                // that have no action of their own.
                activity.createViewModel().dispatch(HomeAction.DONE)
            }
        }
    }

    /**
     * Codes 0 to 14 are the normal actions and 15 to 28 the INSTANT ones, and each value has its
     * own branch in onClick. The values must stay unique, because the when takes the first
     * matching branch.
     */
    companion object {
        const val ACTION_RATE = 0
        const val ACTION_PREMIUM = 1
        const val ACTION_TAB_MAP = 2
        const val ACTION_TAB_SPOT = 3
        const val ACTION_TAB_HISTORY = 4
        const val ACTION_TOGGLE_ONLY_SHOW_SPEED = 5
        const val ACTION_TAB_SETTING = 6
        const val ACTION_TAB_SPEED = 7
        const val ACTION_TOGGLE_LOCATION = 8
        const val ACTION_TOGGLE_RECORDING = 9
        const val ACTION_TAB_TRACK_RECORDS = 10
        const val ACTION_TOGGLE_MODE = 11
        const val ACTION_TAB_HISTORY_RECORDS = 12
        const val ACTION_RESET = 13
        const val ACTION_ROTATE_SCREEN = 14
        const val ACTION_INSTANT_RATE = 15
        const val ACTION_INSTANT_TAB_MAP = 16
        const val ACTION_INSTANT_TAB_MAP_RECORDS = 17
        const val ACTION_INSTANT_TAB_SPOT = 18
        const val ACTION_INSTANT_TAB_HISTORY = 19
        const val ACTION_INSTANT_TAB_HISTORY_RECORDS = 20
        const val ACTION_INSTANT_TOGGLE_RECORDING = 21
        const val ACTION_INSTANT_TOGGLE_LOCATION = 22
        const val ACTION_INSTANT_RESET = 23
        const val ACTION_INSTANT_ROTATE = 24
        const val ACTION_INSTANT_TOGGLE_MODE = 25
        const val ACTION_INSTANT_TOGGLE_SHOUTER = 26
        const val ACTION_INSTANT_TAB_SETTING = 27
        const val ACTION_INSTANT_CLEAR = 28
    }
}
