/*
 * Waits for LiveCameraRepository to finish loading in the background. It then checks that the
 * webcam list holds five entries and that one titled entry carries the expected video id and
 * latitude.
 */
package com.valledex.speedmeter.data.repository

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The webcam catalogue comes from the replacement catalogue server (stubs/servers/data/webcams.json). */
@RunWith(RobolectricTestRunner::class)
class LiveCameraRepositoryTest {
    @Test
    fun theCatalogueReachesTheRepository() {
        // Polls up to 150 times. Each round drains the main looper so posted LiveData values are
        // delivered, then sleeps 20 ms, so the assertion below runs after about three seconds at
        // most.
        for (i in 0 until 150) {
            ShadowLooper.idleMainLooper()
            if (LiveCameraRepository.getLoadedSize.value != null) break
            Thread.sleep(20)
        }
        assertEquals(5, LiveCameraRepository.getLoadedSize.value)
        val cam = LiveCameraRepository.webcamsLiveData.value!!.single { it.title == "Long Biên Bridge live" }
        assertEquals("LbR7v2_cW4d", cam.youtubeId)
        assertEquals(21.0428, cam.lat, 1e-6)
    }
}
