/*
 * Draws a round speed gauge on a Canvas: a background disc, a dashed outer band, a radial gradient
 * band, a thin inner ring, an arc whose sweep follows value over maxValue, two mirrored needle
 * markers at the left and right of the inner ring, and the value with its unit label in the
 * centre. The two constructors only choose paints, colours, the arc scale and text size caps.
 * invoke derives all geometry from the width and height it gets on each call. Callers set value,
 * maxValue and unit before invoke, which also changes paint stroke widths, shaders and text sizes
 * and rebuilds the reused Path fields.
 */
package app.gauge

import com.valledex.speedmeter.R
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import app.ui.dpToPx
import app.util2.blendWithWhite
import app.util2.createSquareRect
import app.util2.normalizeDegrees
import app.util2.pointAtAngle
import app.util2.withAlpha
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Build
import java.util.Locale
import units.SpeedUnit
import app.util.AppUtils

class GaugeRenderer {
    val context: Context
    /**
     * Multiplier that turns value / maxValue into the sweep angle in degrees, normalized once at
     * construction.
     */
    val arcOffset: Float
    val backgroundPaint: Paint
    val ringStrokePaint: Paint
    val gradientPaint: Paint
    val dashArcPaint: Paint
    val sweepPaint: Paint
    val needlePaint: Paint
    val valueTextPaint: Paint
    val unitTextPaint: Paint
    var ringColor: Int
    var dimColor: Int
    val needleColor: Int
    val clipPath: Path
    /**
     * Declared as Any; invoke casts each to Path, resets it and rebuilds the needle outline on
     * every call, so no Path is allocated per frame.
     */
    val needleLeftPath: Any
    val needleRightPath: Any
    val valueTextSize: Float
    val unitTextSize: Float
    /**
     * maxValue must not be zero, because value / maxValue in invoke would then be infinite or NaN;
     * with the default 180, a value of 90 gives half of arcOffset.
     */
    var maxValue: Float
    /**
     * Read in invoke both for the arc fraction and, truncated to Int, for the centre text.
     */
    var value: Float
    var unit: SpeedUnit

    constructor(keyframeWrapper: KeyframeWrapper) {
        // The wrapper's keyframe must be a Context, otherwise this cast throws ClassCastException.
        this.context = keyframeWrapper.keyframe as Context
        this.arcOffset = 360.0f.normalizeDegrees()
        this.backgroundPaint = Paint(1).apply {
            setColor(ContextCompat.getColor(this@GaugeRenderer.context, R.color.gauge_background))
            setStyle(Paint.Style.FILL)
        }
        this.ringStrokePaint = Paint(1).apply {
            // These themed paints take the colorViewWhenVipLocked attribute and fall back to white
            // when the theme does not resolve it.
            setColor(MaterialColors.getColor(this@GaugeRenderer.context, R.attr.colorViewWhenVipLocked, Color.WHITE))
            setStyle(Paint.Style.STROKE)
        }
        this.gradientPaint = Paint(1).apply {
            setColor(MaterialColors.getColor(this@GaugeRenderer.context, R.attr.colorViewWhenVipLocked, Color.WHITE))
            setStyle(Paint.Style.FILL)
        }
        this.dashArcPaint = Paint(1).apply {
            setColor(ContextCompat.getColor(this@GaugeRenderer.context, R.color.gauge_dash_arc))
            setStyle(Paint.Style.STROKE)
        }
        this.sweepPaint = Paint(1).apply {
            setColor(MaterialColors.getColor(this@GaugeRenderer.context, R.attr.colorViewWhenVipLocked, Color.WHITE))
            setStyle(Paint.Style.STROKE)
            setStrokeCap(Paint.Cap.BUTT)
        }
        this.needlePaint = Paint(1).apply {
            setColor(ContextCompat.getColor(this@GaugeRenderer.context, R.color.white))
            setStyle(Paint.Style.FILL)
        }
        this.valueTextPaint = Paint(1).apply {
            setColor(ContextCompat.getColor(this@GaugeRenderer.context, R.color.white))
            setTypeface(ResourcesCompat.getFont(this@GaugeRenderer.context, R.font.font_semibold)!!)
            setTextAlign(Paint.Align.CENTER)
        }
        this.unitTextPaint = Paint(1).apply {
            setColor(ContextCompat.getColor(this@GaugeRenderer.context, R.color.gauge_unit_text_color))
            setTypeface(ResourcesCompat.getFont(this@GaugeRenderer.context, R.font.font_semibold)!!)
            setTextAlign(Paint.Align.CENTER)
        }
        // ringColor is the same themed colour; invoke uses it at the inner stop of the radial
        // gradient and at both ends of the sweep gradient.
        this.ringColor = MaterialColors.getColor(this.context, R.attr.colorViewWhenVipLocked, Color.WHITE)
        this.dimColor = this.ringColor.blendWithWhite(0.6f)
        this.needleColor = ContextCompat.getColor(this.context, R.color.needleTextColor)
        this.clipPath = Path()
        this.needleLeftPath = Path()
        this.needleRightPath = Path()
        // Upper limits for the text sizes, converted from dp to pixels; invoke takes the smaller
        // of each limit and a size proportional to the gauge radius.
        this.valueTextSize = this.context.dpToPx(70.0f)
        this.unitTextSize = this.context.dpToPx(22.0f)
        this.maxValue = 180.0f
        // The gauge starts at the wrapper's progress, while maxValue starts at 180 and the unit at
        // SpeedUnit.KM.
        this.value = keyframeWrapper.progress
        this.unit = SpeedUnit.KM
    }

