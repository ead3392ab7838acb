/*
 * Draws a ruler of 281 ticks for the values 20 to 300, labelled every 10, plus a marker line with
 * a ringed dot. The scroll container feeds in its offset through setScrollX, and the marker is
 * drawn at that offset plus half the screen width, so it stays under the tick scrolled to the
 * middle. onMeasure sets the line length and onSizeChanged the tick lengths, and onDraw uses both
 * for its vertical layout.
 */
package com.valledex.speedmeter.ui.customview.horizontalpicker

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import app.ui.dpToPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

internal class HorizontalIndicatorView(
    context: Context,
    attributeSet: AttributeSet
) : View(context, attributeSet) {

    private var lineLength = 0f
    private var shortTickLength = 0f
    private var mediumTickLength = 0f
    private var longTickLength = 0f
    /**
     * Inside this class, scrollX refers to this field, not to the View's own scroll offset. It
     * holds the parent's offset in pixels.
     */
    private var scrollX = 0f

    /**
     * One value step is strokeWidth + tickSpacing. HorizontalIndicatorScrollView uses the same
     * sum, so both must change together.
     */
    internal val strokeWidth = dpToPx(2f)
    internal val tickSpacing = dpToPx(8f)

    private val outerDotRadius = dpToPx(5f)
    private val innerDotRadius = dpToPx(3f)

    private val indicatorColor = MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
    private val tickColor = ContextCompat.getColor(context, 2131099842)

    private val innerDotColor = ContextCompat.getColor(context, 2131100473)

    private val tickItems = 20..300
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val tickTextColor = ContextCompat.getColor(context, 2131099844)

        // Set up line paint
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = strokeWidth
        linePaint.strokeCap = Paint.Cap.ROUND

        // Set up text paint
        textPaint.color = tickTextColor
        textPaint.typeface = ResourcesCompat.getFont(context, 2131296261)
        textPaint.textSize = dpToPx(14f)
        textPaint.textAlign = Paint.Align.CENTER

        // Set up dot paint
        dotPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        // Uses the screen width, not the view width, so the first tick starts half a screen in and
        // can still be scrolled to the middle.
        val midX = resources.displayMetrics.widthPixels / 2f
        val freeHeight = height - lineLength

        tickItems.forEachIndexed { index, position ->
            val x = (tickSpacing + strokeWidth) * index + midX + strokeWidth / 2f

            // Multiples of 10 get long ticks, values ending in 5 get medium ones, and all others
            // get short ones.
            val remainder = position % 10

            val startY = when {
                remainder == 0 ->
                    height / 2f - longTickLength / 2f - freeHeight / 2f

                remainder % 5 == 0 ->
                    height / 2f - mediumTickLength / 2f - freeHeight / 2f + strokeWidth / 2f

                else ->
                    height / 2f - shortTickLength / 2f - freeHeight / 2f + strokeWidth / 2f
            }

            val stopY = startY + when {
                remainder == 0 -> longTickLength
                remainder % 5 == 0 -> mediumTickLength
                else -> shortTickLength
            }

            // Draw tick
            linePaint.color = tickColor
            canvas.drawLine(x, startY, x, stopY, linePaint)

            if ((position % 10) == 0) {
                val stopText = position.toString()
                val textX = x
                // The baseline is textY plus descent minus the negative ascent, so the label's top
                // sits just below textY, the lower end of the line area.
                val textY = lineLength / 2f + height / 2f - freeHeight / 2f - strokeWidth / 2f

                // Draw tick text
                canvas.drawText(stopText, textX, textPaint.descent() + textY - textPaint.ascent(), textPaint)
            }
        }

        linePaint.color = indicatorColor

        // Draw indicator line in the middle of the screen
        val indicatorX = strokeWidth / 2f + (scrollX + midX)
        val startY = height / 2f - lineLength / 2f - freeHeight / 2f + strokeWidth / 2f
        val stopY = startY + lineLength
        // Indicator line
        canvas.drawLine(indicatorX, startY, indicatorX, stopY, linePaint)

        // Draw indicator bottom dot
        dotPaint.color = indicatorColor
        // Centered on the vertical middle of the indicator line. The smaller inner dot drawn next
        // covers it and leaves a ring of indicatorColor.
        canvas.drawCircle(
            indicatorX,
            height / 2f - freeHeight / 2f + strokeWidth / 2f,
            outerDotRadius,
            dotPaint
        )

        // Draw inner dot
        dotPaint.color = innerDotColor
        canvas.drawCircle(
            indicatorX,
            height / 2f - freeHeight / 2f + strokeWidth / 2f,
            innerDotRadius,
            dotPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 (stroke 4 px, spacing 16 px) on a 1080 px screen: 4 * 281 + 16 * 280 =
        // 5604, plus 1080 gives 6684 px. The width spec is not used.
        val width =
            (strokeWidth.times(280 + 1) + tickSpacing.times(280)).toInt() + resources.displayMetrics.widthPixels
        // A spec height of 0, or one equal to the full screen height, is replaced by 110 dp.
        val height =
            (View.MeasureSpec.getSize(heightMeasureSpec).takeIf { it != 0 && it != resources.displayMetrics.heightPixels }
                ?: dpToPx(110f).toInt()) + (strokeWidth / 2f).toInt()
        lineLength =
            height - strokeWidth / 2f - textPaint.descent().minus(textPaint.ascent())

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shortTickLength = h * 0.2f
        mediumTickLength = h * 0.27f
        longTickLength = h * 0.636f
    }

    internal fun setDefaultIndicatorValue(defaultIndicatorValue: Int) {
        // Adjust the scrollX based on the default indicator value
        scrollX = 0f.takeIf { width == 0 }
            ?: defaultIndicatorValue.minus(20)
                .times(strokeWidth + tickSpacing)
                .toInt().toFloat()
        invalidate()
    }

    internal fun setScrollX(scrollX: Float) {
        this.scrollX = scrollX
        invalidate()
    }

}
