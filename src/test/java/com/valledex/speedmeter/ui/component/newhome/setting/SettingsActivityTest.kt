/*
 * Tests SettingsActivity as reached from a live home screen. openHome goes through
 * LauncherActivity, waits for it to start SpeedometerActivity and keeps that controller in home.
 * openSettings taps the settings button, pauses home and builds Settings from the captured intent,
 * keeping that intent too. Tests then resume and pause home to see what it picks up from Settings:
 * screen flag, colours, unit, floating bubble, notification bar and dial type. closeHome destroys
 * home after each test and resets static state (floating window, overlay permission,
 * PermissionHelper's pending callback and key) that would otherwise carry into the next test.
 */
package com.valledex.speedmeter.ui.component.newhome.setting

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.ui.PermissionHelper
import app.ui.ThemeColor
import com.lzf.easyfloat.EasyFloat
import com.valledex.speedmeter.R
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.ui.component.language.LanguageActivity
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.ui.component.managerpermission.SettingPermissionActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import com.valledex.speedmeter.ui.component.speedometertheme.ThemesActivity
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity
import com.valledex.speedmeter.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import speedmeter.theme.SpeedometerType
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the service from the current application.
     */
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    /**
     * Every test here calls openHome, which sets this before closeHome reads it; an unset lateinit
     * would make the teardown throw.
     */
    private lateinit var home: ActivityController<SpeedometerActivity>
    /**
     * Set by openSettings. The premium-dial test delivers the themes result to home under this
     * intent, as a result of the settings request.
     */
    private lateinit var settingsIntent: Intent

    @After
    fun closeHome() {
        home.pause().stop().destroy()
        EasyFloat.dismiss()
        ShadowSettings.setCanDrawOverlays(false)
        PermissionHelper.pendingCallback = {}
        PermissionHelper.pendingKey = ""
    }

    private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /** A returning user's home screen, as the launcher opens it. */
    private fun openHome(): SpeedometerActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        listOf("set_language", "set_intro", "set_permission").forEach { AppPreferences.putData(true, it) }
        AppPreferences.putData(1, "open_app_count")
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        var next: Intent? = null
        // Polls up to 80 times, with 250 ms of looper time each, for the activity the launcher
        // starts. next stays null if none comes, which fails the assertion below.
        for (i in 0 until 80) {
            if (next != null) break
            idle(250)
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(SpeedometerActivity::class.java.name, next?.component?.className)
        home = Robolectric.buildActivity(SpeedometerActivity::class.java, next).setup()
        idle(1000)
        // Drops whatever home started on its own, such as the purchase offer, so later reads of
        // nextStartedActivity see only what the test's clicks start.
        shadowOf(app).clearNextStartedActivities()
        return home.get()
    }

    /** The home screen's settings button. */
    private fun openSettings(activity: SpeedometerActivity): ActivityController<SettingsActivity> {
        activity.binding.ispIcon!!.performClick()
        idle(500)
        settingsIntent = shadowOf(app).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, settingsIntent.component?.className)
        // Home is paused, as the system would do when Settings covers it; tests resume it later to
        // see what it applies.
        home.pause()
        return Robolectric.buildActivity(SettingsActivity::class.java, settingsIntent).setup()
    }

    /**
     * Clicks, idles half a second and checks the class of the next started activity. The intent is
     * returned for its extras or to build that screen.
     */
    private fun opens(view: View, screen: Class<*>): Intent {
        view.performClick()
        idle(500)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, next?.component?.className)
        return next
    }

    /** A finger tap: the permission switches act on taps only. */
    private fun tap(switch: SwitchCompat) {
        switch.isPressed = true
        switch.performClick()
        // Reset afterwards, so later programmatic changes to the switch are not taken as a tap.
        switch.isPressed = false
    }

    @Test
    fun switchesAndRowsDoWhatTheyShow() {
        val settings = openSettings(openHome()).get()
        val binding = settings.binding
        // The row's title is the first child of the value's parent, so each check reads as "title:
        // value".
        fun label(value: TextView) = ((value.parent as ViewGroup).getChildAt(0) as TextView).text.toString()
        // Defaults on a fresh install: km/h and a warning at 100 km/h.
        assertEquals(settings.getString(R.string.speed_unit) + ": km/h", label(binding.tvStartFrequency) + ": " + binding.tvStartFrequency.text)
        assertEquals(settings.getString(R.string.speed_warning) + ": 100 km/h", label(binding.tvLimitData) + ": " + binding.tvLimitData.text)

        // Pairs each switch with the preference it writes. The view names differ from the settings
        // they hold, so these pairs are the map to go by.
        val switches = listOf(
            binding.swNotificationEnable to AppPreferences::isKeepScreenOn,
            binding.swSpeedFluctuations to AppPreferences::isRouterTrackingOnMap,
            binding.swAutoStart to AppPreferences::isSoundEffect,
            binding.swTurnOff to AppPreferences::isVibration,
            binding.swSpeedWarningEnable to AppPreferences::isSpeedWarning,
        )
        // Each switch must start in step with its preference, and one click must flip both.
        for ((switch, saved) in switches) {
            assertEquals(saved(), switch.isChecked)
            switch.performClick()
            assertEquals(switch.isChecked, saved())
        }
        // With the warning off, its sound and vibration switches rest.
        assertFalse(binding.swAutoStart.isEnabled || binding.swTurnOff.isEnabled)
        // Keep screen on (now off) applies to the home screen when it comes back.
        home.resume()
        // Masks the keep-screen-on bit; 0 means home cleared it on resume.
        assertEquals(0, home.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        home.pause()

        opens(binding.tvDownloadAlarmRingTone, ThemesActivity::class.java)
        opens(binding.tvUploadAlarmRingTone, LanguageActivity::class.java)
        opens(binding.tvNotificationRingTone, SettingPermissionActivity::class.java)
        opens(binding.tvLimitData, SpeedWarningActivity::class.java)
        // The StartPurchaseFrom extra names the entry point; this row passes "SettingsCard".
        assertEquals("SettingsCard", opens(binding.tvOpenPremium, PurchaseActivity::class.java).getStringExtra("StartPurchaseFrom"))
        binding.tvNotificationBarSetting.performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        binding.rlShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        binding.rlPrivacyPolicy.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        binding.rlRate.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        (0 until binding.toolbar.childCount).map { binding.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun colourThemeRecoloursTheOpenScreens() {
        val activity = openHome()
        val controller = openSettings(activity)
        // A second pick shows that recolouring works again on the Settings screen that the first
        // pick recreated.
        for ((theme, colour) in listOf(ThemeColor.PINK to R.color.pink, ThemeColor.CYAN to R.color.cyan)) {
            val settings = controller.get()
            // The colour list's adapter positions follow ThemeColor ordinals.
            settings.binding.rvColorTheme.findViewHolderForAdapterPosition(theme.ordinal)!!.itemView.performClick()
            idle(500)
            assertEquals(theme.name, AppPreferences.getThemeColor())
            // Settings is recreated in the picked theme; home recolours its dial, texts and Start button.
            assertNotSame(settings, controller.get())
            val expected = app.getColor(colour)
            // Home is only paused, yet its dial, the tint on uploadValue and the Start button's
            // background must all carry the new colour.
            assertEquals(expected, activity.binding.themesView.speedometerDial!!.baseColor)
            assertEquals(expected, TextViewCompat.getCompoundDrawableTintList(activity.binding.uploadValue)?.defaultColor)
            assertEquals(expected, (activity.binding.bannerFrame.background as GradientDrawable).color?.defaultColor)
        }
    }

    @Test
    fun unitPickedInSettingsShowsInTheMeter() {
        val activity = openHome()
        val settings = openSettings(activity).get()
        settings.binding.tvStartFrequency.performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Clicks list item 1, which saves "MPH".
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)
        idle(500)
        assertEquals("MPH", AppPreferences.getSpeedUnit())
        assertEquals("mph", settings.binding.tvStartFrequency.text.toString())
        // Home, though paused, shows the new unit on its max-speed text.
        assertTrue(activity.binding.jitterValue.text.endsWith("mph"))
    }

    @Test
    fun floatingBubbleShowsTheSpeedInTheChosenUnit() {
        val activity = openHome()
        // A trip runs (start button), so the service feeds the bubble.
        shadowOf(app).clearStartedServices()
        activity.binding.bannerFrame.performClick()
        val serviceIntent = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(TrackSpeedService::class.java, serviceIntent)
        // Makes the app's bindService receive this service's binder; then create and startCommand
        // run its lifecycle.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackSpeedService::class.java), controller.get().onBind(serviceIntent)
        )
        val service = controller.create().startCommand(0, 1).get()
        // A trip is running once the service holds a saved record id.
        until { service.trackRecord.id > 0 }

        // Window mode asks for the overlay permission first.
        val settings = openSettings(activity).get()
        // Turning window mode on without the overlay permission opens the system's overlay
        // settings first.
        settings.binding.swTestResultEnable.performClick()
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)
        ShadowSettings.setCanDrawOverlays(true)
        // The permission is granted before the result arrives, so the activity finds it on return
        // and saves window mode.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null)
        assertTrue(AppPreferences.isWindowMode())
        home.resume()
        assertTrue(EasyFloat.isShow())

        // 10 m/s times 3.6 gives the 36 km/h checked below.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.0; longitude = 11.0; speed = 10f; accuracy = 4.8f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Gives the fix 1.5 s of looper time to pass through service and bubble.
        idle(1500)
        // 10 m/s is 36 km/h.
        val bubble = EasyFloat.getFloatView()!!
        assertEquals("36", bubble.findViewById<TextView>(R.id.tvSpeedValue).text.toString())
        assertEquals(app.getString(R.string.unit_km_h), bubble.findViewById<TextView>(R.id.tvSpeedUnit).text.toString())

        // Turned off in settings, the bubble goes when home comes back.
        home.pause()
        settings.binding.swTestResultEnable.performClick()
        home.resume()
        assertFalse(EasyFloat.isShow())
        // Ends the trip before closeHome tears home down.
        service.stopTracking()
    }

    @Test
    fun notificationBarAsksForPermissionAndItsButtonsOpenTheTabs() {
        val activity = openHome()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Both the permission and the notification setting are off, so the switch has to ask.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notifications.setNotificationsEnabled(false)
        val settings = openSettings(activity).get()
        val switch = settings.binding.swNotificationBarEnable
        tap(switch)
        val ask = shadowOf(app).nextStartedActivity
        // The request goes through an activity started with action "action_request_notification",
        // and the switch stays off meanwhile.
        assertEquals("action_request_notification", ask.action)
        assertFalse(switch.isChecked)
        // Id 11 is where the test later reads the bar from; nothing is posted there yet.
        assertNull(notifications.getNotification(11))
        // Granted, the bar goes up and the switch comes on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notifications.setNotificationsEnabled(true)
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null)
        idle(500)
        // The switch and the raw "notification_bar" preference must both be on.
        assertTrue(switch.isChecked && AppPreferences.preferences.getBoolean("notification_bar", false))

        home.resume()
        // Inflates the bar's big content view, so its buttons can be clicked; each click starts
        // the intent the bar set on it.
        val bar = notifications.getNotification(11).bigContentView.apply(app, FrameLayout(app))
        val buttons = mapOf(R.id.tvSpeedometer to "SPEEDOMETER", R.id.tvMap to "MAP", R.id.tvHistory to "HISTORY", R.id.tvSatellite to "SATELLITE")
        // Each button starts LauncherActivity with its tab name in extra_redirect_to_home.
        for ((button, tab) in buttons) {
            bar.findViewById<View>(button).performClick()
            val launch = shadowOf(app).nextStartedActivity
            assertEquals(LauncherActivity::class.java.name, launch.component?.className)
            assertEquals(tab, launch.getStringExtra("extra_redirect_to_home"))
        }
        // The launcher hands the tab on to the living home screen.
        bar.findViewById<View>(R.id.tvMap).performClick()
        Robolectric.buildActivity(LauncherActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val opened = mutableListOf<String?>()
        until {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { opened += it.component?.className }
            MapActivity::class.java.name in opened
        }
        assertTrue(SpeedometerActivity::class.java.name in opened)
    }

    @Test
    fun premiumDialStaysLockedUntilTheAdIsWatched() {
        // The default dial on the speedometer theme, so picking ARC needs an unlock.
        AppPreferences.putData("SPEEDOMETER", "theme_type")
        AppPreferences.putData("DEFAULT", "speedometer")
        val activity = openHome()
        val settings = openSettings(activity).get()
        val open = opens(settings.binding.tvDownloadAlarmRingTone, ThemesActivity::class.java)
        val themes = Robolectric.buildActivity(ThemesActivity::class.java, open).setup().get()
        idle(500)
        // The dial list is nested: the pager's first child is a RecyclerView whose first child is
        // the dial RecyclerView.
        val dials = (themes.binding.viewPager.getChildAt(0) as RecyclerView).getChildAt(0) as RecyclerView
        // Dial adapter positions follow SpeedometerType ordinals.
        dials.findViewHolderForAdapterPosition(SpeedometerType.ARC.ordinal)!!.itemView.performClick()
        // Opens the unlock dialog from the action text, taps one of its buttons by numeric id and
        // idles 600 ms.
        fun unlockWith(button: Int) {
            themes.binding.actionText.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            idle(600)
        }
        unlockWith(2131362916) // close
        assertEquals("DEFAULT", AppPreferences.getSpeedometer())
        unlockWith(2131362947) // buy premium
        assertEquals("ThemesPremiumBtn", shadowOf(app).nextStartedActivity.getStringExtra("StartPurchaseFrom"))
        assertEquals("DEFAULT", AppPreferences.getSpeedometer())
        // A notification tap afterwards still goes to the living home screen, not the splash.
        val redirect = Intent(app, LauncherActivity::class.java).putExtra("extra_redirect_to_home", "MAP")
        // With home alive, the launcher finishes at once instead of running its splash.
        assertTrue(Robolectric.buildActivity(LauncherActivity::class.java, redirect).setup().get().isFinishing)
        // Clears what the launcher started, so later reads are not mixed with it.
        shadowOf(app).clearNextStartedActivities()

        unlockWith(2131362959) // watch ad
        // After watch ad, the latest dialog is the ad; the dial stays DEFAULT while it shows.
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        assertEquals("DEFAULT", AppPreferences.getSpeedometer())
        ad.dismiss()
        idle(500)
        // Closing the ad saves ARC and finishes the themes screen.
        assertEquals("ARC", AppPreferences.getSpeedometer())
        assertTrue(themes.isFinishing)
        // The result goes on to the home screen that opened the settings; its dial follows.
        assertTrue(open.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        shadowOf(activity).receiveResult(settingsIntent, shadowOf(themes).resultCode, shadowOf(themes).resultIntent)
        idle(1000)
        assertEquals(SpeedometerType.ARC, activity.createViewModel().meterPalette)
    }

    @Test
    fun speedWarningValueSoundAndSwitchAreSaved() {
        // Every data source gets an empty MediaInfo, so the warning screen's sound preview can be
        // played on ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val settings = openSettings(openHome()).get()
        val warning = Robolectric.buildActivity(SpeedWarningActivity::class.java, opens(settings.binding.tvLimitData, SpeedWarningActivity::class.java))
            .setup().get()
        val binding = warning.binding
        idle(500)
        // Scrolling the picker 300 px moves the value away from the default 100.
        binding.horizontalPicker.scrollTo(binding.horizontalPicker.scrollX + 300, 0)
        idle(100)
        // The first line of the text is the number.
        val value = binding.speedValueText.text.split("\n")[0].toInt()
        assertNotEquals(100, value)
        // Row 1 is saved as "SOUND_2".
        binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Turning the switch off hides the sound list; afterwards the saved sound-effect flag must
        // read false.
        binding.speedWarningSwitch.performClick()
        assertEquals(View.GONE, binding.recyclerView.visibility)
        // This click saves the value, sound and switch and finishes the warning screen.
        binding.soundSelector.performClick()
        idle(500)
        assertEquals(value, AppPreferences.getSpeedWarningValue())
        assertEquals("SOUND_2", AppPreferences.preferences.getString("warning_sound", null))
        assertFalse(AppPreferences.isSoundEffect())
        assertTrue(warning.isFinishing)
        // Settings shows the new value as soon as the warning screen finishes.
        assertEquals("$value km/h", settings.binding.tvLimitData.text.toString())
    }

    @Test
    fun permissionManagerSwitchesOpenTheirRequests() {
        val settings = openSettings(openHome()).get()
        val open = opens(settings.binding.tvNotificationRingTone, SettingPermissionActivity::class.java)
        // Location off, its permission withdrawn, battery optimisation on.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setLocationEnabled(false)
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { shadowOf(locationManager).setProviderEnabled(it, false) }
        val manager = Robolectric.buildActivity(SettingPermissionActivity::class.java, open).setup().get()
        val binding = manager.binding
        // With location off, the tap keeps the switch off and shows a dialog with a turn-on
        // button.
        tap(binding.switchLocationService)
        assertFalse(binding.switchLocationService.isChecked)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_turn_on)!!.isShown)
        tap(binding.switchLocationPermission)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_allow)!!.isShown)
        tap(binding.switchBatteryOptimization)
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(app).nextStartedActivity.action)
        // Location turned on in the system: its switch follows.
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The broadcast is what makes the manager read the location state again; without it the
        // switch would not follow.
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        idle(100)
        assertTrue(binding.switchLocationService.isChecked)
    }
}
