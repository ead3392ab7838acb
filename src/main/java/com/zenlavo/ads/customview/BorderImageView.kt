/*
 * Image view that clips its drawing to a rounded rectangle. It uses either one uniform radius from
 * the roundCorner attribute or four separate corner radii. init reads the attributes once,
 * onMeasure rebuilds the shared clip path for the new bounds, and onDraw clips the canvas to that
 * path before the image is drawn.
 */
package com.zenlavo.ads.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valledex.speedmeter.R

class BorderImageView(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {
    /**
     * A negative value means no uniform radius was given, so onMeasure uses the four per-corner
     * fields.
     */
    private var cornerRadius = -1.0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private val clipPath = Path()
    private val bounds = RectF()

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BorderImageView)
        // DEFAULT_ROUND_RADIUS is 0, so every default is 0 whatever the density. In the uniform
        // branch these fields keep that value and are never read.
        bottomLeftRadius = getDefaultRadius()
        topLeftRadius = getDefaultRadius()
        bottomRightRadius = getDefaultRadius()
        topRightRadius = getDefaultRadius()
        try {
            // getDimension returns pixels, so roundCorner="8dp" at density 2 gives 16f for all
            // corners. An explicit 0 is not negative and selects the uniform branch with square
            // corners.
            val topLeft = typedArray.getDimension(R.styleable.BorderImageView_roundCorner, -1.0f)
            if (topLeft < 0) {
                topLeftRadius = typedArray.getDimension(R.styleable.BorderImageView_topLeftRadius, 0f)
                topRightRadius = typedArray.getDimension(R.styleable.BorderImageView_topRightRadius, 0f)
                bottomRightRadius = typedArray.getDimension(
                    R.styleable.BorderImageView_bottomRightRadius, 0f
                )
                bottomLeftRadius = typedArray.getDimension(R.styleable.BorderImageView_bottomLeftRadius, 0f)
            } else {
                cornerRadius = topLeft
            }
        } finally {
            typedArray.recycle()
        }

        postInvalidate()
    }

    private fun getDefaultRadius() = DEFAULT_ROUND_RADIUS * context.resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The path uses the sizes carried by the measure specs, not the size the superclass
        // settles on in onMeasure.
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        clipPath.reset()
        with(bounds) {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }
        when {
            cornerRadius < 0.0f -> {
                val br = bottomRightRadius
                val bl = bottomLeftRadius
                val tl = topLeftRadius
                val tr = topRightRadius
                // Radii go as x/y pairs clockwise from the top-left corner: top-left, top-right,
                // bottom-right, then bottom-left.
                clipPath.addRoundRect(
                    bounds, floatArrayOf(
                        tl, tl, tr, tr, br, br, bl, bl
                    ), Path.Direction.CW
                )
            }
            else -> clipPath.addRoundRect(
                bounds, cornerRadius, cornerRadius, Path.Direction.CW
            )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        invalidate()
    }

    companion object {
        private const val DEFAULT_ROUND_RADIUS = 0f
    }
}
