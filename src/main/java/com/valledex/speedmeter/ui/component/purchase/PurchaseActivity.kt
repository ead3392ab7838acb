/*
 * Runs the subscription purchase screen: a tab strip linked to a ViewPager2 of plans, price text
 * fed by LiveData in SubscriptionPricingViewModel, and a Google Play Billing client. onCreate sets
 * up the pager, tabs and header, builds the billing client and starts its connection, then records
 * which screen opened this one and logs that for three known sources. The client opened there is
 * queried for subscriptions on every resume, used to acknowledge purchases and closed in
 * onDestroy, so any code using it depends on onCreate having run. The PurchaseListener,
 * PurchaseAction and PurchaseClickListener instances get this activity plus a number that tells
 * them apart.
 */
package com.valledex.speedmeter.ui.component.purchase

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.billing.pricing.DrawableListTab
import app.billing.pricing.PlanPageChangeListener
import app.billing.pricing.PurchaseAction
import app.billing.pricing.PurchaseClickListener
import app.billing.pricing.PurchaseLayoutListener
import app.billing.pricing.PurchaseListener
import app.billing.pricing.PurchaseSource
import billing.BillingConnectionListener
import app.billing.pricing.SubscriptionPricingViewModel
import app.premium.list.PremiumAdapter
import app.premium.list.PurchaseTab
import app.track.FunctionObserver
import app.ui.ViewLayoutDispatcher
import app.ui.setGone
import app.ui.setTopMargin
import app.ui.setVisible
import app.ui.binding.TabbedScreenBinding
import app.util.logAnalytic
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.customview.GlideIntegrateImageView
import com.valledex.speedmeter.ui.customview.GradientTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PurchaseActivity : BaseActivity<SubscriptionPricingViewModel, TabbedScreenBinding>() {

    val viewModel: SubscriptionPricingViewModel by viewModels()
    override fun createViewModel(): SubscriptionPricingViewModel = viewModel

    // Looks up every required view and fails with the name of the first one missing
    override fun inflateBinding(): TabbedScreenBinding {
        val view = layoutInflater.inflate(2131558438, null, false)
        // id holds the ID of the view being looked up, so the exception after the chain names the
        // first view that was not found.
        var id = 2131362123
        val emptyGroup = ViewBindings.findChildViewById(view, 2131362123) as Group?
        if (emptyGroup != null) {
            id = 2131362184
            val iconFirst = ViewBindings.findChildViewById(view, 2131362184) as ImageView?
            if (iconFirst != null) {
                id = 2131362208
                // Several lookups in this chain only check that a view exists; those views are not
                // passed to TabbedScreenBinding.
                if ((ViewBindings.findChildViewById(view, 2131362208) as GlideIntegrateImageView?) != null) {
                    id = 2131362240
                    val iconSecond = ViewBindings.findChildViewById(view, 2131362240) as ImageView?
                    if (iconSecond != null) {
                        id = 2131362312
                        if ((ViewBindings.findChildViewById(view, 2131362312) as LottieAnimationView?) != null) {
                            id = 2131362321
                            val animation = ViewBindings.findChildViewById(view, 2131362321) as LottieAnimationView?
                            if (animation != null) {
                                id = 2131362779
                                val tabLayout = ViewBindings.findChildViewById(view, 2131362779) as TabLayout?
                                if (tabLayout != null) {
                                    id = 2131362851
                                    if ((ViewBindings.findChildViewById(view, 2131362851) as TextView?) != null) {
                                        id = 2131362852
                                        if ((ViewBindings.findChildViewById(view, 2131362852) as TextView?) != null) {
                                            id = 2131362853
                                            if ((ViewBindings.findChildViewById(view, 2131362853) as TextView?) != null) {
                                                id = 2131362910
                                                val titleText = ViewBindings.findChildViewById(view, 2131362910) as TextView?
                                                if (titleText != null) {
                                                    id = 2131362917
                                                    if ((ViewBindings.findChildViewById(view, 2131362917) as TextView?) != null) {
                                                        id = 2131362932
                                                        val subtitleText =
                                                            ViewBindings.findChildViewById(view, 2131362932) as TextView?
                                                        if (subtitleText != null) {
                                                            id = 2131362933
                                                            val descriptionText =
                                                                ViewBindings.findChildViewById(view, 2131362933) as TextView?
                                                            if (descriptionText != null) {
                                                                id = 2131362995
                                                                if ((ViewBindings.findChildViewById(view, 2131362995) as GradientTextView?) != null) {
                                                                    id = 2131363044
                                                                    // The bottom view is looked up as a plain View, so
                                                                    // any view type with that ID is accepted.
                                                                    val bottomView = ViewBindings.findChildViewById<View>(view, 2131363044)
                                                                    if (bottomView != null) {
                                                                        id = 2131363063
                                                                        val pager =
                                                                            ViewBindings.findChildViewById(view, 2131363063) as ViewPager2?
                                                                        if (pager != null) {
                                                                            return TabbedScreenBinding(
                                                                                view as ConstraintLayout, emptyGroup,
                                                                                iconFirst, iconSecond, animation, tabLayout,
                                                                                titleText, subtitleText, descriptionText,
                                                                                bottomView, pager
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupListeners() {
        // The page-change callback gets the binding, so it can update views as the user swipes
        // between plans.
        binding.pager.registerOnPageChangeCallback(
            PlanPageChangeListener(this, binding)
        )
        // Both click listeners use one class, told apart by the 0 and 1 passed with this activity.
        binding.iconFirst.setOnClickListener(
            PurchaseClickListener(this, 0)
        )
        binding.animation.setOnClickListener(
            PurchaseClickListener(this, 1)
        )
    }

    override fun setToolbarTitle(titleRes: Int) {
        binding.iconFirst.setTopMargin(titleRes)
    }

    /**
     * Enables or disables the purchase animation view, the tabs and the pager together, so none of
     * them accepts input while the others are blocked.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        binding.animation.isEnabled = enabled
        binding.tabLayout.isEnabled = enabled
        binding.pager.isEnabled = enabled
    }


    /**
     * lateinit: onResume and onDestroy check isInitialized, but acknowledgePurchase does not, so
     * it must only be called after onCreate has built the client.
     */
    lateinit var billingClient: BillingClient

    var subscriptionProductId = "sub-speed-year"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These three titles label the tabs through DrawableListTab; how many tabs appear depends
        // on PremiumAdapter's item count.
        val titles = listOf(
            getString(2131886848),
            getString(2131886855),
            getString(2131886494)
        )

        val pageAdapter = PremiumAdapter(viewModel)
        binding.pager.adapter = pageAdapter

        // TabLayoutMediator.attach needs the pager to have an adapter already, so the adapter must
        // be assigned above first.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager,
            DrawableListTab(titles, 0)
        ).attach()

        // Opens on the second page without a scroll animation, after attach so the selected tab
        // matches the page.
        binding.pager.setCurrentItem(1, false)

        // getTabAt returns null when there are fewer than two tabs, and then no layout listener is
        // added.
        binding.tabLayout.getTabAt(1)?.let { tab ->
            tab.view.viewTreeObserver.addOnGlobalLayoutListener(
                PurchaseLayoutListener(tab, binding)
            )
        }

        binding.tabLayout.viewTreeObserver.addOnGlobalLayoutListener(
            ViewLayoutDispatcher(binding, 5)
        )

        // Shows the header group with this string as the title.
        showHeader(getString(2131886223), true)

        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(PurchaseListener(this, 5))
            .build()

        // The connection opens asynchronously, and BillingConnectionListener is told when it is
        // set up or lost.
        billingClient.startConnection(BillingConnectionListener(this))

        val sourceName = intent.getStringExtra("StartPurchaseFrom")
        // A missing extra defaults to "PreHome"; any string that is not a PurchaseSource constant
        // name makes valueOf throw IllegalArgumentException.
        viewModel.purchaseSource = PurchaseSource.valueOf(sourceName ?: "PreHome")

        // Only ordinals 1 to 3 are logged; for example ordinal 2 logs "settings_card". Any other
        // ordinal returns from onCreate here, which only skips the analytics call because nothing
        // else follows.
        val sourceValue = when (viewModel.purchaseSource.ordinal) {
            1 -> "home_topbar"
            2 -> "settings_card"
            3 -> "themes_premium_btn"
            else -> return
        }

        logAnalytic(
            "premium_entry_click",
            "Source_type",
            sourceValue
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against onCreate having failed before the client was assigned.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    override fun onResume() {
        super.onResume()
        // Querying on every resume lets purchase results from outside the app reach
        // PurchaseListener with code 0.
        if (!::billingClient.isInitialized) return
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            PurchaseListener(this, 0)
        )
    }

    override fun observeViewModel() {
        // Each LiveData gets its own PurchaseAction, and the second argument selects which
        // field it handles. Observers are tied to this activity's lifecycle. They only receive
        // updates while it is started and are removed on destroy.
        viewModel.displayedProductDetails.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 2))
        )

        // The three base prices and the discount and per-week values each get their own
        // PurchaseAction, so a change to one updates only its field.
        viewModel.weekPrice.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 3))
        )

        viewModel.monthPrice.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 4))
        )

        viewModel.yearPrice.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 5))
        )

        viewModel.weekDiscountPriceData.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 6))
        )

        viewModel.monthDiscountPriceData.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 7))
        )

        viewModel.monthPerWeekPriceData.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 8))
        )

        // The per-week yearly price uses code 0 and the validity flag code 1, so the codes do not
        // follow the order of these calls.
        viewModel.yearPerWeekPriceData.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 0))
        )

        viewModel.isProductDetailValid.observe(
            this,
            FunctionObserver(8, PurchaseAction(this, 1))
        )
    }

    /**
     * The visible flag shows or hides the whole header group, and a null title leaves the current
     * title text as it is.
     */
    fun showHeader(title: String?, visible: Boolean) {
        binding.apply {
            with(emptyGroup) {
                if (visible) setVisible() else setGone()
            }
            title?.let {
                binding.titleText.setText(it)
            }
        }
    }

    fun updatePrices() {
        (binding.pager.adapter as? PremiumAdapter)?.notifyItemRangeChanged(0, PurchaseTab.entries.size)
    }

    /**
     * Play Billing requires a purchase to be acknowledged, identified by its purchase token; the
     * result goes to PurchaseListener with code 1.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.acknowledgePurchase(
            params,
            PurchaseListener(this, 1)
        )
    }

    companion object {
        const val INITIAL_TAB = 0
    }
}
