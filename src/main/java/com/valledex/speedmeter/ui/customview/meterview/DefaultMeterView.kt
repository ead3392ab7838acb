/*
 * Draws a round speedometer: a 220° background arc from 160°, an accent arc whose sweep follows
 * needleAngle, a thinner inner arc, 49 ticks, the speed and unit in the center and seven rim
 * labels. speedToAngle maps scaleMax to 216°. setSpeed animates needleAngle toward the new value
 * over 500 ms, and each frame turns the angle back into speed and redraws. setSpeed only raises
 * the scale, from 180 to 240, 360 or 480, and blends the accent color toward a fixed end color.
 * All sizes come from onMeasure, so drawing needs a measure pass first.
 */
package com.valledex.speedmeter.ui.customview.meterview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import app.util.AppUtils
import units.SpeedUnit
import app.ads.AppPreferences
import kotlin.random.Random

class DefaultMeterView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Each set holds 7 labels placed 36° apart, so they span 6 * 36 = 216°, the full needle range.
     */
    companion object {
        @JvmField val SCALE_LABELS_30 = arrayOf(0, 30, 60, 90, 120, 150, 180)
        private val SCALE_LABELS_40 = arrayOf(0, 40, 80, 120, 160, 200, 240)
        private val SCALE_LABELS_60 = arrayOf(0, 60, 120, 180, 240, 300, 360)
        private val SCALE_LABELS_80 = arrayOf(0, 80, 160, 240, 320, 400, 480)

        /**
         * Mixes each channel of startColor linearly toward the end color and drops alpha. From
         * white at progress 0.5, green becomes 255 + 0.5 * (62 - 255) = 158.
         */
        private fun blendColor(startColor: String, progress: Float): String {
            val startColorInt = Color.parseColor(startColor)
            val endColorInt = Color.parseColor("#FF3E00")

            val r = (Color.red(startColorInt) + progress * (Color.red(endColorInt) - Color.red(startColorInt))).toInt()
            val g = (Color.green(startColorInt) + progress * (Color.green(endColorInt) - Color.green(startColorInt))).toInt()
            val b = (Color.blue(startColorInt) + progress * (Color.blue(endColorInt) - Color.blue(startColorInt))).toInt()

            return String.format("#%02X%02X%02X", r, g, b)
        }

    }

    /** Width of the arc stroke.
     */
    private var strokeWidth = 0f

    /**
     * Set in onMeasure to 4.408163; times 49 that is about 216.
     */
    private var tickStepAngle = 0f
    private var labelStepAngle = 0f

    /** Length of tick.
     */
    private var tickLength = 0f

    /** Width of tick.
     */
    private var tickWidth = 0f

    var speed = 0f
    private var scaleValues: Array<Int> = SCALE_LABELS_30
    private val colorThreshold = 80f

    /** Default area for meter arc.
     */
    private val arcRect = RectF()

    /**
     * Must name a SpeedUnit constant, because onDraw passes it to SpeedUnit.valueOf, which throws
     * for any other string.
     */
    var speedUnit: String = AppPreferences.getSpeedUnit()
    var scaleMax = 180f
    var needleAngle = speed / 180f * 216f

    private val colorInactive = 0xFF494A53.toInt()

    private var accentColor = MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val labelTextSize = 18f * context.resources.displayMetrics.density
    private val speedTextSize = 50f * context.resources.displayMetrics.density
    private val unitTextSize = 16f * context.resources.displayMetrics.density
    private val textLabelColor = Color.WHITE
    private val textUnitColor: Int = ContextCompat.getColor(context, 2131099844)

    init {
        // The theme color is resolved once more here; the result isn't kept
        MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
    }

    private val speedTypeface = ResourcesCompat.getFont(context, 2131296262)
    private val unitTypeface = ResourcesCompat.getFont(context, 2131296261)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val speedAnimator = ValueAnimator.ofFloat()

    /**
     * Runs after textPaint and speedAnimator exist, since init blocks and initializers run in
     * declaration order. strokeWidth is still 0 here, and onDraw sets it again on every frame.
     */
    init {
        arcPaint.apply {
            isAntiAlias = true
            color = colorInactive
            style = Paint.Style.STROKE
            strokeWidth = this@DefaultMeterView.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        textPaint.apply {
            isAntiAlias = true
            textSize = labelTextSize
        }

        speedAnimator.interpolator = AccelerateDecelerateInterpolator()
    }

    /**
     * For example, 90 on the 180 scale gives 108°.
     */
    fun speedToAngle(speed: Float): Float {
        return speed / scaleMax * 216f
    }

    /**
     * Sweeps from 0 to the angle for 185 over 720 ms (1800 * 0.4). On the 180 scale that is 222°,
     * past the 216° limit that onDraw handles.
     */
    fun animateSweep(endAction: () -> Unit) {
        val animator = ValueAnimator.ofFloat()
        val max = 185
        animator.setFloatValues(
            speedToAngle(0f),
            speedToAngle(max.toFloat())
        )
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { value ->
            needleAngle = value.animatedValue as Float
            speed = needleAngle / 216f * scaleMax
            invalidate()
        }
        animator.duration = (1800L * 0.4f).toLong()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                endAction()
            }
        })
        animator.start()
    }

    /**
     * Goes 0.6 → 1 → 0.6 → 1 over three 175 ms passes, so the view ends fully opaque.
     */
    fun flashAlpha() {
        ObjectAnimator.ofFloat(this, "alpha", 0.6f, 1f).apply {
            duration = 175
            repeatCount = 2
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Save canvas state before applying transformations
        canvas.save()

        // Save canvas state before drawing the arcs
        canvas.save()

        // Initial setup stuff
        arcPaint.apply {
            style = Paint.Style.STROKE
            color = colorInactive
            strokeWidth = this@DefaultMeterView.strokeWidth
        }

        // Draw tick mark arc - background
        canvas.drawArc(arcRect, 160f, 220f, false, arcPaint)

        // Past the end of the scale the active arc jitters slightly beyond its maximum
        if (needleAngle > 216f) {
            // nextInt's upper bound is exclusive, so this yields 217 or 218. The stored angle
            // itself is changed during drawing.
            needleAngle = Random.nextInt(1, 3) + 216f
        }

        // The background arc spans 220°, so 216 + 4 fills it exactly. At speed 0 no accent arc is
        // drawn.
        val finalNeedleAngle = if (speed == 0f) 0f else needleAngle + 4

        // Draw tick mark arc - active arc - representing currently selected value
        arcPaint.apply {
            style = Paint.Style.STROKE
            color = accentColor
            strokeWidth = this@DefaultMeterView.strokeWidth
        }
        canvas.drawArc(arcRect, 160f, finalNeedleAngle, false, arcPaint)

        // Draw the inner arc
        val tickArcRadius = width.times(143f).div(314f).div(2)

        val tickCircleXMin = arcRect.centerX().minus(tickArcRadius)
        val tickCircleYMin = arcRect.centerY().minus(tickArcRadius)
        val tickCircleXMax = arcRect.centerX().plus(tickArcRadius)
        val tickCircleYMax = arcRect.centerY().plus(tickArcRadius)

        arcPaint.apply {
            style = Paint.Style.STROKE
            color = colorInactive
            strokeWidth = this@DefaultMeterView.strokeWidth / 2f
        }
        canvas.drawArc(
            tickCircleXMin,
            tickCircleYMin,
            tickCircleXMax,
            tickCircleYMax,
            160f,
            220f,
            false,
            arcPaint
        )

        // We're done with arc for now
        canvas.restore()

        // Save canvas state before applying tick rotation
        canvas.save()

        // Rotate canvas to starting position
        canvas.rotate(tickStepAngle / 2f + 252f, width / 2f, width / 2f)

        // Draw ticks
        (0..48).forEach {
            // Divide arc values into number of ticks we need to have
            val currentValue = (scaleMax / 48) * it

            val tickYMin = tickLength * 0.9f
            // Every 8th tick is long (7 in all, one per label), every other 4th tick is medium and
            // the rest are short. At 314 px wide tickLength is 18, so the lengths are 18, 11.32
            // and 5.44 px.
            val tickYMax = when (it % 8) {
                0 -> tickYMin + tickLength
                else -> tickYMin + if (it % 4 == 0) tickLength / 18f * 11.32f else tickLength / 18f * 5.44f
            }

            val tickAdjustedWidth = when (it % 8) {
                0 -> tickWidth
                else -> if (it % 4 == 0) tickWidth else tickWidth / 2.26f * 1.7f
            }

            val halfTickWidth = tickAdjustedWidth / 2f
            val tickXMin = width / 2f - halfTickWidth
            val tickXMax = width / 2f + halfTickWidth

            // Draw tick
            arcPaint.apply {
                style = Paint.Style.FILL
                color = if (currentValue < speed) accentColor else colorInactive
            }
            canvas.drawRoundRect(
                tickXMin,
                tickYMin,
                tickXMax,
                tickYMax,
                halfTickWidth / 2f,
                halfTickWidth / 2f,
                arcPaint
            )

            // Rotate canvas by tick step angle
            canvas.rotate(tickStepAngle, width / 2f, width / 2f)
        }

        // We're done with ticks too!
        canvas.restore()

        // Now on to text labels!
        canvas.save()

        // textPaint still holds labelTextSize here, because init sets it and the label loop below
        // leaves it so. The offset is therefore a quarter of the label text height.
        val charOffset = textPaint.descent().minus(textPaint.ascent()).div(4f)

        val speedText = speed.toInt().toString()
        val textX = width / 2f
        val textY = height / 2f + charOffset

        textPaint.apply {
            typeface = speedTypeface
            textSize = speedTextSize
            color = accentColor
            textAlign = Paint.Align.CENTER
        }

        canvas.drawText(speedText, textX, textY, textPaint)

        val unitText = AppUtils.getSpeedUnitSymbol(SpeedUnit.valueOf(speedUnit))
        val unitTextX = width / 2f
        val unitTextY = charOffset * 2f + (4f * charOffset + height / 2f)

        textPaint.apply {
            typeface = unitTypeface
            textSize = unitTextSize
            color = textUnitColor
            textAlign = Paint.Align.CENTER
        }

        canvas.drawText(unitText, unitTextX, unitTextY, textPaint)

        // Draw text labels
        scaleValues
            .forEachIndexed { index, value ->

                // Rotate the label's base point around the center of the view
                val angle = labelStepAngle * index + 252f
                val baseX = width / 2f
                val baseY = height * 54f / 314f

                val angleRad = Math.toRadians(angle.toDouble())
                val cos = Math.cos(angleRad)
                val sin = Math.sin(angleRad)

                // This is a rotation about the center with y pointing down, so a positive angle
                // turns clockwise. The baseX terms are 0 because baseX is the center x.
                val x = (baseX - width / 2f) * cos + (width / 2f).toDouble() - (baseY - height / 2f) * sin
                val y = (baseY - height / 2f) * cos + ((baseX - width / 2f) * sin + (height / 2f).toDouble())

                val point = PointF(x.toFloat(), y.toFloat())

                val labelText = value.toString()

                textPaint.apply {
                    typeface = unitTypeface
                    textSize = labelTextSize
                    color = if (value <= speed) accentColor else textLabelColor
                }

                canvas.drawText(labelText, point.x, point.y, textPaint)
            }

        // We're done with text label too!
        canvas.restore()

        // Restore the state saved at the beginning
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthF = width.toFloat()

        // Fractions of the width: at 314 px they give 18, 2.26 and about 4.15 px. The view is then
        // made square, and the height spec is not used.
        tickLength = widthF * 0.05732484f
        tickWidth = widthF * 0.0071974522f
        strokeWidth = widthF * 0.013216561f

        arcRect.left = strokeWidth / 2f
        arcRect.top = strokeWidth / 2f
        arcRect.right = widthF - strokeWidth / 2f
        arcRect.bottom = widthF - strokeWidth / 2f

        // Set stroke for painter
        arcPaint.strokeWidth = strokeWidth

        tickStepAngle = 4.408163f
        labelStepAngle = 36f

        setMeasuredDimension(width, width)
    }

    // The JVM name that the Java listeners (app.gauge.MeterAnimatorListener) call
    @JvmName("setSpeed\$app_release")
    internal fun setSpeed(value: Float) {
        // For example, value 200 on the 180 scale switches to labels 0..240 and scaleMax 240, then
        // flashes the view. These branches only ever raise scaleMax.
        if (value in 180f..240f && scaleMax < 240f) {
            scaleValues = SCALE_LABELS_40
            scaleMax = 240f

            invalidate()
            flashAlpha()

        } else if (value in 240f..360f && scaleMax < 360f) {
            scaleValues = SCALE_LABELS_60
            scaleMax = 360f

            invalidate()
            flashAlpha()
        } else if (value >= 360f && scaleMax < 480f) {
            scaleValues = SCALE_LABELS_80
            scaleMax = 480f

            invalidate()
            flashAlpha()
        }

        // The start angle uses the possibly new scaleMax, so speed 180 after a switch to 240
        // starts at 162°, not 216°.
        speedAnimator.setFloatValues(speedToAngle(speed), speedToAngle(value))
        // Without this, each call would add one more listener to the shared animator.
        speedAnimator.removeAllUpdateListeners()
        speedAnimator.addUpdateListener {
            needleAngle = it.animatedValue as Float
            speed = needleAngle / 216f * scaleMax
            invalidate()
        }
        speedAnimator.duration = 500
        speedAnimator.start()

        invalidate()

        try {
            // Tests the current speed, not the target value, while the blend progress uses the
            // target: value 240 gives 0.5. startColor is formatted as #AARRGGBB, which parseColor
            // accepts.
            if (speed >= colorThreshold) {
                val startColor = MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
                accentColor = Color.parseColor(blendColor(String.format("#%08X", startColor), value / 480f))
            } else {
                accentColor = MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
            }
        } catch (e: IllegalArgumentException) {
            // An unparsable color keeps the previous accent color
        }
    }
}
