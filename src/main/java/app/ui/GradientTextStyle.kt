/*
 * Paints text with a horizontal linear gradient of the given colours running from x 0 to the
 * measured width of text, with the edge colours clamped beyond that range.
 */
package app.ui

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class GradientTextStyle(
    val text: String,
    val colors: IntArray
): CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint) {
        paint.shader = LinearGradient(
            0f, 0f,
            paint.measureText(text), 0f,
            colors, null, Shader.TileMode.CLAMP
        )
    }
}
