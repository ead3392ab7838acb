package app.compass.ui

import android.widget.TextView
import app.ads.AppPreferences
import app.util.AppUtils
import units.SpeedUnit

/**
 * Shows a trip distance (meters) in the chosen unit, in [color].
 */
fun bindDistance(distance: Float, color: Int, textView: TextView) {
    AppUtils.reportDistance(SpeedUnit.valueOf(AppPreferences.getSpeedUnit()), distance) { value, symbol ->
        textView.text = "$value $symbol"
    }
    textView.setTextColor(color)
}

/**
 * Shows a speed (m/s) in the chosen unit, in [color].
 */
fun bindSpeed(speed: Float, color: Int, textView: TextView) {
    AppUtils.reportSpeed(SpeedUnit.valueOf(AppPreferences.getSpeedUnit()), speed) { value, symbol ->
        textView.text = "$value $symbol"
    }
    textView.setTextColor(color)
}
