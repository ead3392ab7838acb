/*
 * Forces the start compound drawable to the icon width and height given in XML, independent of the
 * drawable's own size. Both attributes must be set for this to apply.
 */
package com.valledex.speedmeter.ui.customview

import com.valledex.speedmeter.R
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    private val drawableWidth: Int
    private val drawableHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        // -1 marks an attribute that was not set; if either dimension is -1, onDraw leaves the
        // drawable's bounds unchanged.
        drawableWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableIconWidth, -1)
        drawableHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableIconHeight, -1)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawablesRelative
        val drawableLeft = drawables[0]
        if (drawableLeft != null && drawableWidth != -1 && drawableHeight != -1) {
            drawableLeft.setBounds(0, 0, drawableWidth, drawableHeight)
            // Runs on every draw and passes null for top, end and bottom, so only the start
            // drawable is kept.
            setCompoundDrawablesRelative(drawableLeft, null, null, null)
        }
        super.onDraw(canvas)
    }

}
