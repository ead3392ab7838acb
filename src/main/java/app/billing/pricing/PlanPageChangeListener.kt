/*
 * Reacts to the plan pager's page changes by keeping three things in step with the page: the
 * activity's chosen product id, the view model's selected period, and the subtitle and caption
 * under the pager. In both mappings, pages 0, 1 and 2 stand for the weekly, yearly and monthly
 * plans, so the two `when` blocks must be edited together. A plan-select analytics event is sent
 * only when the product id actually changes.
 */
package app.billing.pricing

import android.app.Application
import androidx.viewpager2.widget.ViewPager2
import app.util.logAnalytic
import app.ui.binding.TabbedScreenBinding
import app.ui.setGone
import app.ui.setVisible
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

class PlanPageChangeListener(
        val activity: PurchaseActivity,
        val binding: TabbedScreenBinding
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val newSubscriptionId = when (position) {
            0 -> "sub-speed-week"
            2 -> "sub-speed-month"
            else -> "sub-speed-year"
        }

        // Comparing first keeps a re-selection of the same page from sending a duplicate event.
        // The id is written before logging, so the block below reads the new value.
        if (activity.subscriptionProductId != newSubscriptionId) {
            activity.subscriptionProductId = newSubscriptionId
            // the event is only logged for a known source and plan
            run {
                val viewModel = activity.viewModel
                val productId = activity.subscriptionProductId
                // An ordinal outside 1 to 3 leaves only the run block, skipping the event but not
                // the period and subtitle updates that follow.
                val sourceType = when (viewModel.purchaseSource.ordinal) {
                    1 -> "home_topbar"
                    2 -> "settings_card"
                    3 -> "themes_premium_btn"
                    else -> return@run
                }
                val planType = when (productId) {
                    "sub-speed-week" -> "weekly"
                    "sub-speed-year" -> "yearly"
                    "sub-speed-month" -> "monthly"
                    else -> return@run
                }
                viewModel.getApplication<Application>().logAnalytic(
                    "premium_plan_select",
                    listOf("Source_type" to sourceType, "Plan_type" to planType)
                )
            }
        }

        activity.viewModel.selectedPeriod = when (position) {
            0 -> SubPeriod.Week
            1 -> SubPeriod.Year
            else -> SubPeriod.Month
        }

        val binding = binding
        val subtitleText = binding.subtitleText
        when (position) {
            0 -> {
                // The subtitle is shown only when discount data exists. With none, page 0 or 2
                // leaves the subtitle and caption as the previous page left them.
                if (activity.viewModel.weekDiscountPriceData.value != null) {
                    val weekPrice = activity.viewModel.weekPrice.value
                    if (weekPrice != null) {
                        subtitleText.text = activity.getString(R.string.weekly_subtitle_text, weekPrice)
                    }
                    subtitleText.setVisible()
                }
            }
            2 -> {
                if (activity.viewModel.monthDiscountPriceData.value != null) {
                    val monthPrice = activity.viewModel.monthPrice.value
                    if (monthPrice != null) {
                        subtitleText.text = activity.getString(R.string.monthly_subtitle_text, monthPrice)
                    }
                    subtitleText.setVisible()
                }
            }
            else -> {
                subtitleText.setGone()
                binding.captionText.setGone()
            }
        }
    }
}
