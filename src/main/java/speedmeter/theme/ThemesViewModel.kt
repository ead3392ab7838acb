package speedmeter.theme

import android.app.Application

import androidx.lifecycle.D

import base.AppViewModel
import app.ads.AppPreferences

/**
 * The selection starts at SPEEDOMETER with both DEFAULT types until it is assigned.
 */
class ThemesViewModel (application: Application): AppViewModel(application) {
    var themeType  = ThemeType.SPEEDOMETER
    var speedometerType = SpeedometerType.DEFAULT
    var digitalClockType = DigitalClockType.DEFAULT

    val themeChanges = D<Unit>()
    val themeChangesLive: D<Unit> = themeChanges

    val premiumChanges = D<Boolean>()
    val premiumChangesLive: D<Boolean> = premiumChanges


    fun saveTheme(isPremium: Boolean) {
        // The stored values are enum names that the dialog listener reads back with valueOf, so
        // renaming a constant breaks saved values. Each apply queues an asynchronous write.
        AppPreferences.preferences.edit().putString("theme_type", themeType.name).apply()
        AppPreferences.preferences.edit().putString("speedometer", speedometerType.name).apply()
        AppPreferences.preferences.edit().putString("digital_clock", digitalClockType.name).apply()
        // isPremium is passed on only after all three writes are queued.
        premiumChanges.k(isPremium)
    }
}
