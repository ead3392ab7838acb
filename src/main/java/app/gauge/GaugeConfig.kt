/*
 * Computes the sizes, colours and paints for a speed gauge from two inputs. updateLayout turns the
 * view size into arc bounds, stroke, needle and corner sizes and capped text sizes. Until it runs,
 * arcBounds and the size fields stay at zero. updateValue stores a reading, rounds the scale
 * ceiling up in steps of 90 with a floor of 180, and maps the reading onto a 216-degree sweep.
 * From the warning level upward, it also mixes the base colour toward a fixed colour in proportion
 * to the reading.
 */
package app.gauge

import units.SpeedUnit
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import app.ui.dpToPx
import app.util2.arcRadius
import app.util2.sagitta
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface

public class GaugeConfig(wrapper: KeyframeWrapper) {
    /**
     * The wrapper's keyframe is cast to Context, so a non-Context keyframe throws
     * ClassCastException during construction.
     */
    private val context: Context = wrapper.keyframe as Context

    public var bottomY = 0f
    public val arcBounds: RectF = RectF()
    public var strokeWidth = 0f
    public var cornerRadius = 0f
    public var tickSpread = 0f
    public var tickAngle = 0f
    public var needleLength = 0f
    public var needleWidth = 0f
    public var sweepLimit = 180f
    /**
     * Starts from the default limit of 180, so a progress of 90 gives 90 / 180 * 216 = 108
     * degrees.
     */
    public var sweepScale = wrapper.progress / sweepLimit * 216f
    public var value = wrapper.progress
    public var unit = SpeedUnit.KM
    public val warningLevel = 80f
    /**
     * Resolved from a theme attribute with white as the fallback; activeColor starts equal to it
     * and only updateValue changes it.
     */
    public var baseColor = MaterialColors.getColor(context, R.attr.text_color, Color.WHITE)
    public val trackColor = Color.parseColor("#494A53")
    public var activeColor = baseColor
    public val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setAntiAlias(true)
        color = trackColor
        style = Paint.Style.STROKE
        // Zero until updateLayout passes the computed strokeWidth to this paint.
        strokeWidth = 0f
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * These dp values are only defaults; updateLayout replaces the three sizes with values scaled
     * to the gauge.
     */
    public var smallTextSize = context.dpToPx(18f)
    public var largeTextSize = context.dpToPx(50f)
    public var unitTextSize = context.dpToPx(16f)
    public val minTextSize = context.dpToPx(22f)
    public val maxTextSize = context.dpToPx(60f)
    public val padding = context.dpToPx(20f)
    public val emptyColor = Color.WHITE
    public val textColor = ContextCompat.getColor(context, 2131099844)
    public val boldTypeface: Typeface = ResourcesCompat.getFont(context, 2131296262)!!
    public val regularTypeface: Typeface = ResourcesCompat.getFont(context, 2131296261)!!
    public val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setAntiAlias(true)
        textSize = smallTextSize
    }

    public fun updateLayout(width: Int, height: Int) {
        // The same 220 goes to both arcRadius and sagitta, so radius and bottomY are derived
        // consistently.
        val targetAspectRatio = 220f
        val availableHeight = height.toFloat() - context.dpToPx(4f)

        val maxWidth = width.toFloat()
        val radius = arcRadius(maxWidth, availableHeight, targetAspectRatio)

        // bottomY also positions arcBounds vertically below, through bottomY / 2.
        bottomY = height.toFloat() - sagitta(radius, targetAspectRatio)

        // All gauge sizes scale with the diameter; a radius of 300 gives size 600, needleLength
        // about 34.4, strokeWidth about 7.9 and cornerRadius 25.8.
        val size = radius * 2f
        needleLength = 0.05732484f * size
        needleWidth = 0.0071974522f * size
        strokeWidth = 0.013216561f * size
        cornerRadius = radius * 0.086f

        val centerX = width.toFloat() / 2f
        val halfStroke = strokeWidth / 2f
        // The half-stroke inset keeps the stroked arc inside the computed radius, because a stroke
        // is centred on its path.
        arcBounds.apply {
            left = centerX - radius + halfStroke
            top = bottomY / 2f + halfStroke
            right = centerX + radius - halfStroke
            bottom = bottomY / 2f + (size - halfStroke)
        }

        arcPaint.setStrokeWidth(strokeWidth)

        // Each size grows with the gauge but is capped by a fixed dp value; at size 600 the small
        // size would be 34.2 px before the cap applies.
        smallTextSize = (size * 0.057f).coerceAtMost(minTextSize)
        largeTextSize = (size * 0.16f).coerceAtMost(maxTextSize)
        unitTextSize = (size * 0.051f).coerceAtMost(padding)
        tickSpread = 4.408163f
        tickAngle = 36f
    }

    public fun updateValue(displayValue: Float) {
        value = displayValue
        val speedStep = 90
        // Rounds up to the next multiple of 90, never below 180: 100 gives 180, 200 gives
        // ceil(2.22) = 3, so 270.
        sweepLimit = (Math.ceil((value / speedStep).toDouble()).toFloat().toInt() * speedStep.toFloat()).coerceAtLeast(180f)
        // With value 200 and limit 270, the sweep is 200 / 270 * 216 = 160 degrees.
        sweepScale = value / sweepLimit * 216f
        // If parsing fails, the exception is swallowed and activeColor keeps its previous value.
        try {
            activeColor = if (value >= warningLevel) {
                // %08X writes all eight hex digits of the int, alpha included, which
                // Color.parseColor accepts as #AARRGGBB.
                val hexColor = String.format("#%08X", baseColor)
                // The mix ratio grows with the reading, so 240 blends halfway toward the second
                // colour.
                Color.parseColor(blendHexColor(hexColor, displayValue / 480f))
            } else {
                baseColor
            }
        } catch (_: IllegalArgumentException) {
        }
    }

    public companion object {
        /**
         * Interpolates each RGB channel linearly: ratio 0 returns the first colour's channels and
         * 1 returns the second's. The result has no alpha digits, so parsing it yields an opaque
         * colour.
         */
        public fun blendHexColor(hexColor1: String, ratio: Float): String {
            // 1. 베이스 컬러를 RGB 값으로 분리
            val color1 = Color.parseColor(hexColor1)
            val color2 = Color.parseColor("#FF3E00") // 주황색

            // 2. 두 색상의 RGB 값 추출
            val r1 = Color.red(color1)
            val g1 = Color.green(color1)
            val b1 = Color.blue(color1)

            val r2 = Color.red(color2)
            val g2 = Color.green(color2)
            val b2 = Color.blue(color2)

            // 3. 비율로 보간된 RGB 계산
            val r = (r1 + (r2 - r1) * ratio).toInt()
            val g = (g1 + (g2 - g1) * ratio).toInt()
            val b = (b1 + (b2 - b1) * ratio).toInt()

            // 4. 결과 색상 생성
            return String.format("#%02X%02X%02X", r, g, b)
        }
    }
}