    /**
     * Builds the alternate style: a base angle of -80 before normalization, one parsed colour
     * shared by the background, ring and gradient paints, white for the arc and text, a half-alpha
     * dim colour, and smaller text caps of 60 and 20 dp.
     */
    constructor(keyframeWrapper: KeyframeWrapper, alternate: Boolean) {
        this.context = keyframeWrapper.keyframe as Context
        this.arcOffset = (-80.0f).normalizeDegrees()
        val colorRes = ContextCompat.getColor(this.context, R.color.white)
        this.ringColor = colorRes
        this.dimColor = withAlpha(colorRes, 0.5f)
        this.needleColor = ContextCompat.getColor(this.context, R.color.needleTextColor)
        // Parsed once and shared by the three paints below, so changing this string recolours all
        // of them together.
        val parsedColor = Color.parseColor("#404348")
        this.backgroundPaint = Paint(1).apply {
            setColor(parsedColor)
            setStyle(Paint.Style.STROKE)
            setStrokeCap(Paint.Cap.ROUND)
        }
        this.ringStrokePaint = Paint(1).apply {
            setColor(parsedColor)
            setStyle(Paint.Style.FILL)
        }
        this.gradientPaint = Paint(1).apply {
            setColor(parsedColor)
            setStyle(Paint.Style.FILL)
        }
        this.dashArcPaint = Paint(1).apply {
            setColor(colorRes)
            setStyle(Paint.Style.FILL)
        }
        this.sweepPaint = Paint(1).apply {
            setColor(colorRes)
            setStyle(Paint.Style.STROKE)
            setStrokeCap(Paint.Cap.BUTT)
        }
        this.needlePaint = Paint(1).apply {
            setColor(ContextCompat.getColor(this@GaugeRenderer.context, R.color.white))
            setTypeface(ResourcesCompat.getFont(this@GaugeRenderer.context, R.font.font_medium)!!)
            setTextAlign(Paint.Align.CENTER)
        }
        this.valueTextPaint = Paint(1).apply {
            setColor(ContextCompat.getColor(this@GaugeRenderer.context, R.color.white))
            setTypeface(ResourcesCompat.getFont(this@GaugeRenderer.context, R.font.font_medium)!!)
            setTextAlign(Paint.Align.CENTER)
        }
        this.unitTextPaint = Paint(1).apply {
            setColor(colorRes)
            setStyle(Paint.Style.STROKE)
            setStrokeCap(Paint.Cap.BUTT)
        }
        this.needleLeftPath = Paint(1).apply {
            setColor(colorRes)
            setStyle(Paint.Style.FILL)
        }
        this.needleRightPath = RectF()
        this.clipPath = Path()
        this.valueTextSize = this.context.dpToPx(60.0f)
        this.unitTextSize = this.context.dpToPx(20.0f)
        this.maxValue = 180.0f
        this.value = keyframeWrapper.progress
        this.unit = SpeedUnit.KM
    }

