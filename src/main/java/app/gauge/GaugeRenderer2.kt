/*
 * Draws a hexagon-shaped speed gauge onto a Canvas: two dark track outlines, a coloured stroke
 * clipped to the fraction value / sweepAngle, a trapezoid bar with side lines, a two-tone arrow
 * and the reading with its unit. draw recomputes all geometry from the canvas size on every call.
 * The paints are built once in init, and draw resets their width, colour, shader or text size just
 * before each use. The companion's buildArcPath traces five hexagon sides up to a fraction and
 * reports the start and end of the traced part.
 */
package app.gauge

import units.SpeedUnit
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import app.ui.dpToPx
import app.util.AppUtils
import app.util2.arcRadius
import app.util2.createSquareRect
import app.util2.distance
import app.util2.normalizeDegrees
import app.util2.pointOnSegment
import app.util2.sagitta
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import kotlin.math.cos
import kotlin.math.sin

public class GaugeRenderer2(wrapper: KeyframeWrapper) {
    /**
     * The wrapper's keyframe must be a Context; otherwise the cast throws during construction.
     */
    private val context: Context = wrapper.keyframe as Context
    /**
     * Passed as the third argument to both arcRadius and sagitta in draw, so radius and centerY
     * come from the same value.
     */
    private val topOffset: Float = (-80f).normalizeDegrees()
    public var trackColor: Int = MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
    private val accentColor: Int = ContextCompat.getColor(context, 2131100471)
    private val darkColorTop: Int = Color.parseColor("#333A41")
    private val darkColorBottom: Int = Color.parseColor("#252B30")
    private val gradientEnd: Int = ContextCompat.getColor(context, 2131099712)
    private val gradientStart: Int = ContextCompat.getColor(context, 2131100455)
    private val needleColor: Int = ContextCompat.getColor(context, 2131100473)

    private val outerStrokePaint: Paint
    private val progressPaint: Paint
    private val barFillPaint: Paint
    private val barStrokePaint: Paint
    private val needleFillPaint: Paint
    private val valueTextPaint: Paint
    private val unitTextPaint: Paint

    private val bounds = RectF()
    /**
     * These four are replaced by new paths on each draw, while the vals below are reset and
     * rebuilt in place.
     */
    private var outerPath = Path()
    private var innerPath = Path()
    private var sweepPath = Path()
    private val clipPath = Path()
    private var arcPath = Path()
    private val barPath = Path()
    private val leftNeedlePath = Path()
    private val rightNeedlePath = Path()

    private val smallTextSize: Float
    private val largeTextSize: Float
    /**
     * Divisor of value in draw, giving the fraction of the hexagon outline that is filled.
     */
    public var sweepAngle = 180f
    public var value: Float = wrapper.progress
    public var unit = SpeedUnit.KM

