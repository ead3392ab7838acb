/*
 * Marks the start of the current track on its first location fix, then calls the camera callback
 * with the service's lastUpdateId in either case.
 */
package app.speedmeter

import com.valledex.speedmeter.service.TrackSpeedService
import callbacks.CameraCallback

class StartTrackCallback(private val service: TrackSpeedService, private val callback: CameraCallback, private val latitude: Double, private val longitude: Double) {
    suspend operator fun invoke() {
        // Once isStarting is set, later fixes leave the start point and time untouched.
        if (service.trackRecord.isStarting) {
            callback(service.lastUpdateId)
        } else {
            service.trackRecord.let {
                it.startLat = latitude
                it.startLon = longitude
                it.isStarting = true
                // A reset left the start time at 0 until this first fix.
                if (it.startTime == 0L) it.startTime = System.currentTimeMillis()
                callback(service.lastUpdateId)
            }
        }
    }
}
