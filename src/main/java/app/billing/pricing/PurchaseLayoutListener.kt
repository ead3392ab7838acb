package app.billing.pricing

import android.view.ViewTreeObserver
import app.ui.binding.TabbedScreenBinding
import com.google.android.material.tabs.TabLayout

/**
 * Once the given tab is laid out, centres the badge icon of the purchase screen above it. It runs
 * once and then unregisters itself.
 */
class PurchaseLayoutListener(
    private val tab: TabLayout.Tab,
    private val binding: TabbedScreenBinding
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val tabView = tab.view
        if (!tabView.isLaidOut) return
        tabView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val badge = binding.iconSecond
        badge.x = binding.tabLayout.x + tabView.x + (tabView.width - badge.width) / 2f
    }
}
