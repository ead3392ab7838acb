/*
 * Builds one edge of a shape as a path: a rounded corner at each end and, around the middle of one
 * of sideCount equal segments, a circular bite that reaches past the edge line toward positive y.
 * The bite is joined to the edge by quadratic curves. getEdgePath does the work. When shiftOffset
 * is 0, or the bite would not cross the line, it draws only the two corner arcs. Otherwise it
 * sizes the bite circle and two fillet circles, intersects them with the corner circles through
 * the companion helpers, trims the corner arcs at those points and stitches the pieces in order.
 * shiftOffset is the only mutable state and must be nonzero before getEdgePath for a cutout to
 * appear.
 */
package shape

import android.graphics.PointF
import q5.EdgeTreatment
import q5.PathQuadOperation
import q5.ShapePath
import util.HashHelper
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Edge treatment with a rounded cutout centered on one of [sideCount] equal segments of the edge.
 */
class CutoutEdgeTreatment(
    sideCount: Int,
    offsetFactor: Int,
    cornerSize: Float,
    edgeInset: Float,
    edgeRatio: Float,
    arcRadius: Float
) : EdgeTreatment() {
    /**
     * Width added to the bite, whose radius is cornerSize + shiftOffset/2; at 0 getEdgePath draws
     * only the corners.
     */
    var shiftOffset = 0f

    /**
     * Together with offsetFactor, picks which of the equal segments holds the cutout; see the
     * centre computation in getEdgePath.
     */
    val sideCount: Int = sideCount
    val offsetFactor: Int = offsetFactor
    val cornerSize: Float = cornerSize
    /**
     * Radius of the two fillet circles at full interpolation; getEdgePath scales it by
     * interpolation.
     */
    val edgeInset: Float = edgeInset
    val edgeRatio: Float = edgeRatio
    /**
     * Radius of both corner circles, centred at (arcRadius, arcRadius) and (length - arcRadius,
     * arcRadius).
     */
    val arcRadius: Float = arcRadius
    /**
     * Draws to the origin, then the start corner as part of the circle in bounds (0, 0,
     * 2·arcRadius, 2·arcRadius); null angles default to a 180° start and a 90° sweep, from the
     * circle's left point to its top point.
     */
    fun addCornerArc(
        shapePath: ShapePath,
        startAngle: Float?,
        sweepAngle: Float?,
    ) {
        shapePath.lineTo(0f, 0f)
        val arcSize = arcRadius
        shapePath.addArc(
            0f, 0f, arcSize * 2.0f, arcSize * 2.0f,
            startAngle ?: 180f, sweepAngle ?: 90f
        )
    }

    /**
     * Draws along the edge line to where the end corner circle touches it, adds that corner arc,
     * and finishes on (edgeLength, 0); null angles default to a 270° start and a 90° sweep, from
     * the circle's top point to its right point.
     */
    fun addEdgeArc(shapePath: ShapePath, edgeLength: Float, startAngle: Float?, sweepAngle: Float?) {
        val centerX = edgeLength
        val arcSize = arcRadius
        shapePath.lineTo(centerX - arcSize, 0f)
        shapePath.addArc(
            edgeLength - arcSize * 2.0f,
            0f,
            edgeLength,
            arcSize * 2.0f,
            startAngle ?: 270f,
            sweepAngle ?: 90f
        )
        shapePath.lineTo(edgeLength, 0f)
    }

    /**
     * Emits the pieces in order: start corner, a line to the start point, a curve into the bite,
     * the bite arc, a curve out of it, and the end corner.
     */
    override fun getEdgePath(length: Float, interpolation: Float, shapePath: ShapePath) {
        shapePath.lineTo(length, 0f)
        val edgeLength = shiftOffset
        var centerX = length / sideCount
        // Horizontal centre of the cutout, the middle of segment number offsetFactor; length 300,
        // sideCount 3 and offsetFactor 1 give 100/2 + 100 = 150.
        val centerY = centerX / 2 + offsetFactor * centerX
        if (edgeLength == 0f) {
            addCornerArc(shapePath, null, null)
            addEdgeArc(shapePath, length, null, null)
        } else {
            // Bite radius, cornerSize + shiftOffset/2; cornerSize 10 and shiftOffset 20 give 20.
            val edgeLength2 = (cornerSize * 2.0f + edgeLength) / 2.0f
            val offset = edgeInset * interpolation
            // Centre distance between the bite circle and a fillet circle when the two touch from
            // outside.
            val outerRadius = edgeLength2 + offset
            // Height of the bite centre above the edge line; the bite is drawn around (centerY,
            // -edgeLength4).
            val edgeLength4 = HashHelper.interpolate(1.0f, interpolation, edgeLength2, edgeRatio * interpolation)
            // The bite's lowest point is at y = edgeLength2 - edgeLength4, so at a ratio of 1 or
            // more it never crosses the edge line.
            if (edgeLength4 / edgeLength2 >= 1.0f) {
                addCornerArc(shapePath, null, null)
                addEdgeArc(shapePath, length, null, null)
            } else {
                // Horizontal gap from the cutout centre to each fillet centre, found by Pythagoras
                // with fillets at y = offset; edgeLength2 20, offset 5 and edgeLength4 10 give
                // sqrt(25² - 15²) = 20.
                val endY = Math.sqrt((outerRadius * outerRadius - (edgeLength4 + offset) * (edgeLength4 + offset)).toDouble()).toFloat()
                val startX = centerY - endY
                val endX = centerY + endY
                // Tilt from vertical of the line joining a fillet centre to the bite centre,
                // 53.13° in the example. The bite then starts at 143.13° and sweeps -106.26° to
                // 36.87°, exactly between the two tangent points.
                val angle = Math.toDegrees(Math.atan((endY / (edgeLength4 + offset)).toDouble())).toFloat()
                val complementAngle = 90.0f - angle
                val startAngle2 = 180.0f - complementAngle
                val startAngle3 = 2.0f * complementAngle - 180.0f
                val radius = arcRadius.toDouble()
                val edgeArcX = (length - arcRadius).toDouble()

                // Crossing of the start corner's quarter circle (180° to 270°) with the left
                // fillet arc, which runs clockwise from its top by angle.
                val arcCutoutPoints = computeCircleIntersections(
                    radius,
                    radius, radius,
                    180.0, startX.toDouble(),
                    offset.toDouble(), offset.toDouble(),
                    270.0, angle.toDouble()
                )
                val arcCutoutCurve = if (arcCutoutPoints.isNotEmpty()) computeArc(
                    radius,
                    radius, 180.0, 90.0,
                    arcCutoutPoints[0], true
                ) else null

                if (arcCutoutPoints.isNotEmpty()) {
                    computeArc(
                        startX.toDouble(), offset.toDouble(),
                        270.0, angle.toDouble(),
                        arcCutoutPoints[0], true
                    )
                }

                // Crossing of the start corner's quarter circle with a circle of radius
                // edgeLength2 around (centerY, edgeLength4); a hit here wins over the fillet hit.
                val scallopPoints = computeCircleIntersections(
                    radius,
                    radius, radius,
                    180.0, centerY.toDouble(),
                    edgeLength4.toDouble(), edgeLength2.toDouble(),
                    startAngle2.toDouble(), startAngle3.toDouble()
                )
                val scallopCurve = if (scallopPoints.isNotEmpty()) computeArc(
                    radius,
                    radius, 180.0, 90.0,
                    scallopPoints[0], true
                ) else null
                // Counterclockwise split: keeps the bite sweep from the crossing point to its end.
                var scallopArc = if (scallopPoints.isNotEmpty()) computeArc(
                    centerY.toDouble(),
                    edgeLength4.toDouble(),
                    startAngle2.toDouble(), startAngle3.toDouble(),
                    scallopPoints[0], false
                ) else null

                // Mirrors the start-side checks for the end corner, whose quarter runs from 270°
                // to 360°, against the right fillet arc that ends at its top.
                val arcCutoutPoints2 = computeCircleIntersections(
                    edgeArcX,
                    radius,
                    radius, 270.0,
                    endX.toDouble(), offset.toDouble(),
                    offset.toDouble(), (270.0f - angle).toDouble(), angle.toDouble()
                )
                val edgeCutoutCurve = if (arcCutoutPoints2.isNotEmpty()) computeArc(
                    edgeArcX,
                    radius, 270.0, 90.0,
                    arcCutoutPoints2[0], true
                ) else null
                if (arcCutoutPoints2.isNotEmpty()) {
                    computeArc(
                        endX.toDouble(), offset.toDouble(),
                        (270.0f - angle).toDouble(), angle.toDouble(),
                        arcCutoutPoints2[0], true
                    )
                }

                val scallopPoints2 = computeCircleIntersections(
                    edgeArcX, radius, radius,
                    270.0, centerY.toDouble(), edgeLength4.toDouble(),
                    edgeLength2.toDouble(), startAngle2.toDouble(), startAngle3.toDouble()
                )
                val edgeScallopCurve = if (scallopPoints2.isNotEmpty()) computeArc(
                    edgeArcX,
                    radius, 270.0, 90.0,
                    scallopPoints2[0], true
                ) else null

                // The corner trim prefers the bite crossing, then the fillet crossing; with
                // neither, null restores the full quarter circle.
                val cornerStart: Float? = scallopCurve?.first?.toFloat() ?: arcCutoutCurve?.first?.toFloat()
                val cornerSweep: Float? = scallopCurve?.second?.toFloat() ?: arcCutoutCurve?.second?.toFloat()
                addCornerArc(shapePath, cornerStart, cornerSweep)

                // Uses the same precedence, falling back to the left fillet centre's x on the edge
                // line.
                val startPointX = when {
                    scallopPoints.isNotEmpty() -> scallopPoints[0].x
                    arcCutoutPoints.isNotEmpty() -> arcCutoutPoints[0].x
                    else -> startX
                }
                val startPointY = when {
                    scallopPoints.isNotEmpty() -> scallopPoints[0].y
                    arcCutoutPoints.isNotEmpty() -> arcCutoutPoints[0].y
                    else -> 0f
                }
                val endPointX = when {
                    scallopPoints2.isNotEmpty() -> scallopPoints2[0].x
                    arcCutoutPoints2.isNotEmpty() -> arcCutoutPoints2[0].x
                    else -> endX
                }
                val endPointY = when {
                    scallopPoints2.isNotEmpty() -> scallopPoints2[0].y
                    arcCutoutPoints2.isNotEmpty() -> arcCutoutPoints2[0].y
                    else -> 0f
                }

                shapePath.lineTo(startPointX, startPointY)

                // Without a crossing, the bite keeps its full tangent-to-tangent sweep.
                val scallopStart = scallopArc?.first?.toFloat() ?: startAngle2
                val scallopSweep = scallopArc?.second?.toFloat() ?: startAngle3

                // Start of the bite arc, computed from the same bounds as the addArc below, so the
                // curve meets the arc exactly.
                val pointA = computeMidpoint(
                    centerY - edgeLength2,
                    -edgeLength2 - edgeLength4,
                    centerY + edgeLength2,
                    edgeLength2 - edgeLength4,
                    scallopStart
                )
                val arcB = computeArcCenter(
                    startPointX, startPointY,
                    pointA.x,
                    pointA.y
                )
                // Quadratic curve from the start point into the scallop arc
                val firstCurve = PathQuadOperation()
                // The curve is appended as a raw operation, so the path's end coordinates are set
                // by hand to its end point and the shadow flag is raised alongside it.
                firstCurve.controlX = arcB.first
                firstCurve.controlY = arcB.second
                firstCurve.endX = pointA.x
                firstCurve.endY = pointA.y
                shapePath.operations.add(firstCurve)
                shapePath.containsIncompatibleShadowOp = true
                shapePath.endX = pointA.x
                shapePath.endY = pointA.y
                shapePath.addArc(
                    centerY - edgeLength2, -edgeLength2 - edgeLength4,
                    centerY + edgeLength2, edgeLength2 - edgeLength4,
                    scallopStart, scallopSweep
                )

                // End of the bite arc, start plus sweep normalised: 143.13 - 106.26 gives 36.87°
                // in the example.
                val scallopEndPoint = computeMidpoint(
                    centerY - edgeLength2,
                    -edgeLength2 - edgeLength4,
                    centerY + edgeLength2, edgeLength2 - edgeLength4,
                    normalizeAngle((scallopStart + scallopSweep).toDouble()).toFloat()
                )
                val arcC = computeArcCenter(
                    scallopEndPoint.x, scallopEndPoint.y,
                    endPointX, endPointY
                )
                // Quadratic curve from the end of the scallop arc to the end point
                val secondCurve = PathQuadOperation()
                secondCurve.controlX = arcC.first
                secondCurve.controlY = arcC.second
                secondCurve.endX = endPointX
                secondCurve.endY = endPointY
                shapePath.operations.add(secondCurve)
                shapePath.containsIncompatibleShadowOp = true
                shapePath.endX = endPointX
                shapePath.endY = endPointY

                // The end corner trim follows the start corner's precedence.
                val edgeStart: Float? = edgeScallopCurve?.first?.toFloat() ?: edgeCutoutCurve?.first?.toFloat()
                val edgeSweep: Float? = edgeScallopCurve?.second?.toFloat() ?: edgeCutoutCurve?.second?.toFloat()
                addEdgeArc(shapePath, length, edgeStart, edgeSweep)
            }
        }
    }

    /**
     * Stateless helpers working in degrees, measured from +x toward +y as android.graphics arcs
     * are.
     */
    companion object {
        /**
         * Splits the arc at the given point and returns its start angle and sweep,
         * or null if the point lies outside the arc's angle range.
         */
        @JvmStatic
        fun computeArc(
            containingGridX: Double,
            containingGridY: Double,
            startAngle: Double,
            sweepAngle: Double,
            dragRect: PointF,
            isClockwise: Boolean
        ): Pair<Double, Double>? {
            // Angle of the point about the centre, in [0, 360).
            var mod = normalizeAngle(Math.toDegrees(Math.atan2(dragRect.y - containingGridY, dragRect.x - containingGridX)))
            var start = normalizeAngle(startAngle)
            var end = normalizeAngle(startAngle + sweepAngle)
            // Endpoints count as inside. When the range wraps past 0, for example start 300 and
            // sweep 90 giving an end of 30, a point at 10° passes through the second clause.
            val fallsBetween = if (isClockwise) {
                if (start <= end) {
                    start <= mod && mod <= end
                } else start <= mod && mod <= 360.0 || 0.0 <= mod && mod <= end
            } else {
                if (start >= end) {
                    end <= mod && mod <= start
                } else end <= mod && mod <= 360.0 || 0.0 <= mod && mod <= start
            }

            if (!fallsBetween) {
                return null
            }

            // Clockwise keeps the part from the start to the point; counterclockwise keeps the
            // part from the point to the original end.
            if (!isClockwise) {
                start = mod
            }
            if (!isClockwise) {
                mod = end
            }

            val newEnd: Double
            // The sweep is wrapped to the arc's direction. Clockwise, start 300 and a point at 10
            // give -290, returned as 70. Counterclockwise, start 143.13 and sweep -106.26 with the
            // point at 120 give (120, -83.13).
            if (isClockwise) {
                newEnd = mod - start
                if (newEnd < 0.0) {
                    return Pair(start, newEnd + 360.0)
                }
            } else {
                newEnd = mod - start
                if (newEnd > 0.0) {
                    return Pair(start, newEnd - 360.0)
                }
            }
            return Pair(start, newEnd)
        }

        /** Control point for a curve between two points, pushed out to one side of their midpoint. */
        @JvmStatic
        fun computeArcCenter(arcCenterX: Float, arcCenterY: Float, x: Float, y: Float): Pair<Float, Float> {
            val divisor = 2f
            val dx = x - arcCenterX
            val dy = y - arcCenterY
            val distance = sqrt((dy * dy + dx * dx).toDouble()).toFloat()
            val angle = atan2(y = dy, x = dx)
            val newX = (arcCenterX + x) / divisor
            val newY = (arcCenterY + y) / divisor
            // Returns the midpoint pushed by (0.4·dy, -0.4·dx), perpendicular to the chord; from
            // (0, 0) to (10, 0) this gives (5, -4).
            return Pair(
                angle + 1.5707963267948966,
                -0.4f * distance
            ).let {
                Pair(
                    newX + (cos(it.first) * it.second).toFloat(),
                    newY + (sin(it.first) * it.second).toFloat()
                )
            }
        }

        /**
         * Intersection points of two circles, kept only where they fall inside both arcs
         * and lie below the edge line.
         */
        @JvmStatic
        fun computeCircleIntersections(
            centerX1: Double,
            centerY1: Double,
            radius1: Double,
            startAngle1: Double,
            centerX2: Double,
            centerY2: Double,
            radius2: Double,
            startAngle2: Double,
            sweepAngle2: Double
        ): List<PointF> {
            val dx = centerX2 - centerX1
            val dy = centerY2 - centerY1
            val distance = sqrt(dy * dy + dx * dx)
            // Returns no points when the circles are too far apart or one lies inside the other.
            if (distance > radius1 + radius2 || distance < abs(radius1 - radius2)) {
                return emptyList()
            }

            val radiusSquared1 = radius1 * radius1
            // along is the distance from the first centre to the chord midpoint, and halfChord is
            // half the chord. Centres (0, 0) and (8, 0), both radius 5, give 4 and 3, so the
            // points are (4, 3) and (4, -3).
            val along = (distance * distance + (radiusSquared1 - radius2 * radius2)) / (2 * distance)
            val halfChord = sqrt(radiusSquared1 - along * along)
            val unitX = dx / distance
            val midX = along * unitX + centerX1
            val midY = dy / distance * along + centerY1
            val offsetX = -dy / distance * halfChord
            val offsetY = halfChord * unitX

            // When the circles just touch, halfChord is 0 and both entries are the same point, so
            // the result can hold it twice.
            val solutions = arrayOf(
                PointF(
                    (midX + offsetX).toFloat(),
                    (midY + offsetY).toFloat()
                ),
                PointF(
                    (midX - offsetX).toFloat(),
                    (midY - offsetY).toFloat()
                )
            ).asList<PointF>()

            val validPoints = ArrayList<PointF>()

            for (solution in solutions) {
                // The first circle is checked as a fixed 90° quarter from startAngle1; the second
                // is checked over its own sweep.
                if (isAngleInRange(solution, centerX1, centerY1, startAngle1, 90.0) &&
                    isAngleInRange(solution, centerX2, centerY2, startAngle2, sweepAngle2)
                ) {
                    // Keeps only points past the edge line, with a 0.1 margin; in the example
                    // above only (4, 3) survives.
                    if (solution.y > 0.1f) {
                        validPoints.add(solution)
                    }
                }
            }
            return validPoints
        }

        /** Point on the ellipse inscribed in the given bounds at the given angle. */
        @JvmStatic
        fun computeMidpoint(
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            angle: Float
        ): PointF {
            // Bounds (0, 0, 20, 20) at 90° give (10, 20), the circle's bottom point.
            val rad = Math.toRadians(angle.toDouble())
            val newX = (left + right) / 2f
            val newY = (top + bottom) / 2f
            val midX = cos(rad) * ((right - left) / 2f)
            val midY = sin(rad) * ((bottom - top) / 2f)
            return PointF(
                (newX + midX).toFloat(),
                (newY + midY).toFloat()
            )
        }

        /**
         * Tests whether the direction from (x, y) to the point lies on the arc, endpoints
         * included. A negative sweep runs the other way, so start 270 with sweep -90 accepts 180°
         * to 270°; ranges that wrap past 0 accept angles on either side of it.
         */
        @JvmStatic
        fun isAngleInRange(point: PointF, x: Double, y: Double, startAngle: Double, sweepAngle: Double): Boolean {
            val mod = atan2(y = point.y - y, x = point.x - x)
            val startNormalized = normalizeAngle(startAngle)
            val endNormalized = normalizeAngle(startAngle + sweepAngle)
            val modNormalized = normalizeAngle(Math.toDegrees(mod))
            return if (sweepAngle >= 0.0) {
                if (startNormalized <= endNormalized) {
                    startNormalized <= modNormalized && modNormalized <= endNormalized
                } else startNormalized <= modNormalized || modNormalized <= endNormalized
            } else {
                if (endNormalized <= startNormalized) {
                    endNormalized <= modNormalized && modNormalized <= startNormalized
                } else endNormalized <= modNormalized || modNormalized <= startNormalized
            }
        }

        /**
         * Maps any angle into [0, 360); Kotlin's % keeps the dividend's sign, so -90 becomes 270
         * and 720 becomes 0.
         */
        @JvmStatic
        fun normalizeAngle(angle: Double): Double {
            val mod = angle % 360.0
            return if (mod < 0.0) {
                mod + 360.0
            } else mod
        }
    }
}
