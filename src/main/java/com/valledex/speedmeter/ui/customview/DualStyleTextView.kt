package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows two parts side by side: the left part in bold, the right part in the view's own style,
 * e.g. a price and "/ week". Each part can get its own colour; without one it keeps the text
 * colour.
 */
class DualStyleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var textLeft = ""
    private var textRight = ""
    private var leftColor: Int? = null
    private var rightColor: Int? = null

    fun setTextLeft(text: String) {
        textLeft = text
        updateText()
    }

    fun setTextRight(text: String) {
        textRight = text
        updateText()
    }

    fun setLeftColor(color: Int) {
        leftColor = color
        updateText()
    }

    fun setRightColor(color: Int) {
        rightColor = color
        updateText()
    }

    private fun updateText() {
        val builder = SpannableStringBuilder(textLeft)
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, textLeft.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        leftColor?.let { builder.setSpan(ForegroundColorSpan(it), 0, textLeft.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        builder.append(textRight)
        rightColor?.let { builder.setSpan(ForegroundColorSpan(it), textLeft.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        text = builder
    }
}
