package com.valledex.speedmeter

import androidx.lifecycle.LiveData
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

/**
 * Robolectric drops the main looper's queue between tests, and with it a postValue that an earlier
 * test left undelivered; the LiveData then delivers no posted value again. This lets it.
 */
fun LiveData<*>.acceptPosts() {
    val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
    LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }.set(this, notSet)
}
