package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The splash screen's progress bar: a rounded track (backgroundRect) filled from the left up to
 * progress / maxProgress of its width (progressRect).
 */
class SplashProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val maxProgress = 100f
    val backgroundRect = RectF()
    val progressRect = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3A3A3A") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#C6FF00") }

    var progress = 0f
        set(value) {
            field = value
            progressRect.right = value / maxProgress * backgroundRect.right
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        backgroundRect.set(0f, 0f, w.toFloat(), h.toFloat())
        progressRect.set(0f, 0f, progress / maxProgress * w, h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = backgroundRect.height() / 2
        canvas.drawRoundRect(backgroundRect, radius, radius, backgroundPaint)
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint)
    }
}
