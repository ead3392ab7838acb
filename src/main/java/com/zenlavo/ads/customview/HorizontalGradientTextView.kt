/*
 * Text view whose glyphs are painted with a horizontal shader rebuilt on every draw. While
 * selected it shows a start-to-end gradient, with a centered middle stop when one is configured;
 * otherwise it shows a flat unselectedColor. The colors and the initial selected state come from
 * XML attributes read once in init.
 */
package com.zenlavo.ads.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.valledex.speedmeter.R

class HorizontalGradientTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Public, but assigning it does not trigger a redraw, so the new color shows from the next
     * onDraw. endColor works the same way.
     */
    var startColor: Int
    private var middleColor: Int = Color.WHITE
    private var hasMiddleColor: Boolean = false
    var endColor: Int
    private val unselectedColor: Int

    init {
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalGradientTextView)
        startColor = a.getColor(R.styleable.HorizontalGradientTextView_startColor, Color.TRANSPARENT)
        middleColor = a.getColor(R.styleable.HorizontalGradientTextView_middleColor, Color.WHITE)
        hasMiddleColor = a.hasValue(R.styleable.HorizontalGradientTextView_middleColor)
        endColor = a.getColor(R.styleable.HorizontalGradientTextView_endColor, Color.TRANSPARENT)
        unselectedColor =
            a.getColor(R.styleable.HorizontalGradientTextView_unselectedColor, Color.TRANSPARENT)
        // onDraw reads isSelected on every pass, so a later selection change switches the shader
        // on the next draw.
        isSelected = a.getBoolean(R.styleable.HorizontalGradientTextView_selected, false)

        // The shader set in onDraw takes over the glyph fill, so this text color is only the base
        // paint color.
        setTextColor(startColor)

        a.recycle()
    }

    /**
     * The gradient spans the full view width, not the text width. At width 200 the stops land at
     * 0, 100 and 200 px, and CLAMP extends the end colors past those points.
     */
    override fun onDraw(canvas: Canvas) {
        paint.shader = if (isSelected) {
            // Without a middleColor attribute the view keeps the two-color gradient; any
            // configured middle color, opaque or translucent, gets three stops.
            if (!hasMiddleColor) {
                LinearGradient(
                    0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP
                )
            } else {
                LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    0f,
                    intArrayOf(startColor, middleColor, endColor),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
        } else {
            // Equal start and end colors give a solid fill through the same shader path, so the
            // unselected state needs no separate paint setup.
            LinearGradient(
                0f, 0f, width.toFloat(), 0f, unselectedColor, unselectedColor, Shader.TileMode.CLAMP
            )
        }
        super.onDraw(canvas)
    }
}
