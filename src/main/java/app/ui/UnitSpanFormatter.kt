/*
 * Builds a styled "value unit" label inside a caller-owned `SpannableStringBuilder`: `invoke`
 * appends the text and then sets colour, bold and size spans on it. All three `kind` branches run
 * identical code, so `kind` does not change the result. Every span offset is counted from 0, which
 * lines up with the appended text only when the builder starts empty.
 */
package app.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

/**
 * Appends "value unit" to [builder], colours the whole text, makes the number bold
 * and enlarges everything except the unit.
 */
class UnitSpanFormatter(
    val builder: SpannableStringBuilder,
    val color: Int,
    val kind: Int,
) : (Float, String) -> Unit {

    /**
     * Mutates `builder` in place and returns nothing; calling it twice on the same builder appends
     * a second label.
     */
    override fun invoke(
        floatValue: Float,
        unit: String,
    ) {
        when (kind) {
            0 -> {
                val counterPart: String = unit

                // Zero is printed as "0" instead of "0.0", and -0.0f also matches because it
                // compares equal. Other values use `Float.toString`, so 12f gives "12.0".
                val tempFloatNum: String =
                    if (floatValue == 0.0f) "0" else floatValue.toString()
                val tempStr = "$tempFloatNum " + counterPart
                builder.append(tempStr)
                // With "12.5 km/h", colour covers 0..9, bold covers "12.5" at 0..4, and size
                // covers 0..5, which includes the space but not the unit.
                builder.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    tempFloatNum.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    RelativeSizeSpan(1.5f),
                    0,
                    builder.length - counterPart.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // This branch produces the same text and spans as kind 0.
            1 -> {
                val counterPart: String = unit

                val tempFloatNum: String =
                    if (floatValue == 0.0f) "0" else floatValue.toString()
                val tempStr = "$tempFloatNum $counterPart"
                builder.append(tempStr)
                builder.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    tempFloatNum.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    RelativeSizeSpan(1.5f),
                    0,
                    builder.length - counterPart.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            else -> {
                // The fallback branch used for every `kind` other than 0 and 1 repeats the same
                // steps.
                val counterPart: String = unit

                val tempFloatNum: String =
                    if (floatValue == 0.0f) "0" else floatValue.toString()
                val tempStr = "$tempFloatNum " + counterPart
                builder.append(tempStr)
                builder.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    tempFloatNum.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    RelativeSizeSpan(1.5f),
                    0,
                    builder.length - counterPart.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
