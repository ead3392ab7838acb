/*
 * Holds the theme picked on the themes screen and persists it to AppPreferences.
 * ThemeSelectListener mutates the three fields and pings themeChanges. saveTheme writes each field
 * as its enum name and reports isPremium through premiumChanges.
 */
package speedmeter.theme

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.valledex.speedmeter.ui.base.AppViewModel
import app.ads.AppPreferences

class ThemesViewModel (application: Application): AppViewModel(application) {
    var themeType  = ThemeType.SPEEDOMETER
    var speedometerType = SpeedometerType.DEFAULT
    var digitalClockType = DigitalClockType.DEFAULT

    val themeChanges = MutableLiveData<Unit>()
    /**
     * The Live properties refer to the same objects, not to read-only views.
     */
    val themeChangesLive: MutableLiveData<Unit> = themeChanges

    val premiumChanges = MutableLiveData<Boolean>()
    val premiumChangesLive: MutableLiveData<Boolean> = premiumChanges


    fun saveTheme(isPremium: Boolean) {
        AppPreferences.preferences.edit().putString("theme_type", themeType.name).apply()
        AppPreferences.preferences.edit().putString("speedometer", speedometerType.name).apply()
        AppPreferences.preferences.edit().putString("digital_clock", digitalClockType.name).apply()
        premiumChanges.value = isPremium
    }
}
