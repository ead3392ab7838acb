package app.speedometer.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import home.SignalType
import app.home.SpeedViewModel
import app.ads.AppPreferences
import speedmeter.theme.DigitalClockType
import speedmeter.theme.SpeedometerType
import speedmeter.theme.ThemeType

class HomeViewModel(application: Application) : SpeedViewModel(application) {
    val mutableGpsSignal = MutableLiveData<SignalType?>(null)
    val gpsSignal: MutableLiveData<SignalType?> = mutableGpsSignal

    /**
     * valueOf throws IllegalArgumentException when a stored name matches no enum constant.
     */
    var speedUnit2: ThemeType = ThemeType.valueOf(AppPreferences.getThemeType())
    var dataUnit: SpeedometerType = SpeedometerType.valueOf(AppPreferences.getSpeedometer())
    var theme: DigitalClockType = DigitalClockType.valueOf(AppPreferences.getDigitalClock())
    val mutableRefresh = MutableLiveData(Unit)
    val refresh: MutableLiveData<Unit> = mutableRefresh

    fun updateGpsSignal(signalStatus: SignalType?) {
        // Keeps the live data and signalType in step.
        mutableGpsSignal.k(signalStatus)
        signalType = signalStatus
    }

    init {
        val openAppCount = AppPreferences.getOpenAppCount()
        // Each creation of this ViewModel counts as an app open. GPS_SIGNAL is set only when the
        // count read back is exactly 1.
        AppPreferences.preferences.edit().putInt("open_app_count", openAppCount + 1).apply()
        if (AppPreferences.getOpenAppCount() == 1) {
            updateGpsSignal(SignalType.GPS_SIGNAL)
        }
    }
}
