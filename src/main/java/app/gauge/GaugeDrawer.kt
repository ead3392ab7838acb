/*
 * Renders an arc-shaped speed gauge onto a Canvas from the mutable value, maxValue and unit
 * fields. Each draw call sizes everything from the given width and height and the dial radius,
 * then paints in layers: a gradient fill split at the value's angle, a grid of short radial
 * strokes, eleven rim segments with numeric labels, a tapered needle, and last the unit and value
 * text. The paints and paths are fields reused by every call, so draw resets each path and
 * rebuilds each gradient shader before using it. applyGradient gives a paint a radial shader
 * stretched to the ellipse of a rectangle.
 */
package app.gauge

import units.SpeedUnit
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import app.ui.dpToPx
import app.util2.arcRadius
import app.util2.distance
import app.util2.normalizeDegrees
import app.util2.offsetPointAtAngle
import app.util2.sagitta
import app.util2.withAlpha
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import app.util.AppUtils
import com.valledex.speedmeter.R

class GaugeDrawer(params: KeyframeWrapper) {

    /**
     * The keyframe carried by params must itself be a Context; otherwise the cast throws
     * ClassCastException before any paint below is built.
     */
    val context = params.keyframe as Context

    val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = MaterialColors.getColor(context, R.attr.colorAccent, Color.WHITE)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }

    /**
     * Copies tickPaint's stroke settings; draw later gives it a 1dp width and its own radial
     * shader for the stroke grid.
     */
    val trackPaint = Paint(tickPaint)

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = MaterialColors.getColor(context, R.attr.colorAccent, Color.WHITE)
        style = Paint.Style.FILL
    }

    /**
     * Gets the same shader as fillPaint in draw, so only this alpha of 100 makes the part of the
     * dial beyond the value fainter.
     */
    val shadowPaint = Paint(fillPaint).apply { alpha = 100 }

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = ResourcesCompat.getFont(context, R.font.poppins_regular)!!
        color = ContextCompat.getColor(context, R.color.common_gray_3)
        textAlign = Paint.Align.CENTER
    }

    /**
     * Both copy textPaint's font, colour and centring; draw sets their sizes separately for the
     * unit and value texts.
     */
    val unitPaint = Paint(textPaint)
    val valuePaint = Paint(textPaint)

    val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    val sweepAngle = 180f.normalizeDegrees()

    val tickPath = Path()
    val progressPath = Path()
    val shadowPath = Path()
    val needlePath = Path()

    val minLabelSize = context.dpToPx(16f)
    val maxValueSize = context.dpToPx(70f)
    val maxUnitSize = context.dpToPx(22f)

    var accentColor = MaterialColors.getColor(context, R.attr.colorAccent, Color.WHITE)
    val centerColor = ContextCompat.getColor(context, R.color.white_bg_view)
    /**
     * Computed once from the starting accentColor; assigning accentColor later leaves it
     * unchanged.
     */
    var dimColor = withAlpha(accentColor, 0.2f)
    val needleColor = ContextCompat.getColor(context, R.color.small_dial_bg)

    /**
     * draw reads these on every call, so a caller only has to update them and redraw to move the
     * gauge.
     */
    var value = params.progress
    var maxValue = 200f
    var unit: SpeedUnit = SpeedUnit.KM

    fun draw(canvas: Canvas, width: Int, height: Int) {
        val dim = Math.min(width, height)
        // A tenth of the shorter side is reserved as extra height, which also makes outerRect
        // taller than it is wide.
        val gaugeHeight = dim * 0.1f
        val availableHeight = height - gaugeHeight

        val gwf = width / 2f
        val ghf = availableHeight

        val sweep = sweepAngle
        // Nearly every size below (stroke, padding, stroke spacing, text sizes, needle length) is
        // a fraction of gaugeRadius, so the whole dial scales with it.
        val gaugeRadius = arcRadius(width.toFloat(), ghf, sweep)
        val strokeWidth = gaugeRadius * 0.019f
        val arcHeight = sagitta(gaugeRadius, sweep)

        val offsetY = (ghf - arcHeight + gaugeHeight / 2f) / 2f

        // Insetting by half the stroke keeps the rim stroke, which is centred on the arc, inside
        // the rectangle.
        val outerRect = RectF(
            gwf - gaugeRadius + strokeWidth / 2f,
            0f + strokeWidth / 2f + offsetY,
            gwf + gaugeRadius - strokeWidth / 2f,
            0f + gaugeRadius * 2 - strokeWidth / 2f + offsetY + gaugeHeight
        )

        // Angle on the dial reached by the current value
        val startSweep = if (value == 0f) {
            // At zero the angle sits 1° before 180 so the filled wedge still covers the dial
            // start; at the maximum it is fixed at 362 so the fill runs past the end. With a sweep
            // of 180 and maxValue 200, a value of 50 gives 225.
            value / maxValue * sweep + 180f - 1f
        } else if (value == maxValue) {
            362f
        } else {
            value / maxValue * sweep + 180f
        }

        val padding = outerRect.width() * 0.04f
        val textPadding = context.dpToPx(4f)
        val labelPadding = padding + textPadding

        val innerRect = RectF(
            outerRect.left + padding,
            outerRect.top + padding,
            outerRect.right - padding,
            outerRect.bottom - padding
        )

        applyGradient(fillPaint, innerRect.width(), innerRect.height(),
            innerRect.centerX(), innerRect.centerY(), innerRect.width() / 2f, 0.5f, 0.7f)

        applyGradient(shadowPaint, innerRect.width(), innerRect.height(),
            innerRect.centerX(), innerRect.centerY(), innerRect.width() / 2f, 0.5f, 0.7f)

        // filledSweep is the angle from 181° to the value; remainingSweep is the rest of the sweep
        // plus 2°, so the two wedges together span slightly more than the dial.
        val filledSweep = startSweep - 180f - 1f
        val remainingSweep = sweep + 2f - filledSweep

        val halfWidth = innerRect.width() / 2f
        val halfHeight = innerRect.height() / 2f
        val pt1 = offsetPointAtAngle(innerRect.centerX(), innerRect.centerY(), halfWidth, halfHeight, startSweep)

        progressPath.apply {
            reset()
            moveTo(innerRect.centerX(), innerRect.centerY())
            lineTo(pt1.first, pt1.second)
            // The negative sweep runs the arc back from the value to 179°, since startSweep minus
            // (startSweep - 181 + 2) is 179.
            addArc(innerRect, startSweep, -filledSweep - 2f)
            lineTo(innerRect.centerX(), innerRect.centerY())
            close()
        }

        canvas.save()
        canvas.clipPath(progressPath)
        // Filling the arc with useCenter false paints the region between arc and chord; the clip
        // keeps only the part inside the wedge from the dial start to the value.
        canvas.drawArc(innerRect, 179f, sweep + 2f, false, fillPaint)
        canvas.restore()

        shadowPath.apply {
            reset()
            moveTo(innerRect.centerX(), innerRect.centerY())
            lineTo(pt1.first, pt1.second)
            // This wedge runs forward from the value past the dial end, so the shadow covers what
            // the fill clip left out.
            addArc(innerRect, startSweep, remainingSweep + 2f)
            lineTo(innerRect.centerX(), innerRect.centerY())
            close()
        }

        canvas.save()
        canvas.clipPath(shadowPath)
        canvas.drawArc(innerRect, 179f, sweep + 2f, false, shadowPaint)
        canvas.restore()

        val strokeOffset = 0.153f * gaugeRadius + strokeWidth + padding

        val spacingRect = RectF(
            innerRect.left + strokeOffset,
            innerRect.top + strokeOffset,
            innerRect.right - strokeOffset,
            innerRect.bottom - strokeOffset
        )

        val brushSize = gaugeRadius * 0.15f
        val size = context.dpToPx(1f)
        // step is how far each successive ellipse of strokes moves inward.
        val step = 0.039f * gaugeRadius + strokeWidth

        trackPaint.strokeWidth = size
        // A start of 0 selects the three-stop gradient in applyGradient, at full accent alpha.
        applyGradient(trackPaint, spacingRect.width(), spacingRect.height(),
            spacingRect.centerX(), spacingRect.centerY(), spacingRect.width() / 2f, 1f, 0f)

        // maxStep is how many angular slots the outermost ellipse is divided into, between 19 and
        // 39.
        val maxStep = brushSize.toInt().coerceIn(19, 39)
        val halfSweep = sweep + 1f
        val totalRadius = spacingRect.width() / 2

        val path = tickPath
        path.reset()

        // Radial tick marks on rings shrinking toward the centre
        var ring = 0
        // ring picks the angular slot, from 0 to maxStep inclusive; the inner loop walks ellipses
        // inward from spacingRect, placing one stroke per ellipse at that slot's angle.
        while (ring <= maxStep) {
            val r = RectF(spacingRect)
            var currentRadius = totalRadius
            var adjust = 0
            var startAngle = 179.5f

            while (currentRadius > brushSize &&
                (startAngle - 179.5f).normalizeDegrees() < halfSweep) {

                // Inner ellipses divide the sweep into fewer slots, so the same slot index lands
                // at a larger angle further in; with maxStep 19 the divisors run 19, 16, 13 and so
                // on.
                startAngle = (halfSweep.normalizeDegrees() / (maxStep - adjust) * ring + 179.5f).coerceAtMost(360.5f)

                val pointRadiusX = r.width() / 2f
                val pointRadiusY = r.height() / 2f

                val outerPt = offsetPointAtAngle(r.centerX(), r.centerY(), pointRadiusX, pointRadiusY, startAngle)
                val innerPt = offsetPointAtAngle(r.centerX(), r.centerY(), pointRadiusX - strokeWidth, pointRadiusY - strokeWidth, startAngle)

                val distanceOuter = distance(outerPt.first, outerPt.second, outerRect.centerX(), outerRect.centerY())
                val distanceInner = distance(innerPt.first, innerPt.second, outerRect.centerX(), outerRect.centerY())

                // A stroke is kept only when one of its ends lies at least brushSize from the
                // centre, so strokes wholly inside that radius are left out.
                if (distanceOuter >= brushSize || distanceInner >= brushSize) {
                    path.moveTo(outerPt.first, outerPt.second)
                    path.lineTo(innerPt.first, innerPt.second)
                }

                r.set(r.left + step, r.top + step, r.right - step, r.bottom - step)
                currentRadius -= step
                // Because maxStep is never below 19, this always sets stepAdjust to 3.
                var stepAdjust = maxStep - 1
                if (stepAdjust >= 3) {
                    stepAdjust = 3
                }
                adjust += stepAdjust
            }
            ring++
        }

        canvas.drawPath(path, trackPaint)

        // Each text size grows with the radius but is capped at a dp size; labelSize is at most
        // 16dp.
        val labelSize = (0.076f * gaugeRadius).coerceAtMost(minLabelSize)
        val valueSize = (0.382f * gaugeRadius).coerceAtMost(maxValueSize)
        val unitSize = (0.115f * gaugeRadius).coerceAtMost(maxUnitSize)

        tickPaint.strokeWidth = strokeWidth
        textPaint.textSize = labelSize

        var tickStart = 180f
        var tickSweep = 0f

        // With a sweep of 180, segment 0 spans 180 to 197, segments 1 to 8 start 1° past their
        // tenth and run 16°, segment 9 runs 343 to 360, and segment 10 starts at 360 with zero
        // length, leaving only its label.
        repeat(11) { i ->
            tickStart = if (i == 0) 180f
            else (i * sweep / 10 + 180f + 1f).coerceAtMost(360f)

            tickSweep = when (i) {
                0 -> (sweep / 10 - 1f)
                9 -> {
                    val next = (i + 1) * sweep / 10 + 180f + 1f
                    if (next >= 360f) (360f - tickStart).coerceAtLeast(0f) else (sweep / 10 - 2f)
                }
                10 -> (360f - tickStart).coerceAtLeast(0f)
                else -> (sweep / 10 - 2f)
            }

            var fillSweep = tickSweep
            var drawStart = tickStart

            // When the value's angle falls inside this segment, the accent part ends there and the
            // dim part starts there; an angle of 205 in the segment 199 to 215 gives 6° of accent
            // and 10° of dim.
            if (tickStart <= startSweep && startSweep <= tickStart + tickSweep) {
                fillSweep = startSweep - tickStart
            }

            if (tickStart <= startSweep && startSweep <= tickStart + tickSweep) {
                drawStart = startSweep
            }

            // For a segment wholly below the value fillSweep is the whole segment, so the dim arc
            // left over has zero sweep; a segment wholly above gets only the dim arc.
            if (startSweep >= tickStart) tickSweep -= fillSweep

            if (startSweep >= tickStart) {
                tickPaint.color = accentColor
                canvas.drawArc(outerRect, tickStart, fillSweep, false, tickPaint)
            }

            tickPaint.color = dimColor
            canvas.drawArc(outerRect, drawStart, tickSweep, false, tickPaint)

            // Labels step by a tenth of maxValue, truncated to whole numbers: 0, 20, up to 200 for
            // maxValue 200.
            val label = (maxValue / 10 * i).toInt().toString()
            val textWidth = textPaint.measureText(label)
            val offsetXLabel = outerRect.width() / 2 - textWidth / 2 - labelPadding
            val labelHeight = textPaint.descent()
            // ascent is negative, so adding it pulls the label radius in by the text height as
            // well as by labelPadding.
            val offsetY = outerRect.height() / 2 - labelHeight + textPaint.ascent() - labelPadding

            // Middle labels use tickStart minus the 1° offset so they sit on the exact tenth; the
            // end labels use tickStart as is.
            val pt2 = offsetPointAtAngle(outerRect.centerX(), outerRect.centerY(), offsetXLabel, offsetY, if (i == 0 || i == 10) tickStart else tickStart - 1f)

            canvas.drawText(label, pt2.first, pt2.second, textPaint)
        }

        val needleLength = 0.395f * gaugeRadius
        // Unlike startSweep, this angle has no special cases at 0 or maxValue.
        val needleAngle = (value / maxValue) * sweep + 180f

        // The needle is a thin quadrilateral: two rim points 0.6° either side of the angle and two
        // points needleLength further in at 0.5° either side, giving a slight taper.
        val pt2 = offsetPointAtAngle(outerRect.centerX(), outerRect.centerY(), outerRect.width() / 2, outerRect.height() / 2, needleAngle - 0.6f)

        val pt3 = offsetPointAtAngle(outerRect.centerX(), outerRect.centerY(), outerRect.width() / 2, outerRect.height() / 2, 0.6f + needleAngle)

        val pt4 = offsetPointAtAngle(outerRect.centerX(), outerRect.centerY(), outerRect.width() / 2 - needleLength, outerRect.height() / 2 - needleLength, needleAngle - 0.5f)

        val pt5 = offsetPointAtAngle(outerRect.centerX(), outerRect.centerY(), outerRect.width() / 2 - needleLength, outerRect.height() / 2 - needleLength, needleAngle + 0.5f)

        needlePath.apply {
            reset()
            moveTo(pt2.first, pt2.second)
            lineTo(pt3.first, pt3.second)
            lineTo(pt5.first, pt5.second)
            lineTo(pt4.first, pt4.second)
            close()
        }

        // The gradient runs from needleColor at the rim to accentColor at the needle's inner end.
        needlePaint.apply {
            color = accentColor
            shader = LinearGradient(
                pt2.first, pt2.second, pt4.first, pt4.second,
                intArrayOf(needleColor, accentColor),
                null,
                Shader.TileMode.CLAMP
            )
        }

        canvas.drawPath(needlePath, needlePaint)

        unitPaint.textSize = unitSize
        val unitText = AppUtils.getSpeedUnitSymbol(unit)
        // boundBox is the unit text's line height, used to lift the value text above the unit
        // text.
        val boundBox = unitPaint.descent() - unitPaint.ascent()

        canvas.drawText(unitText, gwf,
            outerRect.centerY() + unitPaint.descent() - 0.0445f * gaugeRadius,
            unitPaint)

        valuePaint.textSize = valueSize
        val valueText = value.toInt().toString()

        canvas.drawText(valueText, gwf,
            outerRect.centerY() + valuePaint.descent() - boundBox - 0.13f * gaugeRadius,
            valuePaint)
    }

    fun applyGradient(
        paint: Paint,
        width: Float,
        height: Float,
        cx: Float,
        cy: Float,
        radius: Float,
        alpha: Float,
        start: Float
    ) {
        val color = withAlpha(accentColor, alpha)

        // With start 0 the stops are centerColor, half-alpha accent and accent at 20%, 70% and the
        // edge; otherwise centerColor holds until start and blends to the accent colour at the
        // edge. RadialGradient rejects a radius that is not positive, hence the 0.1 floor.
        val shader = if (start == 0f) {
            RadialGradient(
                cx, cy,
                radius.coerceAtLeast(0.1f),
                intArrayOf(centerColor, withAlpha(accentColor, alpha / 2f), color),
                floatArrayOf(0.2f, 0.7f, 1f),
                Shader.TileMode.CLAMP
            )
        } else {
            RadialGradient(
                cx, cy,
                radius.coerceAtLeast(0.1f),
                intArrayOf(centerColor, color),
                floatArrayOf(start, 1f),
                Shader.TileMode.CLAMP
            )
        }

        val matrix = Matrix().apply {
            // The shader is a circle of the given radius; scaling y by height/width about the
            // centre stretches it to the rectangle's ellipse, so a 400 by 440 rectangle gets a y
            // scale of 1.1.
            setScale(1f, height / width, cx, cy)
        }
        shader.setLocalMatrix(matrix)
        paint.shader = shader
    }
}