    /**
     * Draws one frame into a width × height area; every size is a fraction of the radius, so the
     * gauge scales with the smaller side and stays centred.
     */
    fun invoke(canvas: Canvas, width: Int, height: Int) {
        val centerX: Float = width / 2.0f
        val centerY: Float = height / 2.0f
        // Example: 1000 × 800 gives centre (500, 400), margin 800 × 0.019 = 15.2 and radius 400 −
        // 15.2 = 384.8, which keeps the outer edge just inside the shorter side.
        val margin: Float = Math.min(width, height) * 0.019f
        val radius: Float = Math.min(width, height) / 2.0f - margin
        canvas.drawCircle(centerX, centerY, radius, this.backgroundPaint)
        val sweepAngle: Float =
            ((value / maxValue * arcOffset).normalizeDegrees() + 0.0f - 0.0f).normalizeDegrees()
        val innerRadius: Float = radius * 0.87f
        val ringStrokeWidth: Float = 0.009f * radius
        val divisor: Float = 2f
        val halfStroke: Float = ringStrokeWidth / divisor
        // The band runs from the inner ring's outer edge (innerRadius + halfStroke) to radius;
        // trackRadius is its middle and trackWidth its thickness, so a stroke of trackWidth at
        // trackRadius fills it exactly. With radius 384.8 this gives innerRadius 334.78,
        // halfStroke 1.73, trackRadius 360.65 and trackWidth 48.29.
        val trackRadius: Float = (innerRadius + halfStroke + radius) / 2.0f
        val trackWidth: Float = radius - innerRadius - halfStroke
        // Dash and gap each equal πr / 150, so one dash plus one gap is 2πr / 150 and 150 dashes
        // fit the circumference; at r = 360.65 each is about 7.55 px.
        val dashLength: Float = (trackRadius * 3.141592653589793 / 150).toFloat()
        val dashIntervals: FloatArray = floatArrayOf(dashLength, dashLength)
        // The clip circle sits at the ring's inner edge, innerRadius − halfStroke, so the clipped
        // layers still cover the ring stroke itself.
        clipPath.reset()
        clipPath.addCircle(centerX, centerY, innerRadius - halfStroke, Path.Direction.CW)
        // Saved so the clip applies only to the band layers; the restore after the sweep arc lets
        // the needles and text draw inside the disc.
        canvas.save()
        // Clip out the inner disc so the ring layers only paint the outer band
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipOutPath(clipPath)
        } else {
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
        }
        dashArcPaint.setStrokeWidth(trackWidth)
        dashArcPaint.setPathEffect(DashPathEffect(dashIntervals, 0.0f))
        canvas.drawCircle(centerX, centerY, trackRadius, dashArcPaint)
        // Gradient stops are fractions of trackRadius: ringColor holds up to innerRadius (about
        // 0.928 in the example), blends to needleColor by 1.035 times that (about 0.961, or 346.6
        // px), and CLAMP keeps needleColor out to the circle's edge.
        val gradientStart: Float = innerRadius / trackRadius
        val gradientColors: IntArray = intArrayOf(ringColor, needleColor)
        val gradientStops: FloatArray = floatArrayOf(gradientStart, 1.035f * gradientStart)
        gradientPaint.setShader(
            RadialGradient(centerX, centerY, trackRadius, gradientColors, gradientStops, Shader.TileMode.CLAMP)
        )
        // Drawn as a filled circle over the dashes, but the clip leaves only the outer band
        // visible.
        canvas.drawCircle(centerX, centerY, trackRadius, gradientPaint)
        ringStrokePaint.setStrokeWidth(ringStrokeWidth)
        // This stroke spans innerRadius ± halfStroke, which is exactly the ring that the clip
        // leaves uncovered.
        canvas.drawCircle(centerX, centerY, innerRadius, ringStrokePaint)
        sweepPaint.setStrokeWidth(trackWidth)
        // Null positions spread the three colours evenly round the centre, so the arc fades to
        // dimColor and back as it turns; ringColor at both ends makes the colour meet without a
        // seam at the gradient's start angle.
        sweepPaint.setShader(SweepGradient(centerX, centerY, intArrayOf(ringColor, dimColor, ringColor), null))
        // Starts at 0°, the positive x axis, and runs clockwise through sweepAngle; useCenter
        // false keeps it a band segment rather than a wedge.
        canvas.drawArc(
            centerX - trackRadius, centerY - trackRadius, centerX + trackRadius, centerY + trackRadius,
            0.0f, sweepAngle, false, sweepPaint
        )
        canvas.restore()

