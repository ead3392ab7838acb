package com.valledex.speedmeter

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Lets the main looper run, and real time pass for the app's IO threads and the local servers,
 * until the condition holds; fails after about 14 s.
 */
fun until(condition: () -> Boolean) {
    for (i in 0 until 200) {
        if (runCatching(condition).getOrDefault(false)) return
        Thread.sleep(20)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
    assertTrue("timed out", condition())
}
