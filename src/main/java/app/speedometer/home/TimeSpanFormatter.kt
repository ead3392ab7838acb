/*
 * Appends a time string and colours, bolds and enlarges by 1.5 everything after prefix. Spans
 * start at prefix's length, so prefix must be exactly what the builder held; for "Time: " and
 * "12:30" the styled range is 6 to 11.
 */
package app.speedometer.home

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

class TimeSpanFormatter(private val builder: SpannableStringBuilder, private val color: Int, private val prefix: String) : (String) -> Unit {
    override fun invoke(time: String) {
        builder.append(time)
        builder.setSpan(ForegroundColorSpan(color), prefix.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), prefix.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(RelativeSizeSpan(1.5f), prefix.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
