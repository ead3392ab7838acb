/*
 * Base for the home screens: keeps a binding to TrackSpeedService, shows an optional floating
 * overlay and routes between the map, satellite, history and speedometer screens behind an
 * interstitial ad gate. onCreate installs move transitions, starts HomeActivityCollector on an IO
 * scope, binds the service and retries the bind on each speedData emission. trackService and
 * isBound are shared with the TrackServiceConnection created with this activity, and
 * unbindTrackService clears them. onDestroy calls it except for CompassActivity or a configuration
 * change. openDestination builds the target intent and starts it at once, or after an interstitial
 * chosen by a remote-config rule whose counters and timestamps live on
 * AdManager.interstitialManager.
 */
package com.valledex.speedmeter.ui.component.newhome

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.transition.TransitionInflater
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.tasks.AdCloseListener
import com.valledex.speedmeter.R
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import app.home.HomeActivityCollector
import app.home.HomeDestination
import app.home.HomeReceiverRegistrar
import app.home.SpeedViewModel
import app.home.TrackServiceConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import loading.LoadingAdDialog
import app.ads.AdManager
import app.ads.AppPreferences
import app.ads.InterFullScreenCallback
import app.ads.InterstitialManager
import overlay.LayoutFloatBinding
import rules.NavBarAdRule
import app.platform.ButtonGuard
import app.speedmeter.SpeedStateHolder
import functions.LambdaBlock
import config.RemoteConfig
import kotlin.system.exitProcess

abstract class HomeBaseActivity<VM : SpeedViewModel, VB : ViewBinding> : BaseActivity<VM, VB>() {
    /**
     * Work launched here runs on the IO dispatcher, so anything that touches views must switch to
     * the main thread first.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    // Local broadcasts for this screen ("action_service_started", "action_change_home_tab"); the
    // receiver stays registered while the flow is collected.
    private val events = callbackFlow<Intent> {
        HomeReceiverRegistrar(this@HomeBaseActivity).run(this)
    }
    /**
     * callbackFlow is cold, so every collector runs the block again and gets its own receiver
     * registration.
     */
    val homeEvents get() = events
    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires.
     * The result callback is empty, so the launcher only starts the screen.
     */
    val trackRecordLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    var trackService: TrackSpeedService? = null
    /**
     * Holds what bindService returned: true means the bind request was accepted, not that the
     * connection has arrived.
     */
    var isBound = false
    private val serviceConnection = TrackServiceConnection(this)

    /**
     * Binds only when there is no service reference or no accepted bind. Flags 0 omit
     * BIND_AUTO_CREATE, so the connection arrives only while the service is already running;
     * callers therefore retry the bind on later speed updates.
     */
    fun bindTrackService() {
        if (trackService == null || !isBound) {
            Intent(this, TrackSpeedService::class.java).let { intent ->
                isBound = bindService(intent, serviceConnection, 0)
            }
        }
    }

    /**
     * Cancels notification 111 and stops tracking, then unbinds. An IllegalArgumentException,
     * raised when the connection is not registered, is printed, and finally clears both fields in
     * either case. stopService and the isBound reset run even when nothing was bound.
     */
    fun unbindTrackService() {
        val service = trackService
        if (service != null || isBound) {
            service?.notificationManager?.cancel(111)
            trackService?.stopTracking()
            try {
                unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } finally {
                trackService = null
                isBound = false
            }
        }
        stopService(Intent(this, TrackSpeedService::class.java))
        isBound = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Shared-element enter and return both use the platform move transition and are set before
        // super.onCreate.
        window.sharedElementEnterTransition = TransitionInflater.from(this)
            .inflateTransition(android.R.transition.move)
        window.sharedElementReturnTransition = TransitionInflater.from(this)
            .inflateTransition(android.R.transition.move)
        super.onCreate(savedInstanceState)
        scope.launch {
            HomeActivityCollector(this@HomeBaseActivity).run()
        }
        bindTrackService()
        // Each speed emission retries the bind, so the connection is made once the service has
        // been started.
        SpeedStateHolder.speedData.observe(this) {
            bindTrackService()
        }
        // A stopped trip opens its saved record (LambdaBlock kind 15).
        SpeedStateHolder.alertData.observe(this) { LambdaBlock(this, 15).invoke(it) }
    }


