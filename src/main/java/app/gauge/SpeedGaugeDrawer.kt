/*
 * Draws a speed readout onto a canvas of the given width and height. The unit symbol sits just
 * above the bottom of the inscribed circle, a gradient-filled oval sits directly above that text,
 * and the integer speed is drawn above the oval with one tinted drawable per digit. Context and
 * starting speed come from a KeyframeWrapper. Speed and unit are mutable, and every draw call
 * reads them afresh.
 */
package app.gauge

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import app.ui.dpToPx
import app.util2.withAlpha
import app.platform.UiHelper
import app.util.AppUtils
import units.SpeedUnit
import android.content.Context
import android.graphics.Canvas
import android.graphics.ComposeShader
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient

/**
 * 速度仪表盘绘制类，绘制单位文字、椭圆光晕与速度数字。
 */
class SpeedGaugeDrawer(source: KeyframeWrapper) {
    /**
     * Throws ClassCastException unless the wrapper's keyframe is a Context.
     */
    val context = source.keyframe as Context
    /**
     * Draw picks an entry by digit value 0 to 9, so this order sets which drawable each digit
     * shows; null entries are skipped.
     */
    val tickDrawables = listOf(
        ContextCompat.getDrawable(context, 2131231723),
        ContextCompat.getDrawable(context, 2131231718),
        ContextCompat.getDrawable(context, 2131231722),
        ContextCompat.getDrawable(context, 2131231721),
        ContextCompat.getDrawable(context, 2131231716),
        ContextCompat.getDrawable(context, 2131231715),
        ContextCompat.getDrawable(context, 2131231720),
        ContextCompat.getDrawable(context, 2131231719),
        ContextCompat.getDrawable(context, 2131231714),
        ContextCompat.getDrawable(context, 2131231717)
    )
    var accentColor = MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
    /**
     * These shades are derived once from accentColor, so a later change to accentColor only
     * affects the digit tint.
     */
    var highColor = withAlpha(accentColor, 0.7f)
    var midColor = withAlpha(accentColor, 0.5f)
    var lowColor = withAlpha(accentColor, 0.1f)
    val textColor = ContextCompat.getColor(context, 2131100455)
    val textPaint = Paint(1).apply {
        color = ContextCompat.getColor(context, 2131099844)
        typeface = ResourcesCompat.getFont(context, 2131296261)!!
        textAlign = Paint.Align.CENTER
    }
    val fillPaint = Paint(1).apply {
        color = highColor
        style = Paint.Style.FILL
    }
    val arcBounds = RectF()
    val textSize = context.dpToPx(40f)
    var speed = source.progress
    var unit = SpeedUnit.KM

