/*
 * Routes a click to one of many actions chosen by mode, casting owner and payload to whatever
 * types that mode expects. A handler built with a mismatched pair therefore fails with a
 * ClassCastException on the first tap. Dialog modes dismiss the owning AlertDialog and run a
 * payload action, some before the dismissal and some after it. Adapter modes forward the payload
 * item to a callback held by the owning adapter. The remaining modes open a popup menu, start an
 * activity with a shared-element transition, or build and submit an alert. Mode 9 reads and
 * overwrites PopupHolder.popupWindow, so a tap while the held popup is showing does nothing.
 */
package app.ui

import android.app.ActivityOptions
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import app.action.ActionRunner
import app.ads.AppPreferences
import app.adapter.MultiTypeAdapter
import app.alertdialog.AlertSentDialog
import app.directions.adapter.DirectionStepAdapter
import app.dispatch2.DispatchRunnable
import app.util.ActivityHelper
import app.history.ui.TrackAdapter
import app.listeners.ClickDispatcher
import app.location.LocationPrompt
import app.options.OptionsAdapter
import app.places.PlacesAdapter
import app.search.SearchAdapter
import app.speedometer.home.HomeMenuActions
import app.speedwarning.ui.SoundListAdapter
import speedmeter.theme.ThemesActivityAction
import app.track.LocationAction
import app.track.TrackAction
import app.belneria.BelneRiaCallback
import app.ui.binding.ActivityHistoryBinding
import app.ui.binding.MapScreenBinding
import app.ui.binding.TrackRecordBinding
import app.ui.binding.BelneRiaBinding
import units.SpeedUnit
import app.util.logAnalytic
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.DirectionStep
import com.valledex.speedmeter.data.model.Language
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.BelneRiaType
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity
import kotlin.jvm.internal.Ref
import com.google.firebase.firestore.GeoPoint
import app.popup.PopupHolder
/* Imports of the InMobi branch below, not part of this app's build:
import com.inmobi.media.N8_2
import com.inmobi.media.n8_2
*/
import livecamera.LiveCameraCallback

