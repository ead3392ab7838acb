/*
 * Simplifies a polyline given as [lat, lng] number pairs and hands the kept points to
 * CollectionNotifyCoroutine on the main dispatcher. It uses an explicit stack of index ranges
 * rather than recursion. Each popped range finds the interior point farthest from its chord, keeps
 * that point if it lies more than 5 metres away, and splits the range there. markers records which
 * points survive, and only those are copied out, in their original order.
 */
package app.map

import app.ui.ScreenCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Stack

class PolylineSimplifier(
    private val points: List<*>,
    private val callback: ScreenCallback,
) {

    // Douglas-Peucker style simplification of the given [lat, lng] points
    suspend fun simplify() {
        // Each element must be a list whose first two entries are numbers; anything else fails the
        // cast.
        val original = points.mapTo(ArrayList<LatLng>(points.size)) {
            LatLng((it as List<Number>)[0].toDouble(), it[1].toDouble())
        }

        var result = original
        // With zero or one point, the list goes out unchanged.
        if (result.size > 1) {
            val tolerance = 5.0
            require(result.size >= 1) { "Polyline must have at least 1 point" }

            // A closed polygon's last point is nudged so it differs from the first one
            val isClosedPolygon = result[0] == result[result.size - 1]
            var closingPoint: LatLng? = null
            if (isClosedPolygon) {
                closingPoint = result[result.size - 1]
                result.removeAt(result.size - 1)
                result.add(
                    LatLng(
                        closingPoint.latitude + 0.00000000001,
                        closingPoint.longitude + 0.00000000001
                    )
                )
            }

            val markerStack = Stack<IntArray>()
            // A zero entry means the point is dropped. Kept interior points store their distance,
            // endpoints store 1.0, and any nonzero value survives the final copy.
            val markers = DoubleArray(result.size)
            markers[0] = 1.0
            markers[result.size - 1] = 1.0

            if (result.size > 2) {
                markerStack.push(intArrayOf(0, result.size - 1))

                while (markerStack.size > 0) {
                    val range = markerStack.pop()
                    var maxDistance = 0.0
                    // For a range of adjacent points the loop is empty, so index stays -1,
                    // maxDistance stays 0 and nothing is pushed.
                    var index = -1

                    for (i in range[0] + 1 until range[1]) {
                        val pt = result[i]
                        val start = result[range[0]]
                        val end = result[range[1]]

                        val distance = if (start == end) {
                            SphericalUtil.computeDistanceBetween(end, pt)
                        } else {
                            val px = Math.toRadians(pt.latitude)
                            val py = Math.toRadians(pt.longitude)
                            val sx = Math.toRadians(start.latitude)
                            val sy = Math.toRadians(start.longitude)
                            val ex = Math.toRadians(end.latitude)
                            val ey = Math.toRadians(end.longitude)

                            // Projects onto a flat plane, scaling longitude by the cosine of the
                            // start latitude; proj is how far along the chord the perpendicular
                            // foot falls. Example: start (0,0), end (0,1) and point (1,0.5) give
                            // proj 0.5. The distance is then measured to (0,0.5), about 111 km.
                            val kx = Math.cos(sx)
                            val vx = (ex - sx)
                            val vy = ((ey - sy) * kx)
                            val ux = (py - sy) * kx
                            val uy = px - sx
                            val dot = vx * vx + vy * vy
                            val proj = (ux * vy + uy * vx) / dot

                            // A foot that falls before the start or past the end is clamped to
                            // that endpoint.
                            if (proj <= 0.0) {
                                SphericalUtil.computeDistanceBetween(pt, start)
                            } else if (proj >= 1.0) {
                                SphericalUtil.computeDistanceBetween(pt, end)
                            } else {
                                val lat = start.latitude + proj * (end.latitude - start.latitude)
                                val lng = start.longitude + proj * (end.longitude - start.longitude)
                                SphericalUtil.computeDistanceBetween(pt, LatLng(lat, lng))
                            }
                        }

                        if (distance > maxDistance) {
                            index = i
                            maxDistance = distance
                        }
                    }

                    if (maxDistance > tolerance) {
                        markers[index] = maxDistance
                        markerStack.push(intArrayOf(range[0], index))
                        markerStack.push(intArrayOf(index, range[1]))
                    }
                }
            }

            if (isClosedPolygon) {
                result.removeAt(result.size - 1)
                result.add(closingPoint!!)
            }

            val out = ArrayList<LatLng>()
            for (j in result.indices) {
                if (markers[j] != 0.0) {
                    out.add(result[j])
                }
            }
            result = out
        }

        withContext(Dispatchers.Main) {
            CollectionNotifyCoroutine(result, callback, null).invoke(this, null)
        }
    }
}
