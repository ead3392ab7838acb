/*
 * Replacement span that draws the characters it covers unchanged, in one drawText call with the
 * given paint and x offset, and reports their measured width as its size.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class TextSpacingSpan : ReplacementSpan() {
    override fun draw(canvas: Canvas,
                      charSequence: CharSequence,
                      i: Int,
                      i1: Int,
                      f: Float,
                      i2: Int,
                      i3: Int,
                      i4: Int,
                      paint: Paint
    ) {
        canvas.drawText(charSequence, i, i1, f, i3.toFloat(), paint)
    }

    override fun getSize(paint: Paint,
                         charSequence: CharSequence?,
                         i: Int,
                         i1: Int,
                         fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        // measureText returns a float that is truncated here, so a run measuring 12.7 px reports a
        // width of 12.
        return paint.measureText(charSequence, i, i1).toInt()
    }
}
