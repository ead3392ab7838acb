/*
 * Walks the first-run flow through the real activities. The launcher picks the next screen, the
 * language screen stores the choice, the intro pages through to the permission screen, and the
 * permission screen leads to the speedometer. Robolectric only records activity starts, so each
 * step reads the recorded intent and builds the next activity from it. Runtime permission dialogs
 * are answered by hand with a result intent. Preferences persist within a test, so a later launch
 * reflects what the earlier run stored.
 */
package com.valledex.speedmeter.ui.component.language

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.ui.PermissionHelper
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Runs every main-looper task due within the given span of looper time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the app starts its next screen. */
    private fun nextScreen(): Intent {
        // Up to 60 steps of 250 ms, fifteen seconds of looper time, returning the first activity
        // start recorded.
        for (i in 0 until 60) {
            idle(250)
            shadowOf(app).nextStartedActivity?.let { return it }
        }
        throw AssertionError("no screen was started")
    }

    private fun launch(): Intent {
        // setup takes the launcher through create, start and resume. Its navigation happens later
        // on the looper, where nextScreen picks it up.
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        return nextScreen()
    }

    /** The user grants the permission that the activity just asked the system's permission dialog for. */
    private fun grantRequested(activity: Activity, permission: String) {
        // The permission request is recorded on the activity as started for a result, and its
        // intent names the permissions asked for.
        val dialog = shadowOf(activity).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity // the same dialog, as the device saw it start
        // Platform extra keys of the permission request. The reply below echoes the name with
        // result 0, which is PackageManager.PERMISSION_GRANTED.
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        assertEquals(permission, dialog.intent.getStringArrayExtra(names)!!.single())
        shadowOf(app).grantPermissions(permission)
        // Granting POST_NOTIFICATIONS does not by itself enable notifications in the shadow
        // manager, so they are switched on as well.
        if (permission == Manifest.permission.POST_NOTIFICATIONS) {
            shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        }
        val result = Intent().putExtra(names, arrayOf(permission))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(0))
        // Delivers the reply to the activity as if the system dialog had returned.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, result)
    }

    @Test
    fun firstRunGoesThroughLanguageIntroAndPermissionToHome() {
        val toLanguage = launch()
        assertEquals(LanguageActivity::class.java.name, toLanguage.component!!.className)
        val language = Robolectric.buildActivity(LanguageActivity::class.java, toLanguage).setup().get()
        val rows = language.binding.recyclerView
        // Fifteen languages are listed.
        assertEquals(15, rows.adapter!!.itemCount)
        // The native ad of the language screen comes from the ad stand-in.
        ShadowLooper.idleMainLooper()
        assertTrue(language.binding.contentFrame.childCount > 0)
        // Row 9 is scrolled into layout before its view holder can be found. The checks below show
        // that choosing it and confirming with the logo stores fr as both language and region.
        rows.scrollToPosition(9)
        ShadowLooper.idleMainLooper()
        rows.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        language.binding.logo.performClick()
        assertEquals("fr", AppPreferences.getData("", "language_key"))
        assertEquals("fr", AppPreferences.getData("", "region_key"))
        assertTrue(AppPreferences.getData(false, "set_language"))

        val toIntro = nextScreen()
        assertEquals(IntroActivity::class.java.name, toIntro.component!!.className)
        val intro = Robolectric.buildActivity(IntroActivity::class.java, toIntro).setup().get()
        // The intro's resources already use the chosen locale.
        assertEquals("fr", intro.resources.configuration.locales[0].language)
        var next: Intent? = null
        // Clicks the title up to six times, with a second of looper time after each click,
        // stopping once the intro starts the next screen.
        for (page in 0 until 6) {
            if (next != null) break
            intro.binding.gradientTitle.performClick()
            idle(1000)
            next = shadowOf(app).nextStartedActivity
        }
        // The loop ended on the last page.
        assertEquals(intro.lastPage, intro.currentPage)
        assertTrue(AppPreferences.getData(false, "set_intro"))
        assertEquals(PermissionActivity::class.java.name, next!!.component!!.className)

        // The switches ask for the runtime permissions (notifications are off on this device).
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val permission = Robolectric.buildActivity(PermissionActivity::class.java, next).setup().get()
        permission.binding.locationSwitch.performClick()
        // The location switch first shows an explanation dialog; its allow button leads to the
        // system request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_allow).performClick()
        grantRequested(permission, Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(permission.binding.locationSwitch.isChecked)
        permission.binding.notificationSwitch.performClick()
        grantRequested(permission, Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(permission.binding.notificationSwitch.isChecked)
        permission.binding.actionButton.performClick()
        assertEquals(SpeedometerActivity::class.java.name, nextScreen().component!!.className)

        // A second run goes straight home.
        assertEquals(SpeedometerActivity::class.java.name, launch().component!!.className)
    }

    /** The language chosen on the language screen is the one the intro speaks, first Vietnamese, then English again. */
    @Test
    fun theIntroSpeaksTheChosenLanguage() {
        // Opens the language screen from the given intent, clicks the row at position, confirms
        // with the logo, and returns the screen started next.
        fun choose(toLanguage: Intent, position: Int): Intent {
            assertEquals(LanguageActivity::class.java.name, toLanguage.component!!.className)
            val language = Robolectric.buildActivity(LanguageActivity::class.java, toLanguage).setup().get()
            ShadowLooper.idleMainLooper()
            language.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            language.binding.logo.performClick()
            return nextScreen()
        }
        fun introTitle(toIntro: Intent): String {
            assertEquals(IntroActivity::class.java.name, toIntro.component!!.className)
            val intro = Robolectric.buildActivity(IntroActivity::class.java, toIntro).setup().get()
            ShadowLooper.idleMainLooper()
            return intro.findViewById<TextView>(R.id.tv_intro_title).text.toString()
        }

        // On the first run row 1 is chosen, and the intro title comes out in Vietnamese.
        assertEquals("Đo tốc độ của bạn", introTitle(choose(launch(), 1)))

        // The settings screen's language row opens the language screen again.
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().binding.tvUploadAlarmRingTone.performClick()
        // Re-entered from settings, the language screen goes on to the speedometer rather than the
        // intro.
        assertEquals(SpeedometerActivity::class.java.name, choose(nextScreen(), 0).component!!.className)
        // The intro is not finished yet, so the next start shows it again, now in English.
        assertEquals("Measure your speed", introTitle(launch()))
    }

    /** PermissionHelper.requestPermission opens the permission screen for a result. */
    @Test
    fun asAResultScreenItAnswersOkOnceTheLocationIsGranted() {
        val host = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        var granted: Boolean? = null
        // The callback receives whether location was granted; granted stays null until a result
        // arrives.
        PermissionHelper.requestPermission(host, "keyLocation") { granted = it }
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals("action_request_location", request.intent.action)
        val controller = Robolectric.buildActivity(PermissionActivity::class.java, request.intent).setup()
        // The grant is made after the screen is set up and before the user backs out.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = controller.get()
        // Backing out finishes the screen with RESULT_OK, since location is granted by now.
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Hands the screen's result back to the host, which makes PermissionHelper call the
        // callback with true.
        shadowOf(host).receiveResult(request.intent, shadowOf(screen).resultCode, null)
        assertEquals(true, granted)
    }
}