class ItemClickHandler(
    val mode: Int,
    val owner: Any?,
    val payload: Any?
) : View.OnClickListener {

    /**
     * Takes the payload first and the dialog second, then reorders them into the primary
     * constructor's mode, owner, payload order; mixing up the two orders swaps owner and payload
     * and breaks the casts in onClick.
     */
    constructor(payload: Any?, dialog: AlertDialog, mode: Int) : this(mode, dialog, payload)

    override fun onClick(view: View?) {
        val payload = this.payload
        val owner = this.owner
        when (this.mode) {
            // The action is not run here: it is wrapped in DispatchRunnable and posted to the main
            // looper with a 250 ms delay, so it runs after this click returns and after dismiss
            // has been called.
            0 -> {
                (owner as AlertDialog).dismiss()
                val mainLooper = Looper.getMainLooper()
                val handler = Handler(mainLooper)
                val actionTarget = payload as Function0<*>
                handler.postDelayed(DispatchRunnable(actionTarget, 8), 250L)
            }
            1 -> {
                // The SpeedUnit is read from the ref at tap time, not when the handler was built,
                // so the unit last written into it is the one stored; UnitSelectListener writes
                // such a ref. Its enum name, for example KNOT, is saved under speed_unit before
                // the dialog closes.
                val unitName = ((payload as Ref.ObjectRef<*>).element as SpeedUnit).name
                AppPreferences.preferences.edit().putString("speed_unit", unitName).apply()
                (owner as AlertDialog).dismiss()
            }
            // Modes 2, 3, 5, 6 and 7 run their payload before dismissing, so the action runs while
            // the dialog is still showing; mode 3 passes true to its ScreenCallback.
            2 -> {
                (payload as DeferredAction).invoke()
                (owner as AlertDialog).dismiss()
            }
            3 -> {
                (payload as ScreenCallback).invoke(true)
                (owner as AlertDialog).dismiss()
            }
            // Unlike the modes just above, this one dismisses first and runs its HomeMenuActions
            // afterwards.
            4 -> {
                (owner as AlertDialog).dismiss()
                (payload as HomeMenuActions).invoke()
            }
            5 -> {
                (payload as DeferredAction).invoke()
                (owner as AlertDialog).dismiss()
            }
            6 -> {
                (payload as ActionRunner).invoke()
                (owner as AlertDialog).dismiss()
            }
            7 -> {
                (payload as ThemesActivityAction).invoke()
                (owner as AlertDialog).dismiss()
            }
            // Only dismisses and logs: SpeedometerActivity, MapActivity and SettingsActivity each
            // log a Maybe later button event under their own event name, and any other
            // AppCompatActivity is dismissed without logging.
            8 -> {
                (owner as AlertDialog).dismiss()
                val context = payload as AppCompatActivity
                when (context) {
                    is SpeedometerActivity -> context.logAnalytic("Home_button_click", "Button_type", "Maybe later")
                    is MapActivity -> context.logAnalytic("Map_button_click", "Button_type", "Maybe later")
                    is SettingsActivity -> context.logAnalytic("Settings_button_click", "Button_type", "Maybe later")
                }
            }
            9 -> {
                val binding = payload as TrackRecordBinding
                val anchor = binding.menuButton
                val activity = owner as TrackRecordActivity
                // Offsets are 12 dp and 6 dp converted to pixels and truncated by toInt; at
                // density 2.75 they give 33 px, and 16.5 truncated to 16 px.
                val offsetX = activity.dpToPx(12.0f).toInt()
                val offsetY = activity.dpToPx(6.0f).toInt()
                // All four menu actions are built before the popup check, so they are created even
                // when the tap is then ignored.
                val firstAction = TrackAction(activity, 1)
                val secondAction = LocationAction(binding, activity, 0)
                val thirdAction = LocationAction(activity, binding)
                val fourthAction = TrackAction(activity, 2)
                // This branch also replaces the held popup with each new one it builds; when the
                // held popup is still showing, the tap falls through the when and nothing happens.
                val shownPopup = PopupHolder.popupWindow
                // Only one menu popup is shown at a time
                if (shownPopup == null || !shownPopup.isShowing) {
                    val root = LayoutInflater.from(activity).inflate(2131558680, null, false)
                    // missingId follows the checks below and ends as the ID of the first of the
                    // four option views that the inflated layout lacks; that ID names the view in
                    // the exception thrown after the nested checks.
                    var missingId = 2131362866
                    val fourthOption = ViewBindings.findChildViewById(root, 2131362866) as TextView?
                    if (fourthOption != null) {
                        missingId = 2131362882
                        val thirdOption = ViewBindings.findChildViewById(root, 2131362882) as TextView?
                        if (thirdOption != null) {
                            val firstOption = ViewBindings.findChildViewById(root, 2131362956) as TextView?
                            if (firstOption != null) {
                                val secondOption = ViewBindings.findChildViewById(root, 2131362967) as TextView?
                                if (secondOption != null) {
                                    val layout = root as LinearLayout
                                    // The inflated layout is wrapped with the sizes passed as -2
                                    // and with focusable set to true, and it is stored in
                                    // PopupHolder before it is shown, so later taps find it.
                                    val popup = PopupWindow(layout, -2, -2, true)
                                    PopupHolder.popupWindow = popup
                                    popup.elevation = 10.0f
                                    PopupHolder.popupWindow?.showAsDropDown(anchor, offsetX, offsetY, 8388613)
                                    // Each option forwards to its action through ClickDispatcher
                                    // with the indices 0 to 3, and the return skips the exception
                                    // below.
                                    firstOption.setOnClickListener(ClickDispatcher(firstAction, 0))
                                    secondOption.setOnClickListener(ClickDispatcher(secondAction, 1))
                                    thirdOption.setOnClickListener(ClickDispatcher(thirdAction, 2))
                                    fourthOption.setOnClickListener(ClickDispatcher(fourthAction, 3))
                                    return
                                }
                                missingId = 2131362967
                            } else {
                                missingId = 2131362956
                            }
                        }
                    }
                    // Reached only when an option view is missing; getResourceName turns the
                    // stored ID into its resource name for the message.
                    throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
                }
            }
            // Modes 10, 11 and 24 take their callback from the owning MultiTypeAdapter's items or
            // source field, cast it to that mode's callback type, and pass it the payload item.
            10 -> {
                ((owner as MultiTypeAdapter).items as ScreenCallback).invoke(payload as Language)
            }
            11 -> {
                ((owner as MultiTypeAdapter).source as LiveCameraCallback).invoke(payload as LiveWebcam)
            }
            12 -> {
                // Opens SpeedometerActivity with a scene transition that shares speedometerView
                // under its own transitionName; the flag is added to the intent, and the start
                // itself is handed to ActivityHelper.runOnActivity through DeferredAction.
                val activity = owner as HistoryActivity
                val intent = Intent(activity, SpeedometerActivity::class.java)
                val sharedView = (payload as ActivityHistoryBinding).speedometerView
                val options = ActivityOptions.makeSceneTransitionAnimation(activity, sharedView, sharedView.transitionName)
                val transition = options
                intent.addFlags(131072)
                ActivityHelper.runOnActivity(activity, DeferredAction(activity, intent, transition, 3))
            }
            13 -> {
                val adapter = owner as TrackAdapter
                val record = payload as TrackRecord
                // The same row tap goes to onTrackClick in normal mode and to onTrackSelect while
                // the adapter is in selection mode.
                if (!adapter.selectionMode) {
                    adapter.onTrackClick.invoke(record)
                } else {
                    adapter.onTrackSelect.invoke(record)
                }
            }
            14 -> {
                (owner as DirectionStepAdapter).itemClickListener.invoke(payload as DirectionStep)
            }
            /* Another version of the app (ModeSwitcher and app.satellite.SatelliteAction exist nowhere) and no
             * job selects this mode, not part of this app's build:
            15 -> {
                // Ignores further taps until the delayed runnable re-enables the gate
                val clickGate = owner as Ref.BooleanRef
                if (clickGate.element) {
                    clickGate.element = false
                    val activity = payload as SatelliteActivity
                    // The target state is the inverse of the view model's current isEnabled.
                    ModeSwitcher.switchMode(activity, !activity.viewModel.isEnabled, SatelliteAction(activity, true, 0))
                    val mainLooper = Looper.getMainLooper()
                    Handler(mainLooper).postDelayed({ clickGate.element = true }, 999L)
                }
            }
            */
            16 -> {
                // The adapter's callback receives the option before selectedOption changes, so it
                // still sees the previous selection on the adapter. Every row is then notified
                // with the payload true; with 7 items that is positions 0 through 6, which lets
                // rows bind with payloads instead of rebinding fully.
                val adapter = owner as OptionsAdapter
                val callback = adapter.onOptionSelected
                val option = payload as ThemeColor
                callback.invoke(option)
                adapter.selectedOption = option
                adapter.notifyItemRangeChanged(0, adapter.items.size, true)
            }
            17 -> {
                (owner as MapScreenBinding).addressText.isEnabled = false
                val activity = payload as PickLocationActivity
                ActivityHelper.runOnActivity(activity, LocationPrompt(activity, 0))
            }
            18 -> {
                (owner as SearchAdapter).onItemClick.invoke(payload as SearchedLive)
            }
            19 -> {
                (owner as SearchAdapter).onItemClick.invoke(payload as SearchedPlaces)
            }
            20 -> {
                (owner as PlacesAdapter).onWebcamClick.invoke(payload as LiveWebcam)
            }
            21 -> {
                (owner as PlacesAdapter).onSatelliteClick.invoke(payload as SearchedPlaces)
            }
            22 -> {
                val adapter = owner as SoundListAdapter
                val callback = adapter.listener
                val item = payload as PickerFormat
                callback.invoke(item)
                // The selection is tracked by position, so the highlighted row is the one whose
                // position equals item.index; as in mode 16, the callback runs first and every row
                // is then notified with true.
                adapter.selectedPosition = item.index
                adapter.notifyItemRangeChanged(0, adapter.items.size, true)
            }
            23 -> {
                // Builds an alert from the text in messageInput and the view model's current
                // location, place and choices, then submits it with addAlert and shows
                // AlertSentDialog as soon as addAlert returns.
                val activity = owner as BelneRiaActivity
                val viewModel = activity.viewModel
                val message = (payload as BelneRiaBinding).messageInput.text.toString()
                val userId = AppPreferences.getFirebaseId()
                val location = GeoPoint(viewModel.latitude, viewModel.longitude)
                // The status message becomes the address unless it still equals the fetching
                // string; in that case, and when the value is null, the address is stored as the
                // four-letter text null.
                val address = viewModel.statusMessage.value?.takeUnless { it == activity.getString(R.string.fetching) } ?: "null"
                val city = viewModel.province
                val region = viewModel.country
                // An unset alert type falls back to MobileSpeedCamera, and an unset speed limit
                // falls back to the view model's defaultSpeedLimit.
                val alertType = (viewModel.selectedAlertType.value as AlertType?) ?: AlertType.MobileSpeedCamera
                val speedLimit = (viewModel.speedLimit.value as Int?) ?: viewModel.defaultSpeedLimit
                val speedUnit = viewModel.speedUnit
                // createdAt and updatedAt come from two separate clock reads, so they can differ
                // by a millisecond.
                val createdAt = System.currentTimeMillis()
                val updatedAt = System.currentTimeMillis()
                // region holds the country and city holds the province, and they are passed in
                // that order right after the address.
                val alert = BelneRia(
                    "", userId, location, address, region, city, alertType, speedLimit, speedUnit, message,
                    0, 0, createdAt, updatedAt
                )
                viewModel.addAlert(alert)
                AlertSentDialog().show(activity.supportFragmentManager, "")
            }
            24 -> {
                ((owner as MultiTypeAdapter).source as BelneRiaCallback).invoke(payload as BelneRiaType)
            }
            else -> {
                /* InMobi SDK internals, not part of this app's build:
                N8_2.a(owner as N8_2, payload as n8_2, view)
                */
            }
        }
    }
}
