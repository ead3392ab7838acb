/*
 * Base view model for the home screens: it mirrors stored preferences into LiveData, checks
 * whether location is on, and starts the speed-tracking service. Every LiveData is seeded from
 * AppPreferences when the view model is built. A listener registered in init and removed in
 * onCleared then carries later edits to three keys into their LiveData. The setters write the
 * preference without waiting for the disk write and set their LiveData right away.
 */
package app.home

import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.AppPreferences
import app.speedmeter.LoggingExceptionHandler
import app.ui.PermissionHelper
import app.ui.ThemeColor
import com.valledex.speedmeter.ui.base.AppViewModel
import config.RemoteConfig
import units.SpeedUnit
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.repository.LocalRepository
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class SpeedViewModel(application: Application) : AppViewModel(application) {
    // lateinit var homeHandler: HomeHandler  (HomeHandler is in no part of the tree and nothing reads this field)

    val foregroundStateLive get() = foregroundState
    /**
     * Each getter returns the MutableLiveData itself, not a read-only view, so callers can also
     * write to it.
     */
    val serviceRunningLive get() = serviceRunning
    val locationUpdatesLive get() = locationUpdates
    val speedUnitLive get() = speedUnitState
    val refreshIntervalSource get() = refreshInterval
    val alertEnabledLive get() = alertEnabled
    val overlayEnabledLive get() = overlayEnabled
    val notificationBarLive get() = notificationBar
    val nightModeLive get() = nightMode
    val batterySaverLive get() = batterySaver
    val hudModeLive get() = hudMode
    val landscapeModeLive get() = landscapeMode
    /**
     * Read once when the view model is built; a later remote-config change reaches only view
     * models built after it.
     */
    val showPermissionScreenBeforeHome = RemoteConfig.getInstance().getBoolean("is_show_permission_screen_before_home")

    val foregroundState = MutableLiveData<Boolean>()
    val serviceRunning = MutableLiveData(false)
    val locationUpdates = MutableLiveData<Boolean>()
    /**
     * Enum valueOf throws IllegalArgumentException if the stored string matches no SpeedUnit name.
     * updateSpeedUnit and the listener keep this field equal to speedUnitState.
     */
    var speedUnit: SpeedUnit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
    /**
     * Seeded from speedUnit, so this declaration must stay below it; properties initialise in
     * source order.
     */
    private val speedUnitState = MutableLiveData<SpeedUnit>(speedUnit)
    val speedValue = MutableLiveData<Float>()

    private val openAppCount = MutableLiveData(AppPreferences.getOpenAppCount())
    private val refreshInterval = MutableLiveData(AppPreferences.getSpeedWarningValue())

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(application)
    private val scope = LoggingExceptionHandler(CoroutineExceptionHandler, 2)
    val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val alertEnabled = MutableLiveData(AppPreferences.isKeepScreenOn())
    /**
     * True only when the stored window mode is on and the overlay permission is granted at
     * construction time.
     */
    private val overlayEnabled = MutableLiveData(AppPreferences.isWindowMode() && Settings.canDrawOverlays(application))
    /**
     * Read by raw key, defaulting to false when the key was never written.
     */
    private val notificationBar = MutableLiveData(AppPreferences.preferences.getBoolean("notification_bar", false))
    private val nightMode = MutableLiveData(AppPreferences.isRouterTrackingOnMap())
    private val batterySaver = MutableLiveData(AppPreferences.isSpeedWarning())
    private val hudMode = MutableLiveData(AppPreferences.isSoundEffect())
    private val landscapeMode = MutableLiveData(AppPreferences.isVibration())
    val themeColor = MutableLiveData(ThemeColor.valueOf(AppPreferences.getThemeColor()))

    /**
     * Keys other than these three are ignored. For example, a "window_mode" change reaches
     * overlayEnabled only through setWindowMode.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        // Values changed on another screen reach the home screens' observers.
        when (key) {
            "speed_warning_value" -> refreshInterval.value = AppPreferences.getSpeedWarningValue()
            "theme_color" -> themeColor.value = ThemeColor.valueOf(AppPreferences.getThemeColor())
            "speed_unit" -> {
                // The field is assigned before the LiveData so that observers reading speedUnit in
                // their callback see the new unit.
                speedUnit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                speedUnitState.value = speedUnit
            }
        }
    }

    init {
        // The listener is held in a field. SharedPreferences keeps listeners only weakly, so a
        // lambda passed inline could be collected and stop firing.
        AppPreferences.preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onCleared() {
        // Unregistering stops preference edits from reaching this instance's LiveData once it is
        // cleared.
        AppPreferences.preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    fun runSetupCheck(complete: (Any?) -> Unit) {
        // viewModelScope cancels this when the view model is cleared, so complete may never be
        // called.
        viewModelScope.launch(Dispatchers.Default + scope) {
            checkSetup(complete)
        }
    }

    /**
     * lazy is synchronized by default, so the database and repository are built once, on the first
     * call.
     */
    private val localRepositoryInstance by lazy {
        LocalRepository(AppDatabase.getDatabase(application).modelDao())
    }

    /**
     * The app's Room repository (tracks, alerts, live cams), made on first use.
     */
    fun localRepository(): LocalRepository = localRepositoryInstance

    /**
     * Hands complete whether location is on, on the main thread.
     */
    private suspend fun checkSetup(complete: (Any?) -> Unit) {
        val enabled = PermissionHelper.isLocationEnabled(locationManager)
        // complete receives a Boolean, typed as Any?.
        withContext(Dispatchers.Main) { complete(enabled) }
    }

    fun updateSpeedUnit(speedUnit: SpeedUnit) {
        // commit = false applies the change in memory at once and writes it to disk in the
        // background. The listener then sets speed_unit's LiveData again to the same unit.
        AppPreferences.preferences.edit(commit = false) {
            putString("speed_unit", speedUnit.name)
        }
        this.speedUnit = speedUnit
        speedUnitState.value = speedUnit
    }

    fun setWindowMode(value: Boolean) {
        AppPreferences.preferences.edit(commit = false) {
            putBoolean("window_mode", value)
        }
        // The value is stored as given; the overlay-permission check made at construction is not
        // repeated here.
        overlayEnabled.value = value
    }

    fun startSpeedService(context: Context) {
        val serviceIntent = Intent(context, TrackSpeedService::class.java)
        when {
            // Branches run from newest API level down, so
            // ForegroundServiceStartNotAllowedException is caught only on Android 12 and later.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> try {
                context.startForegroundService(serviceIntent)
            } catch (exception: ForegroundServiceStartNotAllowedException) {
                // Each early return leaves serviceRunning as it was.
                return
            } catch (exception: SecurityException) {
                return
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> try {
                context.startForegroundService(serviceIntent)
            } catch (exception: SecurityException) {
                return
            }

            else -> try {
                // Below Android 8 there is no startForegroundService, so the plain start call is
                // used.
                context.startService(serviceIntent)
            } catch (exception: SecurityException) {
                return
            } catch (exception: IllegalStateException) {
                return
            }
        }
        // Set only when the start call did not throw.
        serviceRunning.value = true
    }

}