    fun draw(canvas: Canvas, width: Int, height: Int) {
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = minOf(width, height) / 2f
        val arcTop = radius + centerY
        val textHeight =
            (radius * 0.32f).coerceAtMost(textSize)
        val textGap = radius * 0.028f
        val text = AppUtils.getSpeedUnitSymbol(
            unit
        )
        textPaint.textSize = textHeight
        canvas.drawText(
            text, centerX, arcTop - textPaint.descent() - textGap, textPaint
        )
        // This uses the same baseline as drawText, so the oval's bottom edge meets the text's
        // ascent line.
        val textBaseline = arcTop - textPaint.descent() - textGap
        val textTop = textPaint.ascent() + textBaseline
        // The oval spans the full diameter but is only 0.28 radius tall.
        arcBounds.set(
            centerX - radius,
            textTop - 0.28f * radius,
            centerX + radius,
            textTop
        )
        val ovalCenterX = arcBounds.centerX()
        val ovalCenterY = arcBounds.centerY()
        // The sweep gives brightness that varies by angle. The radial part fades to textColor
        // beyond 85% of the half-width, and MULTIPLY combines the two.
        val baseShader = ComposeShader(
            SweepGradient(
                ovalCenterX, ovalCenterY, intArrayOf(
                    midColor, highColor, highColor, midColor, lowColor, lowColor, midColor
                ), floatArrayOf(
                    0f, 0.1f, 0.4f, 0.5f, 0.6f, 0.9f, 1f
                )
            ), RadialGradient(
                ovalCenterX,
                ovalCenterY,
                arcBounds.width() / 2f,
                intArrayOf(highColor, textColor),
                floatArrayOf(0.85f, 1f),
                Shader.TileMode.CLAMP
            ), PorterDuff.Mode.MULTIPLY
        )
        // Upper highlight area of the oval
        val glowBounds = RectF(
            arcBounds.centerX() - arcBounds.width() / 2.2f,
            arcBounds.top,
            arcBounds.width() / 2.2f + arcBounds.centerX(),
            arcBounds.height() / 4f + arcBounds.centerY()
        )
        val glowShader = RadialGradient(
            glowBounds.centerX(),
            glowBounds.centerY(),
            glowBounds.width() / 2f,
            intArrayOf(textColor, highColor),
            floatArrayOf(0.65f, 1f),
            Shader.TileMode.CLAMP
        )
        // Squash the circular gradients into the oval's proportions
        baseShader.setLocalMatrix(Matrix().apply {
            // Scaling y by height / width, e.g. 0.28r / 2r = 0.14, flattens the circular gradients
            // to the oval's shape; pivoting on the center keeps them in place.
            setScale(1f, arcBounds.height() / arcBounds.width(), ovalCenterX, ovalCenterY)
        })
        glowShader.setLocalMatrix(Matrix().apply {
            setScale(1f, glowBounds.height() / glowBounds.width(), glowBounds.centerX(), glowBounds.centerY())
        })
        // New shader objects are built and assigned on every draw.
        fillPaint.shader = ComposeShader(baseShader, glowShader, PorterDuff.Mode.MULTIPLY)
        canvas.drawOval(arcBounds, fillPaint)

        // This is the digits' bottom y. digitTop below works out to 0.16 radius, so digitWidth is
        // actually the digits' vertical span.
        val digitHeight =
            arcBounds.top + radius * 0.04f
        val digitWidth =
            digitHeight - radius * 0.16f
        // Each slot is two thirds as wide as the digits are tall, and a step of 20% of the slot
        // separates neighbours.
        val digitGap = digitWidth / 1.5f
        val digitStep = digitGap * 0.2f
        // The fraction is truncated, so 87.9 yields [8, 7]; Int.toString is never empty, so
        // digits[0] exists.
        val digits: List<Int> = speed.toInt().toString().map { UiHelper.decimalDigitValue(it) }
        val isOne = digits[0] == 1
        val widthAdjust: Float
        val drawableForOne = tickDrawables.getOrNull(1)
        // Drawables sit flush with their slot's right edge, so a leading 1 adds the unused part of
        // its slot to the width.
        widthAdjust = if (isOne && drawableForOne != null) {
            val ratio = digitWidth / drawableForOne.intrinsicHeight
            digitGap - ratio * drawableForOne.intrinsicWidth
        } else 0f
        // For example, three digits with digitGap 60 give 3 * 60 + 2 * 12 = 204, plus widthAdjust.
        val totalWidth = digits.size * digitGap + (digits.size - 1) * digitStep + widthAdjust
        val digitTop = digitHeight - digitWidth
        val startX = centerX - totalWidth / 2f
        // A row wider than the canvas shrinks uniformly, e.g. 1200 into 1000 gives 0.833, pivoting
        // on centerX and the row's vertical middle.
        val scale = if (totalWidth > width) width / totalWidth else 1f
        // Save and restore confine the scale to the digits.
        canvas.save()
        canvas.scale(
            scale, scale, centerX, (digitHeight + digitTop) / 2f
        )
        digits.forEachIndexed { index, digit ->
            val drawable = tickDrawables[digit] ?: return@forEachIndexed
            val ratio = digitWidth / drawable.intrinsicHeight
            // Slot i starts at startX + i * (digitGap + digitStep).
            val startOffset = digitGap * index + startX + if (index == 0) 0f else digitStep * index
            val endOffset = startOffset + digitGap
            val drawableStart = endOffset - ratio * drawable.intrinsicWidth
            drawable.setBounds(
                drawableStart.toInt(), digitTop.toInt(), endOffset.toInt(), digitHeight.toInt()
            )
            drawable.setTint(accentColor)
            drawable.draw(canvas)
        }
        canvas.restore()
    }
}
