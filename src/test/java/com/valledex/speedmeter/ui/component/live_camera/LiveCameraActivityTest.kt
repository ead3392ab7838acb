package com.valledex.speedmeter.ui.component.live_camera

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.util.AppUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The webcam player with the catalogue from the replacement server (stubs/servers/data/webcams.json). */
@RunWith(RobolectricTestRunner::class)
class LiveCameraActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun theChosenCamPlaysOnceThePlayerIsReadyAndATapOnAnotherPlaysIt() {
        for (i in 0 until 150) {
            ShadowLooper.idleMainLooper()
            if (LiveCameraRepository.webcamsLiveData.value?.size == 5) break
            Thread.sleep(20)
        }
        val chosen = LiveCameraRepository.webcamsLiveData.value!!.single { it.title == "Long Biên Bridge live" }
        // Choosing a cam in the webcam dialog sorts the cams around it, then the player opens.
        LiveCameraRepository.sortLiveWebcamsByDistance(chosen.lat, chosen.lng)
        ShadowLooper.idleMainLooper()
        val activity = Robolectric.buildActivity(LiveCameraActivity::class.java, Intent(app, LiveCameraActivity::class.java)).setup().get()
        // The connected network reports itself to the player, which then loads its page.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        ShadowLooper.idleMainLooper()
        // The player's page reports ready, as the IFrame API does.
        val player = webView(activity.binding.youTubePlayerView)!!
        val bridge = shadowOf(player).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        ShadowLooper.idleMainLooper()
        assertEquals("javascript:loadVideo('${chosen.youtubeId}',0.0)", shadowOf(player).lastLoadedUrl)
        // Below it: the other cams, nearest first.
        val others = (activity.recommentAdapter!!.items as List<*>).filterIsInstance<LiveWebcam>()
        val distances = others.map { AppUtils.haversineDistance(chosen.lat, chosen.lng, it.lat, it.lng) }
        assertEquals(4, others.size)
        assertEquals(distances.sorted(), distances)
        // A tap on one, then "watch" in its dialog, plays it.
        val list = activity.binding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_watch_live).performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("javascript:loadVideo('${others[0].youtubeId}',0.0)", shadowOf(player).lastLoadedUrl)
    }
}
