/*
 * Records a speed unit choice in a shared ref and marks exactly one of the three option views as
 * selected, so the ref and the highlighted option agree after each tap. The unit is fixed by mode
 * at construction: 0 for KM, 1 for MPH.
 */
package app.ui

import android.view.View
import app.ui.binding.PopupMenuBinding
import units.SpeedUnit
import kotlin.jvm.internal.Ref

class UnitSelectListener(
    val selectedUnit: Ref.ObjectRef<SpeedUnit>,
    val binding: PopupMenuBinding,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (this.mode) {
            0 -> {
                this.selectedUnit.element = SpeedUnit.KM
                this.binding.kmhOption.setSelected(true)
                this.binding.mphOption.setSelected(false)
                this.binding.knotsOption.setSelected(false)
            }
            1 -> {
                this.selectedUnit.element = SpeedUnit.MPH
                this.binding.kmhOption.setSelected(false)
                this.binding.mphOption.setSelected(true)
                this.binding.knotsOption.setSelected(false)
            }
            else -> {
                this.selectedUnit.element = SpeedUnit.KNOT
                this.binding.kmhOption.setSelected(false)
                this.binding.mphOption.setSelected(false)
                this.binding.knotsOption.setSelected(true)
            }
        }
    }
}
