/*
 * Draws text through a horizontal gradient shader and, during measurement, pads the view so the
 * text and its start/end compound drawables sit centred together. onDraw installs the shader on
 * the shared paint just before the superclass draws. onMeasure runs the superclass measure first,
 * then may cap the drawable padding and rewrite the left and right padding. setText requests a new
 * layout so this centring is worked out again for the new text.
 */
package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class TuannqTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Time in milliseconds of the previous setOnClickListener call, compared on the next call.
     */
    private var lastClickTime = 0L
    override fun onDraw(canvas: Canvas) {
        // Rebuilt on every draw, so it follows the current width and text colour; both gradient
        // stops use that same colour.
        paint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            currentTextColor, currentTextColor,
            Shader.TileMode.CLAMP
        )
        super.onDraw(canvas)
    }

    // Centers the text together with its start/end drawables when they fit in the measured width
    override
    fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        // Caps compoundDrawablePadding at half the spec width; a 300px spec allows at most 150.
        val maxDrawablePadding = desiredWidth / 2
        if (compoundDrawablePadding > maxDrawablePadding) {
            compoundDrawablePadding = maxDrawablePadding
        }
        // Index 0 is the start drawable and index 2 the end drawable; a missing one counts as
        // width 0.
        val drawableLeftWidth = if (compoundDrawablesRelative[0] == null) 0 else compoundDrawablesRelative[0].intrinsicWidth
        val drawableRightWidth = if (compoundDrawablesRelative[2] == null) 0 else compoundDrawablesRelative[2].intrinsicWidth
        // Each flag is 1 when that side has a drawable; their sum scales the padding in the
        // centring step.
        val leftDrawablePadding = if (drawableLeftWidth == 0) 0 else 1
        val rightDrawablePadding = if (drawableRightWidth == 0) 0 else 1
        val leftRightDrawablePadding = leftDrawablePadding + rightDrawablePadding
        // The content width is the widest line after splitting on newlines.
        val textLines = text.toString().split("\n")
        var textWidth = 0f
        val textPaint = paint
        for (textLine in textLines) {
            val lineWidth = textPaint.measureText(textLine)
            if (lineWidth > textWidth) {
                textWidth = lineWidth
            }
        }
        val desiredTextWidth = textWidth + drawableLeftWidth + drawableRightWidth + compoundDrawablePadding
        // Centring applies only with positive drawable padding and content narrower than the spec.
        // Example: width 400, text 100, two 24px drawables, padding 8 gives 100+48+16=164, so each
        // side gets (400-164)/2=118.
        if (desiredTextWidth < desiredWidth && compoundDrawablePadding > 0) {
            gravity = Gravity.CENTER
            setPadding((desiredWidth - (compoundDrawablePadding * leftRightDrawablePadding
                            + drawableLeftWidth + drawableRightWidth + textWidth)) .toInt() / 2,
                paddingTop,
                (desiredWidth - (compoundDrawablePadding * leftRightDrawablePadding
                        + drawableLeftWidth + drawableRightWidth + textWidth)) .toInt() / 2,
                paddingBottom
            )
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener is passed on only when the time since the last call is not negative;
        // lastClickTime is updated either way.
        if ((System.currentTimeMillis() - lastClickTime) >= 0L) {
            super.setOnClickListener(l)
        }
        lastClickTime = System.currentTimeMillis()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Makes onMeasure run again so the centring padding matches the new text width.
        requestLayout()
    }
}