    init {
        // Shared by the stroke paints; butt caps end the side lines exactly at their endpoints.
        val strokeCap = Paint.Cap.BUTT
        val strokeJoin = Paint.Join.ROUND

        outerStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            setStrokeCap(strokeCap)
            setStrokeJoin(strokeJoin)
        }

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = trackColor
            style = Paint.Style.STROKE
            setStrokeCap(strokeCap)
            setStrokeJoin(strokeJoin)
        }

        barFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = gradientEnd
            style = Paint.Style.FILL
        }

        barStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = accentColor
            style = Paint.Style.STROKE
            setStrokeCap(strokeCap)
        }

        needleFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = accentColor
            style = Paint.Style.FILL
        }

        valueTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, 2131099844)
            typeface = ResourcesCompat.getFont(context, 2131296260)!!
            textAlign = Paint.Align.CENTER
        }

        unitTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, 2131100471)
            typeface = ResourcesCompat.getFont(context, 2131296262)!!
            textAlign = Paint.Align.CENTER
        }

        smallTextSize = context.dpToPx(20f)
        largeTextSize = context.dpToPx(70f)
    }

    /**
     * Traces the full outline (progress 1) and ignores the endpoints. The fourth argument becomes
     * buildArcPath's radiusFactor, not a radius.
     */
    private fun buildArcPathAt(cx: Float, cy: Float, offset: Float, radius: Float) =
        buildArcPath(cx, cy, offset, radius, 1f) { }

    public fun draw(canvas: Canvas, width: Int, height: Int) {
        // With value 90 and sweepAngle 180 the ratio is 0.5, so half of the outline length is
        // filled.
        val ratio = value / sweepAngle
        var centerX = width.toFloat() / 2f

        val strokeOuter = kotlin.math.min(width, height) * 0.019f

        // The outer stroke width is subtracted so the thick outline stays within the radius that
        // arcRadius returns.
        var radius = arcRadius(width.toFloat(), height.toFloat(), topOffset) - strokeOuter
        var centerY = height.toFloat() - sagitta(radius, topOffset)

        var strokeInner = radius * 0.06f
        val strokeGradient = radius * 0.037f

        // The vertical centre of these bounds is radius + centerY / 2, and every hexagon below is
        // centred there.
        bounds.set(
            centerX - radius - strokeInner / 2f,
            strokeInner / 2f + centerY / 2f,
            centerX + radius + strokeInner / 2f,
            radius * 2f - strokeInner / 2f + centerY / 2f
        )

        // Each of these sets both how far the outline's open ends are pulled back from the lower
        // vertices and the CornerPathEffect rounding radius.
        val innerSideHeight = radius * 0.19f
        val gradientSideHeight = radius * 0.16f
        val labelOffset = radius * 0.13f
        val innerRadius = radius - strokeInner

        outerPath = buildArcPathAt(bounds.centerX(), bounds.centerY(), radius, innerSideHeight)
        innerPath = buildArcPathAt(bounds.centerX(), bounds.centerY(), innerRadius, gradientSideHeight)
        // sweepPath has the same geometry as innerPath; it is drawn again with the gradient paint,
        // limited to the swept part by the clip.
        sweepPath = buildArcPathAt(bounds.centerX(), bounds.centerY(), innerRadius, gradientSideHeight)

        // When ratio is 0 the loop in buildArcPath never runs, the callbacks never fire and these
        // points stay at (0, 0).
        var outerStart = Pair(0f, 0f)
        var innerStart = Pair(0f, 0f)
        var outerEnd = Pair(0f, 0f)
        var innerEnd = Pair(0f, 0f)

        // The outer outline traced only up to ratio; its start and end become two corners of the
        // clip region.
        arcPath = buildArcPath(bounds.centerX(), bounds.centerY(), radius, innerSideHeight, ratio) { (start, end) ->
            outerStart = start
            outerEnd = end
        }
        val labelRadius = radius - strokeInner * 2f
        // Only the endpoints of this smaller partial outline are used; the returned path is
        // discarded.
        buildArcPath(bounds.centerX(), bounds.centerY(), labelRadius, labelOffset, ratio) { (start, end) ->
            innerStart = start
            innerEnd = end
        }

        // Builds the clip region: from the inner start out to the outer start, along the partial
        // outer arc, then straight from the outer end to the inner end and back.
        clipPath.reset()
        clipPath.moveTo(innerStart.first, innerStart.second)
        clipPath.lineTo(outerStart.first, outerStart.second)
        clipPath.addPath(arcPath)
        clipPath.lineTo(outerEnd.first, outerEnd.second)
        clipPath.lineTo(innerEnd.first, innerEnd.second)
        clipPath.lineTo(innerStart.first, innerStart.second)

        // The same paint draws both dark outlines; the second block changes only its rounding and
        // colour.
        outerStrokePaint.apply {
            strokeWidth = strokeInner
            pathEffect = CornerPathEffect(innerSideHeight)
            color = darkColorTop
        }
        canvas.drawPath(outerPath, outerStrokePaint)

        outerStrokePaint.apply {
            pathEffect = CornerPathEffect(gradientSideHeight)
            color = darkColorBottom
        }
        canvas.drawPath(innerPath, outerStrokePaint)

        progressPaint.apply {
            strokeWidth = strokeGradient
            pathEffect = CornerPathEffect(gradientSideHeight)
            // SweepGradient angles start at 3 o'clock and run clockwise on screen. The colour is
            // accent up to 50°, fades to trackColor at 130° and returns to accent at 360°.
            shader = SweepGradient(bounds.centerX(), bounds.centerY(), intArrayOf(accentColor, accentColor, trackColor, accentColor), floatArrayOf(0f, (50f % 360) / 360f, (130f % 360) / 360f, 1f))
        }
        // Save and restore keep the clip from affecting the bar, arrow and text drawn afterwards.
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawPath(sweepPath, progressPaint)
        canvas.restore()

        // The bar is a trapezoid whose bottom is 0.63 × radius wide and top 0.32 × radius wide; at
        // radius 200 that is 126 and 64 px over a height of 77.2.
        val barHeight = radius * 0.386f
        val barBottomY = height.toFloat() - centerY / 2f - 0.067f * radius
        val barTopY = barBottomY - barHeight

        val barWidthBottom = radius * 0.63f
        val barWidthTop = radius * 0.32f

        val bottomLeftX = bounds.centerX() - barWidthBottom / 2f
        val bottomRightX = bounds.centerX() + barWidthBottom / 2f
        val topLeftX = bounds.centerX() - barWidthTop / 2f
        val topRightX = bounds.centerX() + barWidthTop / 2f

        barPath.reset()
        barPath.moveTo(bottomLeftX, barBottomY)
        barPath.lineTo(topLeftX, barTopY)
        barPath.lineTo(topRightX, barTopY)
        barPath.lineTo(bottomRightX, barBottomY)
        barPath.close()

        // The vertical gradient runs from gradientStart at the bar's top to gradientEnd at its
        // bottom, clamped outside that range.
        barFillPaint.shader = LinearGradient(0f, barTopY, 0f, barBottomY,
            intArrayOf(gradientStart, gradientEnd), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
        canvas.drawPath(barPath, barFillPaint)

        val lineLength = radius * 0.09f
        val lineGap = radius * 0.015f
        val halfGap = lineGap / 2f

        // The line ends sit half the stroke width inside the bar's top and bottom edges.
        val lineY1 = barTopY + halfGap
        val lineY2 = barBottomY - halfGap

        barStrokePaint.apply {
            strokeWidth = lineGap
            shader = LinearGradient(0f, lineY1, 0f, lineY2,
                intArrayOf(gradientStart, accentColor), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
        }

        // Each side line starts strokeInner outside the bar's top corner and ends lineLength
        // outside its bottom corner, so it slants outward like the bar's sides.
        canvas.drawLine(topLeftX - strokeInner, lineY1, bottomLeftX - lineLength, lineY2, barStrokePaint)
        canvas.drawLine(topRightX + strokeInner, lineY1, bottomRightX + lineLength, lineY2, barStrokePaint)

        val needleLength = radius * 0.178f

        // The arrow is centred vertically on the bar's midpoint: its base lies needleLength / 2
        // below it and its apex the same distance above.
        val topY = needleLength / 2f + (barBottomY + barTopY) / 2f
        val needleWidth = radius * 0.42f
        val leftX = bounds.centerX() - needleWidth / 2f
        val rightX = bounds.centerX() + needleWidth / 2f

        val centerPoint = PointF((rightX + leftX) / 2f, topY - needleLength)
        val leftPoint = PointF(leftX, topY)
        val rightPoint = PointF(rightX, topY)
        // The centroid of the triangle, the average of its three corners, where the two halves
        // meet.
        val gapPoint = PointF(
            centerPoint.x + leftPoint.x + rightPoint.x,
            centerPoint.y + leftPoint.y + rightPoint.y
        ).run { PointF(x / 3f, y / 3f) }

        // The triangle is split along apex to centroid into two halves; each half gets its own
        // colour below, giving a two-tone arrow.
        leftNeedlePath.apply {
            reset()
            moveTo(centerPoint.x, centerPoint.y)
            lineTo(gapPoint.x, gapPoint.y)
            lineTo(leftPoint.x, leftPoint.y)
            close()
        }
        rightNeedlePath.apply {
            reset()
            moveTo(centerPoint.x, centerPoint.y)
            lineTo(gapPoint.x, gapPoint.y)
            lineTo(rightPoint.x, rightPoint.y)
            close()
        }

        needleFillPaint.apply {
            color = accentColor
        }
        canvas.drawPath(leftNeedlePath, needleFillPaint)

        needleFillPaint.apply {
            color = needleColor
        }
        canvas.drawPath(rightNeedlePath, needleFillPaint)

        // Text sizes scale with the radius up to the dp caps from init; at radius 200 the number
        // would be 94 px before the cap.
        val valueTextSize = (radius * 0.47f).coerceAtMost(largeTextSize)
        val unitTextSize = (radius * 0.119f).coerceAtMost(smallTextSize)
        val labelBounds = createSquareRect(bounds.centerX(), bounds.centerY(), labelRadius)
        // toInt truncates, so 59.9 is shown as 59.
        val formattedValue = value.toInt().toString()
        val unitSymbol = AppUtils.getSpeedUnitSymbol(unit)

        // The paint named unitTextPaint gets the large size and draws the number; valueTextPaint
        // gets the small size and draws the unit symbol.
        unitTextPaint.textSize = valueTextSize
        valueTextPaint.textSize = unitTextSize

        // The unit sits just below the centre of the label area, and the number's baseline is
        // raised above it by the large font's descent plus labelOffset.
        val baselineForUnit = labelBounds.centerY() + valueTextPaint.descent()
        val baselineForValue = baselineForUnit - unitTextPaint.descent() - labelOffset

        canvas.drawText(unitSymbol, labelBounds.centerX(), baselineForUnit, valueTextPaint)

        val valueWidth = unitTextPaint.measureText(formattedValue)
        // Only shrinks wide numbers: a 300 px number in a 240 px wide label area is scaled by 0.8.
        val scale = if (valueWidth > labelBounds.width()) labelBounds.width() / valueWidth else 1f

        canvas.save()
        // Scaling around the number's own anchor point keeps it centred and on its baseline while
        // shrinking.
        canvas.scale(scale, scale, labelBounds.centerX(), baselineForValue)
        canvas.drawText(formattedValue, labelBounds.centerX(), baselineForValue, unitTextPaint)
        canvas.restore()
    }

    public companion object {
        /**
          * arc path 계산 코드
          * @return Path (generated path)
         */
        public fun buildArcPath(
            centerX: Float,
            centerY: Float,
            offsetRadius: Float,
            radiusFactor: Float,
            progress: Float,
            collectPoints: (Pair<Pair<Float, Float>, Pair<Float, Float>>) -> Unit
        ): Path {
            // Returns the traced path from startPoint; collectPoints receives the start point and
            // the point where tracing stopped.
            val arcPath = Path().apply { reset() }

            // 기본 반지름
            val radius = offsetRadius

            // 기본 각도 정의 (라디안 기준: 0, 60, 120, 180, 240, 300)
            val angle60 = 1.0471975511965976 // π / 3
            val angle120 = 2 * angle60
            val angle180 = 3 * angle60
            val angle240 = 4 * angle60
            val angle300 = 5 * angle60

            // 원형 좌표 계산: point = center + radius * (cos, sin)
            val point120 = Pair((cos(angle120) * radius + centerX).toFloat(), (sin(angle120) * radius + centerY).toFloat())
            // On a Canvas y grows downward, so the 60° and 120° vertices lie below the centre and
            // 240° and 300° above. The traced outline leaves out the bottom side between 60° and
            // 120°.
            val point180 = Pair((cos(angle180) * radius + centerX).toFloat(), (sin(angle180) * radius + centerY).toFloat())
            val point240 = Pair((cos(angle240) * radius + centerX).toFloat(), (sin(angle240) * radius + centerY).toFloat())
            val point300 = Pair((cos(angle300) * radius + centerX).toFloat(), (sin(angle300) * radius + centerY).toFloat())
            val point0 = Pair((cos(0.0) * radius + centerX).toFloat(), (sin(0.0) * radius + centerY).toFloat())
            val point60 = Pair((cos(angle60) * radius + centerX).toFloat(), (sin(angle60) * radius + centerY).toFloat())

            // 시작/끝 포인트 계산 (꼭짓점에서 radiusFactor 만큼 이동)
            val startPoint = pointOnSegment(point120.first, point120.second, point180.first, point180.second, radiusFactor) ?: point120
            // Mirrors the start: moved from the 60° vertex toward the 0° vertex, falling back to
            // the vertex itself when pointOnSegment returns null.
            val endPoint = pointOnSegment(point60.first, point60.second, point0.first, point0.second, radiusFactor) ?: point60

            // 세그먼트별 길이 계산
            val length1 = distance(startPoint.first, startPoint.second, point180.first, point180.second)
            val length2 = distance(point180.first, point180.second, point240.first, point240.second)
            val length3 = distance(point240.first, point240.second, point300.first, point300.second)
            val length4 = distance(point300.first, point300.second, point0.first, point0.second)
            val length5 = distance(point0.first, point0.second, endPoint.first, endPoint.second)

            // Only this fraction of the five-segment length is drawn; progress 0 gives 0 and the
            // loop never runs.
            val totalDistance = (length1 + length2 + length3 + length4 + length5) * progress

            var accumulatedLength = 0f
            var segmentIndex = 1
            var segmentLength: Float
            var segmentStart: Pair<Float, Float>
            var segmentEnd: Pair<Float, Float>

            arcPath.moveTo(startPoint.first, startPoint.second)

            // With radius 100, radiusFactor 19 and progress 0.5, the target is about 231. Segment
            // 1 adds 81 and segment 2 adds 100, reaching 181. Segment 3 is then drawn only 50
            // long, to the middle of the top side.
            while (accumulatedLength < totalDistance) {
                segmentLength = when (segmentIndex) {
                    1 -> length1
                    2 -> length2
                    3 -> length3
                    4 -> length4
                    else -> length5
                }
                segmentStart = when (segmentIndex) {
                    1 -> startPoint
                    2 -> point180
                    3 -> point240
                    4 -> point300
                    else -> point0
                }
                segmentEnd = when (segmentIndex) {
                    1 -> point180
                    2 -> point240
                    3 -> point300
                    4 -> point0
                    else -> endPoint
                }

                val start = segmentStart.first to segmentStart.second
                val end = segmentEnd.first to segmentEnd.second

                // 진행률 기반으로 부분 세그먼트의 끝점 계산
                val progressRatio = if (totalDistance - accumulatedLength > segmentLength) segmentLength else (totalDistance - accumulatedLength)
                val partialEnd = (pointOnSegment(start.first, start.second, end.first, end.second, progressRatio) ?: end)
                    .apply { arcPath.lineTo(first, second) }
                // The full segment length is added even when only part of it was drawn, so the
                // total overshoots and the loop ends.
                accumulatedLength += segmentLength

                // True only on the segment where tracing stops, so collectPoints is called at most
                // once.
                if (accumulatedLength >= totalDistance) {
                    collectPoints(Pair(startPoint, partialEnd))
                }

                // 다음 세그먼트로 이동
                segmentIndex++
            }

            // Returns an open path, since nothing closes it; with progress 0 it holds only the
            // moveTo.
            return arcPath
        }
    }
}