    override fun onDestroy() {
        super.onDestroy()
        // A configuration change keeps the service binding and the overlay. A CompassActivity
        // never tears them down here.
        if (!isChangingConfigurations && this !is CompassActivity) {
            unbindTrackService()
            if (EasyFloat.isShow()) {
                EasyFloat.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The overlay is built only when window mode is on, overlay permission is granted and no
        // float is already showing. Turning window mode off dismisses any overlay.
        if (AppPreferences.isWindowMode()) {
            if (Settings.canDrawOverlays(this)) {
                if (!EasyFloat.isShow()) {
                    val builder = EasyFloat.with(this)
                    val floatBinding = LayoutFloatBinding.inflate(layoutInflater)
                    // Tapping the icon closes the float, and tapping the rest of the layout brings
                    // an instance of the current concrete class to the front.
                    floatBinding.ivIcon.setOnClickListener {
                        EasyFloat.dismiss()
                    }
                    val floatLayout = floatBinding.layoutRoot
                    floatLayout.setOnClickListener {
                        startActivity(
                            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        )
                    }
                    // Placed at (16, 400). ShowPattern.ALL_TIME keeps it visible while the app is
                    // in the background too.
                    builder.setLayout(floatLayout)
                        .setLocation(16, 400)
                        .setShowPattern(ShowPattern.ALL_TIME)
                        .show()
                }
            }
        } else {
            EasyFloat.dismiss()
        }
        // From API 34 the open transition is overridden through the newer API; older versions use
        // the pending-transition call. Either way zero animations are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        // The close animation is cleared in the same way as the open one in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    /**
     * SATELLITE returns without navigating when checkPlayServices fails, since that method shows
     * its own dialog. Any value other than MAP, SATELLITE or HISTORY opens the speedometer. Every
     * later branch either calls callback.onAdClosed or passes callback to the interstitial
     * manager, which is how the start of the activity is deferred until an ad closes. Without a
     * network connection the screen opens at once.
     */
    fun openDestination(destination: HomeDestination) {
        val intent = when (destination) {
            HomeDestination.MAP -> Intent(this, MapActivity::class.java)
            HomeDestination.SATELLITE -> {
                if (checkPlayServices()) {
                    Intent(this, SatelliteActivity::class.java)
                } else return
            }

            HomeDestination.HISTORY -> Intent(this, HistoryActivity::class.java)
            else -> Intent(this, SpeedometerActivity::class.java)
        }
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        val nextAction = {
            startActivity(intent)
        }
        val manager = AdManager.interstitialManager
        val callback = AdCloseListener(nextAction)
        if (!ButtonGuard.isNetworkConnected(this)) {
            callback.onAdClosed()
        } else {
            // Uses a safe call, so when no ad is loaded this does nothing and the else branch
            // below handles it.
            manager.interstitialAd?.fullScreenContentCallback = InterFullScreenCallback(manager, this, this)
            val tag = InterstitialManager.TAG
            if (manager.interstitialAd != null) {
                // Remote rule deciding when the nav bar interstitial may be shown
                val rule = when (RemoteConfig.getInstance().getLong("rule_inter_nav_bar").toInt()) {
                    // Values 0 to 3 map in order; any other value falls back to
                    // ByDistanceTimeSameAds, the same as 1.
                    0 -> NavBarAdRule.DoNotShow
                    1 -> NavBarAdRule.ByDistanceTimeSameAds
                    2 -> NavBarAdRule.ByClickAction
                    3 -> NavBarAdRule.EitherDistanceOrClick
                    else -> NavBarAdRule.ByDistanceTimeSameAds
                }
                when (rule) {
                    NavBarAdRule.ByDistanceTimeSameAds -> {
                        Log.e(tag, "Inter Home Navbar: ByDistanceTimeSameAds")
                        val currentTimeMillis = System.currentTimeMillis()
                        // Both intervals must have elapsed. For example, with a nav-bar interval
                        // of 60000 ms and the last nav-bar ad 30000 ms ago, the ad is skipped and
                        // the screen opens directly.
                        if (currentTimeMillis - manager.lastNavBarShowTime >= InterstitialManager.navBarInterval() &&
                            currentTimeMillis - manager.lastInterShowTime >= InterstitialManager.interInterval()
                        ) {
                            LoadingAdDialog.show(this) {
                                manager.showInterstitial(this, callback)
                            }
                        } else {
                            Log.d(tag, "Inter Home Navbar limit time")
                            callback.onAdClosed()
                        }
                    }

                    NavBarAdRule.ByClickAction -> {
                        Log.e(tag, "Inter Home Navbar: ByClickAction")
                        // The click is counted before the check, and the count resets only when an
                        // ad is shown. For example, with a threshold of 3 and the global interval
                        // elapsed, the first two taps navigate directly and the third shows the
                        // ad.
                        manager.clickCount++
                        val currentTimeMillis = System.currentTimeMillis()
                        if (manager.clickCount >= RemoteConfig.getInstance().getLong("time_click_show_nav_bar_inter").toInt() &&
                            currentTimeMillis - manager.lastInterShowTime >= InterstitialManager.interInterval()
                        ) {
                            LoadingAdDialog.show(this) {
                                manager.clickCount = 0
                                manager.showInterstitial(this, callback)
                            }
                        } else {
                            Log.d(tag, "Inter Home Navbar limit by click")
                            callback.onAdClosed()
                        }
                    }

                    NavBarAdRule.EitherDistanceOrClick -> {
                        Log.e(tag, "Inter Home Navbar: EitherDistanceOrClick")
                        val clickLimit = RemoteConfig.getInstance().getLong("time_click_show_nav_bar_inter").toInt()
                        manager.clickCount++
                        val currentTimeMillis = System.currentTimeMillis()
                        // The ad is skipped if the global interval has not elapsed, or if the
                        // nav-bar interval has not elapsed and clicks are below the limit. So the
                        // ad shows once the global interval has passed and either the nav-bar
                        // interval has passed or the click limit is reached.
                        if ((currentTimeMillis - manager.lastNavBarShowTime < InterstitialManager.navBarInterval() &&
                                    manager.clickCount < clickLimit) ||
                            currentTimeMillis - manager.lastInterShowTime < InterstitialManager.interInterval()
                        ) {
                            Log.d(tag, "Inter Home Navbar limit time and click")
                            callback.onAdClosed()
                        } else {
                            LoadingAdDialog.show(this) {
                                manager.clickCount = 0
                                manager.showInterstitial(this, callback)
                            }
                        }
                    }

                    else -> {
                        Log.e(tag, "Inter Home Navbar: rule not show")
                        callback.onAdClosed()
                    }
                }
            } else {
                // With no loaded ad, the callback goes to onAdUnavailable and a new load starts
                // for the next tap.
                manager.onAdUnavailable(this, callback)
                Log.d(tag, "Inter Home Navbar: null")
                manager.loadInterstitial(this, this)
            }
        }
    }


    /**
     * Returns true only when Play services reports SUCCESS and the com.android.vending package is
     * installed, enabled and has a launch intent. If Play services succeed but the store is
     * missing, isUserResolvableError(SUCCESS) is false, so the custom install dialog is shown. A
     * resolvable error shows the Play services error dialog with request code 1. Every path that
     * shows a dialog returns false.
     */
    fun checkPlayServices(): Boolean {
        val apiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode: Int = apiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode == ConnectionResult.SUCCESS) {
            try {
                val playStore = packageManager.getApplicationInfo("com.android.vending", 0)
                val launchIntent = packageManager.getLaunchIntentForPackage("com.android.vending")
                if (playStore.enabled && launchIntent != null) {
                    return true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Play Store missing: fall through to the error dialogs below
            }
        }
        if (!apiAvailability.isUserResolvableError(resultCode)) {
            // Built by hand like a view binding: id tracks the lookup in progress, so a missing
            // TextView is named in the exception.
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_install, null, false)
            // Id of the view being looked up, reported if it is missing
            var id = 2131362868
            if (ViewBindings.findChildViewById<TextView>(view, 2131362868) != null) {
                id = 2131362995
                if (ViewBindings.findChildViewById<TextView>(view, 2131362995) != null) {
                    val layout = view as ConstraintLayout
                    val dialogBuilder = MaterialAlertDialogBuilder(this, R.style.DialogTransparent)
                        .setView(layout)
                    val dialog = dialogBuilder.create()
                    dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                    dialog.show()
                    return false
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        apiAvailability.getErrorDialog(this, resultCode, 1)?.show()
        return false
    }

    companion object {
        /**
         * Re-exposes the base class constant under this class.
         */
        const val DEFAULT_VALUE = BaseActivity.DEFAULT_VALUE

        /**
         * Reads the boolean preference, which defaults to false. When it is true, exitProcess(0)
         * is posted on the main looper after 1250 ms and ends the whole process.
         */
        fun killProcessOnCloseIfNeeded() {
            if (AppPreferences.preferences.getBoolean("kill_process_\u01b0hen_close_app", false)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    exitProcess(0)
                }, 1250)
            }
        }
    }
}
