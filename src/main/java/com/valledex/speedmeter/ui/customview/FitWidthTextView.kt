package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A single-line text view that shrinks its text size until the text fits its width; it never grows
 * past the size set in the layout.
 */
class FitWidthTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private val maxTextSize = textSize

    init {
        maxLines = 1
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        fitText()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText()
    }

    private fun fitText() {
        val available = width - compoundPaddingLeft - compoundPaddingRight
        if (available <= 0) return
        val measurePaint = TextPaint(paint).apply { textSize = maxTextSize }
        val textWidth = measurePaint.measureText(text.toString())
        val size = if (textWidth > available) maxTextSize * available / textWidth else maxTextSize
        if (size != textSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }
}
