package app.directions

import android.content.Context
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.Direction
import com.valledex.speedmeter.data.model.DirectionStep
import com.valledex.speedmeter.utils.retrofitapi.model.RouterOsrmResponse
import com.google.android.gms.maps.model.LatLng

/**
 * Turns an OSRM route reply into the app's Direction and words a step's maneuver.
 */
object DirectionMapper {

    /**
     * The first route of the reply; its steps are numbered from 0 across all legs, and each
     * step's points are turned from OSRM's [longitude, latitude] into [latitude, longitude].
     */
    fun toDirection(response: RouterOsrmResponse): Direction {
        val route = response.routes.first()
        val from = response.waypoints.firstOrNull()
        val to = response.waypoints.lastOrNull()
        var id = 0
        val steps = route.legs.flatMap { leg ->
            leg.steps.map { step ->
                DirectionStep(
                    id = id++,
                    name = step.name,
                    type = step.maneuver.type,
                    modifier = step.maneuver.modifier ?: "",
                    geometry = step.geometry.coordinates.map { listOf(it[1], it[0]) },
                    distance = step.distance.toFloat(),
                    duration = step.duration.toLong(),
                    weight = step.weight.toFloat()
                )
            }
        }
        return Direction(
            fromPlace = from?.name ?: "",
            toPlace = to?.name ?: "",
            fromLatlng = from?.let { LatLng(it.location[1], it.location[0]) },
            toLatlng = to?.let { LatLng(it.location[1], it.location[0]) },
            duration = route.duration.toLong(),
            steps = steps
        )
    }

    /**
     * The instruction for a maneuver type and modifier, such as "Turn left"; empty for an empty
     * type.
     */
    fun instruction(context: Context, type: String?, modifier: String?): String {
        val direction = modifier.orEmpty()
        return when (type.orEmpty()) {
            "" -> ""
            "depart" -> context.getString(R.string.direction_depart)
            "arrive" -> context.getString(R.string.direction_arrive)
            "roundabout", "rotary", "roundabout turn", "exit roundabout", "exit rotary" ->
                context.getString(R.string.direction_roundabout)
            "merge" -> context.getString(R.string.direction_merge, direction)
            "fork" -> context.getString(R.string.direction_fork, direction)
            "on ramp", "off ramp" -> context.getString(R.string.direction_ramp, direction)
            "turn", "end of road" -> context.getString(R.string.direction_turn, direction)
            else -> if (direction.isEmpty()) context.getString(R.string.direction_continue)
            else context.getString(R.string.direction_continue_to, direction)
        }
    }
}
