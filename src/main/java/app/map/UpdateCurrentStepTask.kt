/*
 * Works out which route step the driver is on and publishes its id, instruction icon and street
 * name. The current position is compared with every geometry point of every step, and the closest
 * nearby point picks the step. If the following step has a point within 50 m, that step is
 * published instead. With no direction loaded nothing is posted, and with no matching step the id
 * -1 and empty values are posted.
 */
package app.map

import android.content.Context
import app.directions.DirectionMapper
import app.util.AppUtils
import com.valledex.speedmeter.data.model.DirectionStep
import com.valledex.speedmeter.data.model.LiteLocation
import kotlin.math.abs
import kotlin.math.cos

class UpdateCurrentStepTask(
    private val viewModel: MapViewModel,
    private val location: LiteLocation,
    private val context: Context
) {
    operator fun invoke() {
        val direction = viewModel.currentDirection ?: return
        val lat = location.lat
        val lon = location.lon

        // Closest step among the points lying in a small box around the current position
        var minDistance = Double.MAX_VALUE
        var activeStep: DirectionStep? = null
        for (step in direction.steps) {
            for (point in step.geometry) {
                val dLat = point[0]
                val dLon = point[1]
                // Points more than 0.002 degrees away on either axis are skipped before the
                // haversine call, so a position far from every step leaves activeStep null.
                if (abs(lat - dLat) > 0.002 || abs(lon - dLon) > 0.002) continue
                val distance = AppUtils.haversineDistance(lat, lon, dLat, dLon)
                if (distance < minDistance) {
                    minDistance = distance
                    activeStep = step
                }
            }
        }

        val stepList = direction.steps
        // With no active step, indexOf gives -1. With three steps, -1 < 2 holds and steps[0] is
        // checked as the next step. With an empty list, -1 < -1 fails and nextStep is null.
        val currentIndex = stepList.indexOf(activeStep)
        val nextStep = if (currentIndex < stepList.size - 1) stepList[currentIndex + 1] else null

        val warning = viewModel.warningLiveData
        val icon = viewModel.speedLiveData
        val stepId = viewModel.alertLiveData

        nextStep?.let {
            // 50 m expressed in degrees of latitude and longitude
            val isNearNext = it.geometry.any { point ->
                val dLat = point[0]
                val dLon = point[1]
                abs(dLat - lat) <= 50 / 111320.0 &&
                        abs(dLon - lon) <= 50 / (cos(Math.toRadians(lat)) * 111320.0) &&
                        AppUtils.haversineDistance(lat, lon, dLat, dLon) <= 50
            }

            // This runs on Dispatchers.IO, so the values are posted to the main thread.
            if (isNearNext) {
                stepId.postValue(it.id)
                icon.postValue(DirectionMapper.instruction(context, it.type, it.modifier))
                warning.postValue(it.name)
                // Returning here keeps the active step's values from overwriting the upcoming
                // step's.
                return
            }
        }

        activeStep?.let {
            stepId.postValue(it.id)
            icon.postValue(DirectionMapper.instruction(context, it.type, it.modifier))
            warning.postValue(it.name)
        } ?: run {
            stepId.postValue(-1)
            icon.postValue(DirectionMapper.instruction(context, "", ""))
            warning.postValue("")
        }
    }
}
