package app.speedometer.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.home.HomeAction
import app.home.HomeTab
import app.home.SpeedViewModel
import app.ads.AppPreferences
import speedmeter.theme.DigitalClockType
import speedmeter.theme.SpeedometerType
import speedmeter.theme.ThemeType

class HomeViewModel(application: Application) : SpeedViewModel(application) {
    val mutableGpsSignal = MutableLiveData<HomeTab?>(null)
    val gpsSignal: MutableLiveData<HomeTab?> = mutableGpsSignal

    /**
     * valueOf throws IllegalArgumentException when a stored name matches no enum constant.
     */
    var meterStyle: ThemeType = ThemeType.valueOf(AppPreferences.getThemeType())
    var meterPalette: SpeedometerType = SpeedometerType.valueOf(AppPreferences.getSpeedometer())
    var meterLayout: DigitalClockType = DigitalClockType.valueOf(AppPreferences.getDigitalClock())
    val mutableRefresh = MutableLiveData(Unit)
    val themeChanged: MutableLiveData<Unit> = mutableRefresh

    /**
     * The tour step on show, or null when no tour runs; tab changes wait while it is set.
     */
    val pendingNavigation: HomeTab? get() = gpsSignal.value

    fun updateGpsSignal(signalStatus: HomeTab?) {
        mutableGpsSignal.value = signalStatus
    }

    /**
     * A tap during the first-run tour: DONE moves on to the next step (past the last one the tour
     * ends), any other action opens the step of the same name.
     */
    fun dispatch(action: HomeAction) {
        val step = gpsSignal.value ?: return
        updateGpsSignal(
            if (action == HomeAction.DONE) HomeTab.entries.getOrNull(step.ordinal + 1) else HomeTab.valueOf(action.name)
        )
    }

    /**
     * Ends the tour, or moves it to the given step.
     */
    fun clearPendingDestination(step: HomeTab?) {
        updateGpsSignal(step)
    }

    /**
     * Syncs the live cams after the repository loaded size of them (see SyncLiveCamsJob).
     */
    suspend fun handleLiveCamData(size: Int) {
        SyncLiveCamsJob(size, this).run()
    }

    init {
        val openAppCount = AppPreferences.getOpenAppCount()
        // Each creation of this ViewModel counts as an app open. GPS_SIGNAL is set only when the
        // count read back is exactly 1.
        AppPreferences.preferences.edit().putInt("open_app_count", openAppCount + 1).apply()
        if (AppPreferences.getOpenAppCount() == 1) {
            updateGpsSignal(HomeTab.GPS_SIGNAL)
        }
    }
}
