/*
 * Restores the saved theme, speedometer and digital clock choices from preferences into the shared
 * ThemesViewModel. It then hands that view model to a two-page ViewPager2 whose tabs get icons and
 * dividers. The view model is the state shared by the pager pages, the LiveData observers and the
 * click listeners, so it is filled before the adapter is created. A native ad is requested again
 * into the ad container on every resume.
 */
package com.valledex.speedmeter.ui.component.speedometertheme

import androidx.viewbinding.ViewBindings
import com.google.android.material.tabs.TabLayoutMediator
import androidx.core.content.ContextCompat
import app.ads.AppPreferences
import app.ads.NativeAdLoader
import app.ads.RewardedAdManager
import app.track.FunctionObserver
import app.ui.dpToPx
import app.ui.setTopMargin
import app.ui.binding.ThemesBinding
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import speedmeter.theme.DigitalClockType
import speedmeter.theme.SpeedometerType
import speedmeter.theme.ThemeType
import speedmeter.theme.ThemesDialogClickListener
import speedmeter.theme.ThemesObserver
import speedmeter.theme.ThemesPagerAdapter
import speedmeter.theme.ThemesViewModel

class ThemesActivity : BaseActivity<ThemesViewModel, ThemesBinding>() {

    companion object {
        const val defaultIndex = 0
    }

    val viewModel: ThemesViewModel by viewModels()

    override fun createViewModel(): ThemesViewModel = viewModel

    override fun inflateBinding(): ThemesBinding {
        // Inflated without a parent and not attached; the root must be a ConstraintLayout or the
        // cast at the return throws ClassCastException.
        val view = layoutInflater.inflate(2131558443, null, false)
        // id always holds the ID about to be looked up, so when a lookup returns null the
        // exception below names the first missing view, and no later lookups run.
        var id = 2131362573
        val adContainer = ViewBindings.findChildViewById(view, 2131362573) as FrameLayout?
        if (adContainer != null) {
            id = 2131362777
            val tabLayout = ViewBindings.findChildViewById(view, 2131362777) as TabLayout?
            if (tabLayout != null) {
                id = 2131362827
                val toolbar = ViewBindings.findChildViewById(view, 2131362827) as Toolbar?
                if (toolbar != null) {
                    id = 2131362962
                    val actionText = ViewBindings.findChildViewById(view, 2131362962) as TextView?
                    if (actionText != null) {
                        id = 2131362995
                        // This view must exist for inflation to succeed, yet it is not passed into
                        // the binding.
                        if (ViewBindings.findChildViewById(view, 2131362995) as TextView? != null) {
                            id = 2131363064
                            val viewPager = ViewBindings.findChildViewById(view, 2131363064) as ViewPager2?
                            if (viewPager != null) {
                                return ThemesBinding(
                                    view as ConstraintLayout,
                                    adContainer,
                                    tabLayout,
                                    toolbar,
                                    actionText,
                                    viewPager
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {
        val themesDialogClickListener = ThemesDialogClickListener(this, 0)
        binding.toolbar.setNavigationOnClickListener(themesDialogClickListener)
        binding.actionText.setOnClickListener(ThemesDialogClickListener(this, 1))
    }

    override fun observeViewModel() {
        // Both observers are tied to this activity's lifecycle, so they get updates only while it
        // is at least started and are removed when it is destroyed.
        viewModel.themeChangesLive.observe(this, FunctionObserver(11, ThemesObserver(this, 0)))
        viewModel.premiumChangesLive.observe(this, FunctionObserver(11, ThemesObserver(this, 1)))
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume rather than once, so returning to the screen requests a native ad
        // again for the "screen_meter_themes" placement.
        NativeAdLoader.loadNativeAd(
            NativeAdLoader.instance,
            this,
            binding.adContainer,
            "screen_meter_themes"
        )
    }

    override fun setToolbarTitle(action: Int) {
        // No title text is set here: the value is applied as the toolbar's top margin.
        binding.toolbar.setTopMargin(action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // valueOf throws IllegalArgumentException if a stored string does not match a constant
        // name, so these preferences must hold enum names.
        val themeType = ThemeType.valueOf(AppPreferences.getThemeType())
        val speedometerType = SpeedometerType.valueOf(AppPreferences.getSpeedometer())
        val digitalClockType = DigitalClockType.valueOf(AppPreferences.getDigitalClock())
        viewModel.themeType = themeType
        // Each field assignment is followed by its own themeChanges signal, sent after that
        // field is set.
        viewModel.themeChanges.value = Unit
        viewModel.speedometerType = speedometerType
        viewModel.themeChanges.value = Unit
        viewModel.digitalClockType = digitalClockType
        viewModel.themeChanges.value = Unit
        // The first rewarded ad for the unlock dialog; each dismissed ad loads the next one.
        RewardedAdManager.instance.loadRewardedAd(this, this)

        val padding = dpToPx(16f)
        val dividerPadding = dpToPx(4f)
        // Width passed to the pages: half the screen minus both insets, scaled by 0.875. On a 1080
        // px screen where the insets come back as 48 px and 12 px: (540 − 48 − 12) × 0.875 = 420
        // px.
        val screenWidth = ((resources.displayMetrics.widthPixels / 2f) - padding - dividerPadding) * 0.875f
        val adapter = ThemesPagerAdapter(viewModel, screenWidth)
        val viewPager = binding.viewPager
        viewPager.adapter = adapter

        val tabIcons = listOf(
            ContextCompat.getDrawable(this, R.drawable.ic_tab_meter),
            ContextCompat.getDrawable(this, R.drawable.ic_tab_clock)
        )
        // position indexes this two-item list directly, so the adapter must expose no more than
        // two pages or tab setup throws IndexOutOfBoundsException.
        val drawableTab = TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.icon = tabIcons[position] }
        val tabLayout = binding.tabLayout
        // attach() needs the ViewPager2 to already have an adapter, which is why it runs after the
        // adapter is set.
        TabLayoutMediator(tabLayout, viewPager, drawableTab).attach()

        // The tab strip is the TabLayout's first child; if it is not a LinearLayout the divider
        // styling is skipped.
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is LinearLayout) {
            tabStrip.apply {
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = ContextCompat.getDrawable(
                    this@ThemesActivity,
                    R.drawable.sp_divider_theme_tabs
                )
                // this.dividerPadding is the LinearLayout property, set to 15 dp; the local 4 dp
                // dividerPadding above only feeds the width calculation.
                this.dividerPadding = this@ThemesActivity.dpToPx(15f).toInt()
            }
        }
    }
}
