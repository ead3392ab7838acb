/*
 * Exercises app-level jobs under Robolectric by driving the real launcher and home screens.
 * openHome seeds preferences, lets the launcher route to home and builds home, leaving the
 * controller in a field that closeHome tears down after each test. adsOver recognises a
 * placeholder full-screen ad as a showing dialog, owned by the activity, whose views include the
 * placeholder headline; close presses its Close button. The app-open ad test must call
 * startProcessLifecycle before openHome, so that the process lifecycle sees home start from a
 * stopped state.
 */
package com.valledex.speedmeter.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.ads.InterstitialManager
import com.google.android.gms.ads.PlaceholderAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** App-level jobs: the app-open ad on return, tab interstitials, the premium gate, the update dialog. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set by openHome, so that closeHome can end home even when a test fails midway; it stays null
     * if openHome failed before building it.
     */
    private var home: ActivityController<SpeedometerActivity>? = null

    @After
    fun closeHome() {
        // The safe calls skip teardown when no home was built, and the calls follow Android's
        // pause, stop, destroy order.
        home?.pause()?.stop()?.destroy()
        // Reloads the defaults from the app's XML, so the versions that aForcedUpdateHasNoLater
        // writes into the defaults map do not reach later tests.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * Advances the main looper's clock and runs whatever falls due, so 20 s delays pass at once.
     */
    private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /** A phone's connected network, through Robolectric's connectivity shadows. */
    private fun connectNetwork() {
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    /**
     * Starts the process lifecycle as Android does for the manifest's startup provider (Robolectric
     * creates no provider by itself). It is one object per class loader: it forgets the earlier
     * tests' activities and applications, as a new process would.
     */
    private fun startProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get()
        // Zeroed counters and both "sent" flags set make the owner look like a process with no
        // started activity, so the next activity start counts as a return to the foreground.
        listOf("startedCounter", "resumedCounter").forEach { owner.javaClass.getDeclaredField(it).apply { isAccessible = true }.setInt(owner, 0) }
        listOf("pauseSent", "stopSent").forEach { owner.javaClass.getDeclaredField(it).apply { isAccessible = true }.setBoolean(owner, true) }
        val registry = owner.lifecycle as LifecycleRegistry
        @Suppress("UNCHECKED_CAST")
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
            .get(registry) as Iterable<Map.Entry<LifecycleObserver, *>>
        // Drops observers left by earlier tests and keeps only the Application's own.
        observers.map { it.key }.filter { it !== app }.forEach { registry.removeObserver(it) }
        // Moves the registry down to CREATED, the state of a process with nothing started.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Registers the startup provider under its manifest authority, which initialises the
        // process lifecycle as on a device.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /** A returning user (onboarding done) goes from the launcher to home; the launcher then ends. */
    private fun openHome(premium: Boolean = false, beforeHome: () -> Unit = {}): SpeedometerActivity {
        // Clears the singleton's ad state from earlier tests; a show time of 0 means every gap has
        // already passed.
        with(InterstitialManager.instance) { lastShowTime = 0; lastNavBarShowTime = 0; interstitialAd = null; isLoadingAd = false }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        listOf("set_language", "set_intro", "set_permission").forEach { AppPreferences.putData(true, it) }
        AppPreferences.putData(1, "open_app_count")
        // Premium as a purchase leaves it (set by the test's code only).
        AppPreferences.setPremiumUser(premium)
        // Ads are on exactly when the user is not premium.
        AppPreferences.putData(!premium, "is_enable_ads")
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        var next: Intent? = null
        // Gives the launcher up to 80 × 250 ms = 20 s of looper time to start the next screen.
        for (i in 0 until 80) {
            if (next != null) break
            idle(250)
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(SpeedometerActivity::class.java.name, next?.component?.className)
        // Runs before home is built, so anything changed here is seen by home's setup.
        beforeHome()
        home = Robolectric.buildActivity(SpeedometerActivity::class.java, next).setup()
        launcher.pause().stop().destroy()
        idle(1000)
        // Home opens the once-a-session lifetime offer, but not for premium users.
        assertEquals(if (premium) null else InAppPurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        return home!!.get()
    }

    /**
     * Lists the view and every descendant, depth first, with the parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The placeholder full-screen ads showing over the activity. */
    private fun adsOver(activity: Activity): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog ->
        var owner = dialog.context
        // A dialog's context may be wrapped, so it is unwrapped until it reaches an activity.
        while (owner is ContextWrapper && owner !is Activity) owner = owner.baseContext
        dialog.isShowing && owner === activity &&
            views(dialog.window!!.decorView).any { it is TextView && it.text == PlaceholderAds.HEADLINE }
    }

    /**
     * Throws if the ad has no Close button.
     */
    private fun close(ad: Dialog) = views(ad.window!!.decorView).first { it is Button && it.text == "Close" }.performClick()

    @Test
    fun backToTheAppShowsTheAppOpenAdOnceAndNotForPremium() {
        // Without this, leaving and returning produce no process events and no app-open ad.
        startProcessLifecycle()
        val activity = openHome()
        assertTrue(adsOver(activity).isEmpty())
        fun leaveAndReturn() {
            home!!.pause().stop()
            // Twenty seconds after stop, the app must already count as in the background.
            idle(20_000)
            assertEquals(false, AppPreferences.preferences.getBoolean("is_foreground", true))
            home!!.restart().resume()
            idle(1000)
            assertEquals(true, AppPreferences.preferences.getBoolean("is_foreground", false))
        }
        leaveAndReturn()
        // single() also fails on two ads, which proves the ad shows once.
        val ad = adsOver(activity).single()
        close(ad)
        idle(1000)
        assertTrue(adsOver(activity).isEmpty())
        // A premium user (ads off since the purchase) gets no ad on return.
        AppPreferences.setPremiumUser(true)
        // Both flags are set, matching what openHome sets for a premium user.
        AppPreferences.putData(false, "is_enable_ads")
        leaveAndReturn()
        assertTrue(adsOver(activity).isEmpty())
    }

    @Test
    fun aTabSwitchPastTheRuleShowsTheInterstitialFirst() {
        connectNetwork()
        val activity = openHome()
        // No interstitial loaded yet: the map opens at once and one is loaded for a later switch.
        activity.binding.pingValue!!.performClick()
        assertEquals(MapActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // Past the rule's gap (remote config distance_time_show_same_ads) the next switch shows it.
        idle(31_000)
        activity.binding.downloadValue!!.performClick()
        idle(1500)
        // Nothing is started yet: the history screen waits behind the ad.
        assertNull(shadowOf(app).nextStartedActivity)
        close(adsOver(activity).single())
        idle(500)
        // Closing the ad opens the tab that the switch asked for.
        assertEquals(HistoryActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // Within the gap a switch opens at once, with no ad.
        activity.binding.pingValue!!.performClick()
        idle(1500)
        // This switch comes within the gap that began when the last ad showed.
        assertEquals(MapActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(adsOver(activity).isEmpty())
    }

    @Test
    fun premiumSkipsTheOfferTheSplashAdAndThePremiumButton() {
        connectNetwork()
        val activity = openHome(premium = true)
        // The view bound as batteryIcon is hidden for a premium user.
        assertEquals(View.GONE, activity.binding.batteryIcon!!.visibility)
        // Looks over every dialog, not only home's, so a splash ad would also fail the test.
        assertTrue(ShadowDialog.getShownDialogs().none { dialog ->
            dialog.isShowing && views(dialog.window!!.decorView).any { it is TextView && it.text == PlaceholderAds.HEADLINE }
        })
    }

    @Test
    fun aForcedUpdateHasNoLater() {
        openHome {
            // Remote config names a minimum version above this build's 20.
            @Suppress("UNCHECKED_CAST")
            val values = FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
                .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
            // The defaults map holds strings, so the versions are written as text.
            values["minimum_version"] = "21"
            values["current_version"] = "21"
        }
        // The update dialog is found by its update-now view; exactly one must exist.
        val update = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.tv_update_now) != null }
        assertTrue(update.isShowing)
        assertEquals(View.GONE, update.findViewById<View>(R.id.tv_check_later).visibility)
        // The back press must not dismiss a forced update.
        update.onBackPressed()
        assertTrue(update.isShowing)
    }
}
