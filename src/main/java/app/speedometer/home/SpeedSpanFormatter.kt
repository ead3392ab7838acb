/*
 * Acts as a (Float, String) callback that appends a speed and its unit to a shared
 * SpannableStringBuilder and styles the appended part. Kinds 0, 1 and 2 behave identically: spans
 * begin at text's length, so text must be what the builder already held. In those kinds, size is
 * the colour for the whole appended part, which is also bolded, and the number with its trailing
 * space grows 1.5 times. Any other kind reads text as a Context, formats the number, and styles
 * only the number.
 */
package app.speedometer.home

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.valledex.speedmeter.R
import com.valledex.speedmeter.utils.CustomTypefaceSpan
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import java.util.Locale

class SpeedSpanFormatter(private val builder: SpannableStringBuilder, private val size: Int, private val text: Any, private val kind: Int) : (Float, String) -> Unit {
    override fun invoke(value: Float, unit: String) = when (kind) {
        0 -> {
            builder.append(value.toString().plus(" ").plus(unit))
            // Example: with text "Speed: " (7 chars), value 12.5 and unit "km/h", the builder
            // becomes 16 long; colour and bold cover 7..16, and the 1.5 size covers 7..12, which
            // is "12.5 ".
            builder.setSpan(ForegroundColorSpan(size), (text as String).length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), text.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.5f), text.length, builder.length - unit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        1 -> {
            builder.append(value.toString().plus(" ").plus(unit))
            builder.setSpan(ForegroundColorSpan(size), (text as String).length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), text.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.5f), text.length, builder.length - unit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        2 -> {
            builder.append(value.toString().plus(" ").plus(unit))
            builder.setSpan(ForegroundColorSpan(size), (text as String).length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), text.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.5f), text.length, builder.length - unit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        else -> {
            // Zero prints as plain "0" rather than "0.0"; any other value gets one decimal in the
            // default locale, so 12.34 becomes "12.3", or "12,3" in locales that use a comma.
            val speed = if (value == 0f) "0" else String.format(Locale.getDefault(), "%.1f", value)
            builder.append(speed.plus(" ").plus(unit))
            // Spans run from 0 to the number's length, so this kind expects an empty builder.
            // AbsoluteSizeSpan with dip true reads size as dp, the colour comes from
            // themeTextColor with white as the fallback, and the unit text keeps default styling.
            builder.setSpan(AbsoluteSizeSpan(size, true), 0, speed.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(CustomTypefaceSpan(ResourcesCompat.getFont(text as Context, R.font.company_logo)), 0, speed.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(MaterialColors.getColor(text, R.attr.themeTextColor, Color.WHITE)), 0, speed.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
