package app.belneria

import com.google.android.material.tabs.TabLayout
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity
import units.SpeedUnit

/**
 * The speed unit tabs of the report-an-alert screen: the selected tab's position is the unit's
 * ordinal (KM, MPH, KNOT), and the alert is saved in that unit. Kind 2 is the only kind.
 */
class TabSelectionListener(private val activity: BelneRiaActivity, private val kind: Int) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        SpeedUnit.entries.getOrNull(tab.position)?.let { activity.viewModel.speedUnit = it }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
