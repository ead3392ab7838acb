/*
 * Holds curve settings (colour, shadow colour, horizontal position, progress) and draws its path
 * with a paint. Each setter stores its value and invalidates; setBezierX and setProgress return
 * early on an unchanged value, so they trigger no redraw. setProgress restarts the path at height
 * controlOffset, which onMeasure derives from the screen density, so a path built before the first
 * measure starts at 0. DensityCache keeps the density shared across measurements.
 */
package com.valledex.speedmeter.ui.customview.animatedbottombar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.View
import util.DensityCache

class BezierView(context: Context?) : View(context) {
    private var progress = 0f
    private var color = 0
    private var shadowColor = 0
    /**
     * Vertical start offset in pixels, 8 × density, set in onMeasure; 0 until then.
     */
    private var controlOffset = 0f
    private var bezierX = 0f
    private var path: Path? = Path()
    private var paint: Paint? = null

    fun getColor(): Int {
        return color
    }

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    fun getShadowColor(): Int {
        return shadowColor
    }

    fun setShadowColor(color: Int) {
        shadowColor = color
        invalidate()
    }

    fun getBezierX(): Float {
        return bezierX
    }

    fun setBezierX(bezierX: Float) {
        if (bezierX == this.bezierX) {
            return
        }
        this.bezierX = bezierX
        invalidate()
    }

    fun getProgress(): Float {
        return progress
    }

    fun setProgress(progress: Float) {
        if (progress == this.progress) {
            return
        }
        this.progress = progress
        // reset drops all earlier contours, so the path holds only the new start point.
        path!!.reset()
        path!!.moveTo(0f, controlOffset + 0f)
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path!!, paint!!)
    }

    // Caches the screen density and derives the curve's control offset from it
    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A cached density of 0 is treated as unset and filled from the display metrics.
        if (DensityCache.density == 0f) {
            DensityCache.density = context.resources.displayMetrics.density
        }
        var density: Float =
            DensityCache.density
        if (density == 0f) {
            density = context.resources.displayMetrics.density
            DensityCache.density =
                density
        }
        // With density 2.75 this gives 22px.
        controlOffset = 8f * density
        if (DensityCache.density == 0f) {
            DensityCache.density =
                context.resources.displayMetrics.density
        }
        if (DensityCache.density == 0f) {
            DensityCache.density =
                context.resources.displayMetrics.density
        }
        val startPoint = PointF(0f, controlOffset + 0f)
        // No reset here, so each measure pass adds another start point to the existing path.
        path!!.moveTo(startPoint.x, startPoint.y)
    }
}
