/*
 * Two tests of the rating dialog in Settings, each on a SettingsActivity built on its own. A low
 * pick leads to a feedback dialog. Its text must reach the mail server, which is checked by
 * scanning the files under target/mail. A high pick opens the store page and raises the rate-us
 * count to 1. Rating-dialog views are found by numeric id, and stars by child index of the
 * CustomRatingBar.
 */
package com.valledex.speedmeter.ui.component.newhome.setting

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.ads.AppPreferences
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.customview.CustomRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The rating dialog of Settings; feedback goes to the replacement mail server (stubs/servers). */
@RunWith(RobolectricTestRunner::class)
class RatingFeedbackTest {
    @Test
    fun aLowRatingSendsTheFeedbackByMail() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.binding.rlRate.performClick()
        val rating = ShadowDialog.getLatestDialog()
        val stars = rating.findViewById<CustomRatingBar>(2131362648)
        (stars.getChildAt(1)).performClick()
        // Lets the click's posted work update the dialog before its button is tapped.
        ShadowLooper.idleMainLooper()
        rating.findViewById<TextView>(2131362952).performClick()
        val feedback = ShadowDialog.getLatestDialog()
        // nanoTime makes the text unique, so a mail file left over from an earlier run cannot
        // satisfy the check.
        val text = "The meter froze at " + System.nanoTime()
        feedback.findViewById<EditText>(R.id.edt_feedback_title).setText(text)
        feedback.findViewById<TextView>(R.id.btnSubmit).performClick()
        // The mail server keeps each message it takes as a file.
        var received = false
        // Polls up to 250 times with 20 ms sleeps, about five seconds. It idles the main looper
        // each round so the send's callbacks can run, and received stays false if no file matches.
        for (i in 0 until 250) {
            // listFiles returns null while the directory does not exist; orEmpty counts that as no
            // mail yet.
            received = File("target/mail").listFiles().orEmpty().any { it.readText().contains(text) }
            if (received) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(received)
    }

    @Test
    fun aHighRatingOpensTheStorePage() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.binding.rlRate.performClick()
        val rating = ShadowDialog.getLatestDialog()
        rating.findViewById<CustomRatingBar>(2131362648).getChildAt(4).performClick()
        ShadowLooper.idleMainLooper()
        rating.findViewById<TextView>(2131362952).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.valledex.speedmeter", store.dataString)
        // The store visit is counted in preferences, starting here from 0.
        assertEquals(1, AppPreferences.getShowRateUsCount())
    }
}
