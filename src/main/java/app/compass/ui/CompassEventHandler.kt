/*
 * Acts as a one-argument callback whose mode decides how the value is cast and used: modes 0 and 4
 * take a Boolean dialog result, mode 1 a nullable LiteRecord for the stats, mode 2 a PolylineEvent
 * for the UI state, and mode 3 a ThemeColor that recolours the screen. Modes 4 and 0 chain
 * together: a true result from the location permission dialog (any mode other than 0 to 3) opens
 * the location service dialog with a mode 0 handler, and a true result there starts the speed
 * service. A false result at either step resets the UI.
 */
package app.compass.ui

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import android.content.res.ColorStateList
import app.speedmeter.SpeedStateHolder
import androidx.core.widget.TextViewCompat
import app.ui.PermissionHelper
import app.ui.ThemeColor
import app.ui.themedColor
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiteRecord
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.google.firebase.analytics.FirebaseAnalytics
import app.state.PolylineEvent
import app.util.ActivityHelper

class CompassEventHandler(
    val activity: CompassActivity,
    val mode: Int,
) : (Any?) -> Unit {
    override operator fun invoke(obj: Any?) {
        when (mode) {
            0 -> {
                // The cast throws if obj is null or is not a Boolean, so this mode must only
                // receive dialog results.
                val booleanValue = obj as Boolean
                val zeroValue = CompassActivity.ZERO_VALUE
                if (booleanValue) {
                    activity.createViewModel().startSpeedService(activity)
                    // The event is written to the log with Log.e and sent to Firebase Analytics
                    // under the same name, with an empty parameter bundle.
                    Log.e("logFirebaseEvent", "logFirebaseEvent: name = " + "click_let_go")
                    val instance = FirebaseAnalytics.getInstance(activity)
                    instance.logEvent("click_let_go", Bundle())
                } else {
                    activity.resetUiState()
                }
                return Unit
            }
            1 -> {
                val record = obj as LiteRecord? // a reset posts null: the stats show zero
                val zeroValue = CompassActivity.ZERO_VALUE
                activity.updateStats(record)
                return Unit
            }
            2 -> {
                val polylineEvent = obj as PolylineEvent
                val zeroValue = CompassActivity.ZERO_VALUE
                activity.updateUiState(polylineEvent)
                return Unit
            }
            3 -> {
                val themeColor = obj as ThemeColor
                val zeroValue = CompassActivity.ZERO_VALUE
                val binding = activity.binding
                // The theme's text colour tints the three stat icons and their texts; the accent
                // colour tints the start and stop labels and the loading spinner.
                val primaryColor = activity.themedColor(themeColor, R.attr.text_color)
                val secondaryColor = activity.themedColor(themeColor, R.attr.accentColor)
                val primaryColorList = ColorStateList.valueOf(primaryColor)
                val secondaryColorList = ColorStateList.valueOf(secondaryColor)
                TextViewCompat.setCompoundDrawableTintList(binding.distanceIcon, primaryColorList)
                TextViewCompat.setCompoundDrawableTintList(binding.avgSpeedIcon, primaryColorList)
                TextViewCompat.setCompoundDrawableTintList(binding.maxSpeedIcon, primaryColorList)
                // When no speed data has been posted yet, each stat is bound as 0f, so every stat
                // is still rebound with the new colour.
                bindDistance(SpeedStateHolder.speedData.value?.distance ?: 0f, primaryColor, binding.distanceText)
                bindSpeed(SpeedStateHolder.speedData.value?.avgSpeed ?: 0f, primaryColor, binding.avgSpeedText)
                bindSpeed(SpeedStateHolder.speedData.value?.maxSpeed ?: 0f, primaryColor, binding.maxSpeedText)
                binding.toggleButton.setBackground(ActivityHelper.themedBackground(activity, themeColor))
                TextViewCompat.setCompoundDrawableTintList(binding.tvStart, secondaryColorList)
                TextViewCompat.setCompoundDrawableTintList(binding.tvStop, secondaryColorList)
                binding.tvStart.setTextColor(secondaryColor)
                binding.tvStop.setTextColor(secondaryColor)
                // The safe call skips tinting when the progress bar has no indeterminate drawable.
                binding.pbLoadingStart.indeterminateDrawable?.setTint(secondaryColor)
                return Unit
            }
            else -> {
                val booleanValue = obj as Boolean
                val zeroValue = CompassActivity.ZERO_VALUE
                if (booleanValue) {
                    PermissionHelper.showLocationServiceDialog(
                        activity,
                        activity.createViewModel().locationManager,
                        CompassEventHandler(activity, 0),
                    )
                } else {
                    // A false result resets the UI and shows a toast instead of opening the
                    // location service dialog.
                    activity.resetUiState()
                    Toast.makeText(activity, activity.getString(2131886591), 0).show()
                }
                return Unit
            }
        }
    }
}
