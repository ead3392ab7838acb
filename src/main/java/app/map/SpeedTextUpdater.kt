/*
 * Writes a number and a label into one of three value views of the map binding, chosen by
 * unitIndex: 0 selects the primary view, 1 the secondary and any other value the tertiary.
 * colorRes is applied to both halves before the texts are set.
 */
package app.map

import app.ui.binding.MapBinding
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity

class SpeedTextUpdater(private val activity: MapActivity, private val colorRes: Int, private val unitIndex: Int) :
    (Float, String) -> Unit {

    /**
     * binding is cast to MapBinding at every use, so a binding of any other type throws
     * ClassCastException.
     */
    override fun invoke(aFloat: Float, string: String) {
        when (unitIndex) {
            0 -> {
                // Zero, including -0f, is shown as "0" rather than "0.0". Other values use
                // Float.toString, so 12.5f gives "12.5" and 12f gives "12.0".
                val text: String = if (aFloat == 0f) {
                    "0"
                } else {
                    aFloat.toString()
                }
                (activity.binding as MapBinding).valueTextPrimary.setLeftColor(colorRes)
                (activity.binding as MapBinding).valueTextPrimary.setRightColor(colorRes)
                (activity.binding as MapBinding).valueTextPrimary.setTextLeft(text)
                (activity.binding as MapBinding).valueTextPrimary.setTextRight(string)
            }

            1 -> {
                val text: String = if (aFloat == 0f) {
                    "0"
                } else {
                    aFloat.toString()
                }
                (activity.binding as MapBinding).valueTextSecondary.setLeftColor(colorRes)
                (activity.binding as MapBinding).valueTextSecondary.setRightColor(colorRes)
                (activity.binding as MapBinding).valueTextSecondary.setTextLeft(text)
                (activity.binding as MapBinding).valueTextSecondary.setTextRight(string)

            }

            else -> {
                val text: String = if (aFloat == 0f) {
                    "0"
                } else {
                    aFloat.toString()
                }
                (activity.binding as MapBinding).valueTextTertiary.setLeftColor(colorRes)
                (activity.binding as MapBinding).valueTextTertiary.setRightColor(colorRes)
                (activity.binding as MapBinding).valueTextTertiary.setTextLeft(text)
                (activity.binding as MapBinding).valueTextTertiary.setTextRight(string)
            }
        }
    }
}
