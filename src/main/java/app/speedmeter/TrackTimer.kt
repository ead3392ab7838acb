/*
 * Ticks about once a second while the scope is active, posting the elapsed trip time and
 * refreshing widgets and notification while the record is recording. It stops when no track record
 * has been set or the service is stopped.
 */
package app.speedmeter

import android.util.Log
import com.valledex.speedmeter.service.TrackSpeedService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class TrackTimer(private val service: TrackSpeedService, private val scope: CoroutineScope) {
    suspend operator fun invoke() {
        Log.e(TrackSpeedService.TAG, "handleTime: start")
        // A record that is not recording keeps the loop alive but posts nothing.
        while (scope.isActive) {
            // trackRecord is lateinit; stop once it has not been set
            val record = try {
                service.trackRecord
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            if (record == null) {
                break
            }
            // The timer ends with the tracking, so nothing is reposted after stopTracking.
            if (service.isStopped) break
            // Elapsed time is the finished segments plus the running one: 60000 ms accumulated and
            // a start 5000 ms ago post 65000.
            if (record.isRecording) {
                SpeedStateHolder.distanceData.postValue(
                    (service.accumulatedDuration + (System.currentTimeMillis() - service.startTimeMillis))
                )

                // Update widget and notification
                service.updateSmallWidget(false)
                service.updateMediumWidget(false)
                service.updateLargeWidget(false)
                service.updateNotification(false)

                Log.e(
                    TrackSpeedService.TAG,
                    "handleTime: ${(service.accumulatedDuration + (System.currentTimeMillis() - service.startTimeMillis))}"
                )
            }
            // 999 ms plus the work of each pass gives about one tick per second.
            delay(999)
        }
    }
}
