/*
 * Reports the time remaining on a ten-minute countdown to a callback every 50 ms until the calling
 * coroutine is cancelled.
 */
package app.premium.purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.runCountdown(callback: PurchaseCallback) {
    val startTime = System.currentTimeMillis()
    val countdownInMillis = 60 * 10 * 1000
    while (isActive) {
        val currentTime = System.currentTimeMillis()
        // After 600000 ms this value keeps falling below zero.
        val countDownValue = countdownInMillis - (currentTime - startTime)
        callback.invoke(countDownValue)
        delay(50)
    }
}
