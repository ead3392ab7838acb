package com.valledex.speedmeter.ui.customview.meterview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.ads.AppPreferences
import app.gauge.ArcGaugeRenderer
import app.gauge.GaugeConfig
import app.gauge.GaugeDrawer
import app.gauge.GaugeRenderer
import app.gauge.GaugeRenderer2
import app.gauge.KeyframeWrapper
import app.gauge.MeterAnimationListener
import app.gauge.SpeedGaugeDrawer
import app.gauge.SpeedGaugeRenderer
import app.util.AppUtils
import app.util2.pointAtAngle
import speedmeter.theme.DigitalClockTheme
import speedmeter.theme.DigitalClockType
import speedmeter.theme.SpeedometerTheme
import speedmeter.theme.SpeedometerType
import speedmeter.theme.ThemeItem
import units.SpeedUnit

/**
 * Draws the meter theme chosen with setType: one of the dials below is set, the others stay null.
 * Speed changes and the sweep animate every set dial through MeterAnimationListener.
 */
class ThemesView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var speedometerDial: GaugeConfig? = null
    var circleDial: GaugeDrawer? = null
    var digitalClockDial: SpeedGaugeRenderer? = null
    var gaugeDial: ArcGaugeRenderer? = null
    var gauge: SpeedGaugeDrawer? = null
    var bandDial: GaugeRenderer? = null
    var ringDial: GaugeRenderer? = null
    var dialView: GaugeRenderer2? = null

    private val arcRect = RectF()

    private var speedAnimator: ValueAnimator? = null

    /**
     * The speed shown, already converted to the selected unit. The dials move to it over 500 ms.
     */
    var speed = 0f
        set(value) {
            val from = (speedAnimator?.animatedValue as? Float) ?: field
            speedAnimator?.cancel()
            val animator = ValueAnimator.ofFloat(from, value)
            speedAnimator = animator
            field = value
            animator.addUpdateListener(MeterAnimationListener(this, 0, animator))
            animator.duration = 500
            animator.start()
        }

    fun setType(theme: ThemeItem) {
        speedometerDial = null
        circleDial = null
        digitalClockDial = null
        gaugeDial = null
        gauge = null
        bandDial = null
        ringDial = null
        dialView = null
        val wrapper = KeyframeWrapper(context, 0, speed)
        when (theme) {
            is SpeedometerTheme -> when (theme.speedometer) {
                SpeedometerType.DEFAULT -> speedometerDial = GaugeConfig(wrapper)
                SpeedometerType.CIRCLE -> circleDial = GaugeDrawer(wrapper)
                SpeedometerType.ARC -> gaugeDial = ArcGaugeRenderer(wrapper)
                SpeedometerType.BAND -> bandDial = GaugeRenderer(wrapper)
                SpeedometerType.RING -> ringDial = GaugeRenderer(wrapper, true)
                SpeedometerType.SPORT -> dialView = GaugeRenderer2(wrapper)
            }

            is DigitalClockTheme -> when (theme.digitalClock) {
                DigitalClockType.DEFAULT -> gauge = SpeedGaugeDrawer(wrapper)
                DigitalClockType.SEGMENT -> digitalClockDial = SpeedGaugeRenderer(wrapper)
            }
        }
        val unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
        speedometerDial?.unit = unit
        circleDial?.unit = unit
        digitalClockDial?.unit = unit
        gaugeDial?.unit = unit
        gauge?.unit = unit
        bandDial?.unit = unit
        ringDial?.unit = unit
        dialView?.unit = unit
        speedometerDial?.updateLayout(width, height)
        invalidate()
    }

    /**
     * Sweeps every dial up to 180 and back to the current speed.
     */
    fun startSweep() {
        val animator = ValueAnimator.ofFloat(0f, 180f, speed)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener(MeterAnimationListener(this, 0, animator))
        animator.duration = 1800
        animator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        speedometerDial?.updateLayout(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        speedometerDial?.let { drawSpeedometer(canvas, it) }
        circleDial?.draw(canvas, width, height)
        digitalClockDial?.let { drawNeedleGauge(canvas, it) }
        gaugeDial?.let { drawArcGauge(canvas, it) }
        gauge?.draw(canvas, width, height)
        bandDial?.invoke(canvas, width, height)
        ringDial?.let { drawRing(canvas, it) }
        dialView?.draw(canvas, width, height)
    }

    /**
     * The default dial: a grey 216-degree track, the active part up to sweepScale, and the value
     * with its unit in the middle.
     */
    private fun drawSpeedometer(canvas: Canvas, dial: GaugeConfig) {
        dial.arcPaint.color = dial.trackColor
        canvas.drawArc(dial.arcBounds, 162f, 216f, false, dial.arcPaint)
        dial.arcPaint.color = dial.activeColor
        canvas.drawArc(dial.arcBounds, 162f, dial.sweepScale.coerceAtMost(216f), false, dial.arcPaint)
        dial.textPaint.apply {
            typeface = dial.boldTypeface
            textSize = dial.largeTextSize
            color = dial.activeColor
            textAlign = Paint.Align.CENTER
        }
        val centerX = dial.arcBounds.centerX()
        val centerY = dial.arcBounds.centerY()
        canvas.drawText(dial.value.toInt().toString(), centerX, centerY, dial.textPaint)
        dial.textPaint.apply {
            typeface = dial.regularTypeface
            textSize = dial.unitTextSize
            color = dial.textColor
        }
        canvas.drawText(AppUtils.getSpeedUnitSymbol(dial.unit), centerX, centerY + dial.unitTextSize * 1.5f, dial.textPaint)
    }

    /**
     * A needle-style gauge: the track over arcRadius degrees from arcSweep, the progress up to
     * maxSpeed out of needleAngle, and the value with its unit.
     */
    private fun drawNeedleGauge(canvas: Canvas, dial: SpeedGaugeRenderer) {
        val stroke = minOf(width, height) * 0.04f
        insetSquare(stroke)
        dial.trackPaint.strokeWidth = stroke
        dial.progressPaint.strokeWidth = stroke
        canvas.drawArc(arcRect, dial.arcSweep, dial.arcRadius, false, dial.trackPaint)
        val progress = (dial.maxSpeed / dial.needleAngle).coerceIn(0f, 1f) * dial.arcRadius
        canvas.drawArc(arcRect, dial.arcSweep, progress, false, dial.progressPaint)
        dial.valuePaint.textSize = dial.tickLength * 2.5f
        canvas.drawText(dial.maxSpeed.toInt().toString(), arcRect.centerX(), arcRect.centerY(), dial.valuePaint)
        dial.unitPaint.textSize = dial.tickLength
        canvas.drawText(AppUtils.getSpeedUnitSymbol(dial.unit), arcRect.centerX(), arcRect.centerY() + dial.tickLength * 1.5f, dial.unitPaint)
    }

    /**
     * An arc gauge: a dim ring over radius degrees from innerRadius, the ring colour up to
     * maxSpeed out of startAngle, and the value with its unit.
     */
    private fun drawArcGauge(canvas: Canvas, dial: ArcGaugeRenderer) {
        val stroke = minOf(width, height) * 0.06f
        insetSquare(stroke)
        dial.strokePaint.strokeWidth = stroke
        dial.strokePaint.color = dial.dimColor
        canvas.drawArc(arcRect, dial.innerRadius, dial.radius, false, dial.strokePaint)
        dial.strokePaint.color = dial.ringColor
        val progress = (dial.maxSpeed / dial.startAngle).coerceIn(0f, 1f) * dial.radius
        canvas.drawArc(arcRect, dial.innerRadius, progress, false, dial.strokePaint)
        dial.textPaint.textSize = dial.labelSize * 2f
        canvas.drawText(dial.maxSpeed.toInt().toString(), arcRect.centerX(), arcRect.centerY(), dial.textPaint)
        dial.textPaint.textSize = dial.labelSize
        canvas.drawText(AppUtils.getSpeedUnitSymbol(dial.unit), arcRect.centerX(), arcRect.centerY() + dial.labelOffset * 1.5f, dial.textPaint)
    }

    /**
     * The ring dial (GaugeRenderer's second form, whose fields hold paints and bounds rather than
     * needle paths): a round-capped track over arcOffset degrees, open at the bottom, the sweep up
     * to value out of maxValue with a dot at its end, and the value with its unit.
     */
    private fun drawRing(canvas: Canvas, dial: GaugeRenderer) {
        val stroke = minOf(width, height) * 0.05f
        insetSquare(stroke)
        val bounds = dial.needleRightPath as RectF
        bounds.set(arcRect)
        val startAngle = 90f + (360f - dial.arcOffset) / 2f
        val sweep = (dial.value / dial.maxValue).coerceIn(0f, 1f) * dial.arcOffset
        dial.backgroundPaint.strokeWidth = stroke
        dial.sweepPaint.strokeWidth = stroke
        canvas.drawArc(bounds, startAngle, dial.arcOffset, false, dial.backgroundPaint)
        canvas.drawArc(bounds, startAngle, sweep, false, dial.sweepPaint)
        val end = pointAtAngle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, startAngle + sweep)
        canvas.drawCircle(end.first, end.second, stroke * 0.8f, dial.needleLeftPath as Paint)
        dial.valueTextPaint.textSize = (bounds.width() * 0.3f).coerceAtMost(dial.valueTextSize)
        canvas.drawText(dial.value.toInt().toString(), bounds.centerX(), bounds.centerY(), dial.valueTextPaint)
        dial.needlePaint.textSize = (bounds.width() * 0.08f).coerceAtMost(dial.unitTextSize)
        canvas.drawText(AppUtils.getSpeedUnitSymbol(dial.unit), bounds.centerX(), bounds.centerY() + dial.needlePaint.textSize * 1.5f, dial.needlePaint)
    }

    /**
     * The largest centred square, inset by half the stroke so the stroke stays inside the view.
     */
    private fun insetSquare(stroke: Float) {
        val size = minOf(width, height).toFloat()
        val left = (width - size) / 2f + stroke / 2f
        val top = (height - size) / 2f + stroke / 2f
        arcRect.set(left, top, left + size - stroke, top + size - stroke)
    }
}
