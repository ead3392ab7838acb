package app.billing.pricing

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Labels the plan tabs with the given titles, one per pager position.
 */
class DrawableListTab(
    private val titles: List<String>,
    private val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = titles[position]
    }
}