        // Left needle
        val needleInset: Float = radius * 0.09f
        // Needle sizes in the example: inset 34.63, length 35.79 and tip 5.37, which makes the
        // quarter tip 1.34 and the half tip 2.68.
        val needleLength: Float = 0.093f * radius
        val tipLength: Float = 0.15f * needleLength
        // The left base sits needleInset inward from the band's inner edge, on the horizontal
        // centre line.
        val leftBaseX: Float = centerX - innerRadius - halfStroke + needleInset
        val leftBaseY: Float = centerY
        // The two corners lie needleLength out at 315° and 45°, and the tips lie a short tipLength
        // along the same rays; the edges and bends are offsets from each corner.
        val upperCorner = pointAtAngle(leftBaseX, leftBaseY, needleLength, 315.0f)
        val lowerCorner = pointAtAngle(leftBaseX, leftBaseY, needleLength, 45.0f)
        val upperTip = pointAtAngle(leftBaseX, leftBaseY, tipLength, 315.0f)
        val lowerTip = pointAtAngle(leftBaseX, leftBaseY, tipLength, 45.0f)
        val quarterTipLength: Float = tipLength / 4
        val tipControl = pointAtAngle(leftBaseX, leftBaseY, quarterTipLength, 0.0f)
        val upperEdge = pointAtAngle(upperCorner.first, upperCorner.second, tipLength, 135.0f)
        val upperBend = pointAtAngle(upperCorner.first, upperCorner.second, tipLength, 90.0f)
        val halfTipLength: Float = tipLength / divisor
        val upperBendControl = pointAtAngle(upperCorner.first, upperCorner.second, halfTipLength, 112.5f)
        val lowerEdge = pointAtAngle(lowerCorner.first, lowerCorner.second, tipLength, 270.0f)
        val lowerBend = pointAtAngle(lowerCorner.first, lowerCorner.second, tipLength, 225.0f)
        val lowerBendControl = pointAtAngle(lowerCorner.first, lowerCorner.second, halfTipLength, 247.5f)
        val leftNeedle = needleLeftPath as Path
        leftNeedle.reset()
        // Outline: from the tip to the upper edge, a quadratic bend, across to the lower edge, a
        // second bend, back to the lower tip, then a curve through tipControl that closes at the
        // starting tip.
        leftNeedle.moveTo(upperTip.first, upperTip.second)
        leftNeedle.lineTo(upperEdge.first, upperEdge.second)
        leftNeedle.quadTo(upperBendControl.first, upperBendControl.second, upperBend.first, upperBend.second)
        leftNeedle.lineTo(lowerEdge.first, lowerEdge.second)
        leftNeedle.quadTo(lowerBendControl.first, lowerBendControl.second, lowerBend.first, lowerBend.second)
        leftNeedle.lineTo(lowerTip.first, lowerTip.second)
        leftNeedle.quadTo(tipControl.first, tipControl.second, upperTip.first, upperTip.second)
        canvas.drawPath(leftNeedle, needlePaint)

