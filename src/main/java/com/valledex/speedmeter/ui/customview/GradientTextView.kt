package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R

/**
 * A text view whose text is painted with a left-to-right gradient between the theme's
 * textGradientStart and textGradientEnd colours.
 */
class GradientTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private val startColor = MaterialColors.getColor(context, R.attr.textGradientStart, Color.WHITE)
    private val endColor = MaterialColors.getColor(context, R.attr.textGradientEnd, Color.WHITE)

    override fun onDraw(canvas: Canvas) {
        // Rebuilt on every draw, so the gradient follows the current width.
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
        super.onDraw(canvas)
    }
}
