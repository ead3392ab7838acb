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
    var startColor: Int
    private var middleColor: Int = Color.WHITE
    var endColor: Int
    private val unselectedColor: Int

    init {
        val a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalGradientTextView)
        startColor = a.getColor(R.styleable.HorizontalGradientTextView_startColor, Color.TRANSPARENT)
        middleColor = a.getColor(R.styleable.HorizontalGradientTextView_middleColor, Color.WHITE)
        endColor = a.getColor(R.styleable.HorizontalGradientTextView_endColor, Color.TRANSPARENT)
        unselectedColor =
            a.getColor(R.styleable.HorizontalGradientTextView_unselectedColor, Color.TRANSPARENT)
        // Changing isSelected later switches the shader on the next draw.
        isSelected = a.getBoolean(R.styleable.HorizontalGradientTextView_selected, false)

        setTextColor(startColor)

        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The shader is rebuilt on every draw from the current width, so a resize needs no extra
        // handling.
        paint.shader = if (isSelected) {
            // An ARGB int is negative when alpha is 128 or more. An opaque middle color, including
            // the default WHITE (-1), therefore gives the two-color gradient, and only a middle
            // color with alpha below 128, such as TRANSPARENT (0), gets three stops.
            if (middleColor < 0) {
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
            // Equal end colors give a flat fill of unselectedColor.
            LinearGradient(
                0f, 0f, width.toFloat(), 0f, unselectedColor, unselectedColor, Shader.TileMode.CLAMP
            )
        }
        super.onDraw(canvas)
    }
}