        // Right needle
        val rightBaseX: Float = centerX + innerRadius - halfStroke - needleInset
        val rightBaseY: Float = centerY
        val rightUpperCorner = pointAtAngle(rightBaseX, rightBaseY, needleLength, 225.0f)
        val rightLowerCorner = pointAtAngle(rightBaseX, rightBaseY, needleLength, 135.0f)
        val rightUpperTip = pointAtAngle(rightBaseX, rightBaseY, tipLength, 225.0f)
        val rightLowerTip = pointAtAngle(rightBaseX, rightBaseY, tipLength, 135.0f)
        val rightTipControl = pointAtAngle(rightBaseX, rightBaseY, quarterTipLength, 180.0f)
        val rightUpperEdge = pointAtAngle(rightUpperCorner.first, rightUpperCorner.second, tipLength, 45.0f)
        val rightUpperBend = pointAtAngle(rightUpperCorner.first, rightUpperCorner.second, tipLength, 90.0f)
        val rightUpperBendControl =
            pointAtAngle(rightUpperCorner.first, rightUpperCorner.second, halfTipLength, 67.5f)
        val rightLowerEdge = pointAtAngle(rightLowerCorner.first, rightLowerCorner.second, tipLength, 270.0f)
        val rightLowerBend = pointAtAngle(rightLowerCorner.first, rightLowerCorner.second, tipLength, 315.0f)
        val rightLowerBendControl =
            pointAtAngle(rightLowerCorner.first, rightLowerCorner.second, halfTipLength, 292.5f)
        val rightNeedle = needleRightPath as Path
        rightNeedle.reset()
        rightNeedle.moveTo(rightUpperTip.first, rightUpperTip.second)
        rightNeedle.lineTo(rightUpperEdge.first, rightUpperEdge.second)
        rightNeedle.quadTo(
            rightUpperBendControl.first, rightUpperBendControl.second, rightUpperBend.first, rightUpperBend.second
        )
        rightNeedle.lineTo(rightLowerEdge.first, rightLowerEdge.second)
        rightNeedle.quadTo(
            rightLowerBendControl.first, rightLowerBendControl.second, rightLowerBend.first, rightLowerBend.second
        )
        rightNeedle.lineTo(rightLowerTip.first, rightLowerTip.second)
        rightNeedle.quadTo(rightTipControl.first, rightTipControl.second, rightUpperTip.first, rightUpperTip.second)
        canvas.drawPath(rightNeedle, needlePaint)

        // Value and unit text
        val textRadius: Float = innerRadius - needleInset - needleLength
        // Each size is the smaller of a share of the radius and the dp cap; radius 384.8 gives
        // 230.9 for the value, so the cap wins unless it is larger than that.
        val valueSize: Float = (radius * 0.6f).coerceAtMost(valueTextSize)
        val unitSize: Float = (radius * 0.17f).coerceAtMost(unitTextSize)
        valueTextPaint.setTextSize(valueSize)
        unitTextPaint.setTextSize(unitSize)
        // toInt drops the fraction, so 89.9 shows as 89.
        val strValueOf: String = value.toInt().toString()
        val locale: Locale = Locale.getDefault()
        // The unit label is uppercased using the default locale.
        val strUpperCase: String = AppUtils.getSpeedUnitSymbol(unit).uppercase(locale)
        val valueHeight: Float = valueTextPaint.descent() - valueTextPaint.ascent()
        val unitHeight: Float = unitTextPaint.descent() - unitTextPaint.ascent()
        val valueWidth: Float = valueTextPaint.measureText(strValueOf)
        val textGap: Float = 0.1f * textRadius
        val textBlockHeight: Float = valueHeight + unitHeight + textGap
        val textBounds: RectF = createSquareRect(centerX, centerY, textRadius)
        val textScale: Float
        // Only numbers that are too wide shrink: a 500 px value in a 400 px wide box scales by
        // 0.8, and narrower text keeps 1.0.
        if (valueWidth > textBounds.width()) {
            textScale = textBounds.width() / valueWidth
        } else {
            textScale = 1.0f
        }
        val boundsCenterY: Float = textBounds.centerY()
        val halfBlock: Float = textBlockHeight / divisor
        val unitBottom: Float = textBounds.centerY() + halfBlock - textGap
        canvas.save()
        // Scaling about the box centre inside save and restore affects the value text only; the
        // unit label draws afterwards at its own size.
        canvas.scale(textScale, textScale, textBounds.centerX(), textBounds.centerY())
        // The block of value, unit and gap is centred on the box; the value's top sits textGap
        // below the block top, and subtracting the negative ascent moves the baseline down so the
        // glyphs hang from that line.
        canvas.drawText(strValueOf, centerX, boundsCenterY - halfBlock + textGap - valueTextPaint.ascent(), valueTextPaint)
        canvas.restore()
        // The baseline sits |ascent| below unitBottom, so the label's top lines up with it.
        canvas.drawText(strUpperCase, centerX, unitBottom - unitTextPaint.ascent(), unitTextPaint)
    }

}
