/*
 * Handles a tap on one theme cell by writing the tapped theme into the adapter's ThemesViewModel
 * and signalling themeChanges. The index picks the branch: 0 treats the item as a speedometer and
 * any other value treats it as a digital clock. The index must therefore match the item's real
 * class, or the cast throws ClassCastException. The preview sweep on the cell restarts only when
 * the tapped type or the theme kind differs from the current selection.
 */
package speedmeter.theme

import android.view.View

import com.valledex.speedmeter.ui.customview.meterview.ThemesView

import bindings.IncludedLayoutBinding

class ThemeSelectListener(val theme: ThemeItem, val adapter: ThemesAdapter, val binding: IncludedLayoutBinding
                          , val index: Int
) : View.OnClickListener  {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                val speedometerTheme = theme as SpeedometerTheme
                val viewModel = adapter.viewModel
                val currentType = viewModel.speedometerType
                val selectedType = speedometerTheme.speedometer
                if (selectedType != currentType || viewModel.themeType != ThemeType.SPEEDOMETER) {
                    viewModel.speedometerType = selectedType
                    viewModel.themeChanges.value = Unit
                    (binding.themeView as ThemesView).startSweep()
                }
                // This runs on every tap, so themeChanges fires at least once even when nothing
                // changed.
                val themeType = ThemeType.SPEEDOMETER
                val adapterViewModel = adapter.viewModel
                adapterViewModel.themeType = themeType
                adapterViewModel.themeChanges.value = Unit
            }
            else -> {
                val digitalClockTheme = theme as DigitalClockTheme
                val viewModel = adapter.viewModel
                val currentType = viewModel.digitalClockType
                val selectedType = digitalClockTheme.digitalClock
                if (selectedType != currentType || viewModel.themeType != ThemeType.DIGITAL_CLOCK) {
                    viewModel.digitalClockType = selectedType
                    viewModel.themeChanges.value = Unit
                    (binding.themeView as ThemesView).startSweep()
                }
                val themeType = ThemeType.DIGITAL_CLOCK
                val adapterViewModel = adapter.viewModel
                adapterViewModel.themeType = themeType
                adapterViewModel.themeChanges.value = Unit
            }
        }
    }
}
