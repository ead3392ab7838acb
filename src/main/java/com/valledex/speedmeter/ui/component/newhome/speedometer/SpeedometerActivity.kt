/*
 * Runs the speedometer home screen: it inflates and checks the screen layout into a
 * MeterScreenBinding, wires click listeners, and sends LiveData changes from the HomeViewModel and
 * SpeedStateHolder to numbered SpeedometerCallback handlers. onCreate may open a purchase screen,
 * forward to the history, map or satellite screen named by an intent extra, and show an update
 * dialog chosen by comparing a fixed build number with remote config limits. Remote config also
 * picks the ad placement: onResume shows a native or banner ad, and loadNativeAd puts shimmer
 * placeholders in the side and overlay frames while a native ad loads. updateMeterBackground,
 * highlightText and updateGroupVisibility first reset every candidate view and then mark the
 * selected one, so only one item appears selected at a time.
 */
package com.valledex.speedmeter.ui.component.newhome.speedometer

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.edit
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ads.AppPreferences
import app.ads.BannerAdLoader
import app.ads.ShimmerAdListener
import app.ads.ToolbarClickListener
import app.ads.UpdateDialogClickListener
import app.adview.AdLoadingBinding
import app.callback.CallbackDispatcher
import app.ui.themedColor
import config.RemoteConfig
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.dispatch2.DispatchRunnable
import app.home.HomeDestination
import bindings.IncludedLayoutBinding
import app.layout.GlobalLayoutListener
import app.model.AdType
import app.ads.NativeAdBinder
import app.ui.binding.MapToolbarBinding
import app.platform.ButtonGuard
import app.speedmeter.SpeedStateHolder
import app.speedometer.home.HomeMenuActions
import app.speedometer.home.HomeViewModel
import app.speedometer.home.LiveCamGuideJob
import app.speedometer.home.PlayControlUpdater
import app.speedometer.home.SpeedSpanFormatter
import app.speedometer.home.SpeedometerCallback
import app.speedometer.home.TimeSpanFormatter
import app.state.PolylineEvent
import app.state.UiStateContent
import app.state.UiStateLoading
import app.tasks.NativeAdLoadHelper
import app.track.ActivityBackCallback
import app.track.FunctionObserver
import app.ui.DialogDismissClickListener
import app.ui.TextSpacingSpan
import app.ui.ThemeColor
import app.ui.binding.MeterScreenBinding
import app.ui.setGone
import app.ui.setGradientColors
import app.ui.setInvisible
import app.ui.setTopMargin
import app.ui.setVisible
import app.util.AppUtils
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity
import com.valledex.speedmeter.ui.customview.meterview.DefaultMeterView
import com.valledex.speedmeter.ui.customview.meterview.ThemesView
import com.zenlavo.ads.customview.HorizontalGradientTextView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * HomeBaseActivity is given HomeViewModel and MeterScreenBinding as its type arguments, and this
 * class supplies them through createViewModel and inflateBinding.
 */
class SpeedometerActivity : HomeBaseActivity<HomeViewModel, MeterScreenBinding>() {

    companion object {
        /**
         * Holds the same value as BaseActivity.DEFAULT_VALUE, so code can refer to it through this
         * activity.
         */
        const val DEFAULT_STATE = BaseActivity.DEFAULT_VALUE
    }

    /**
     * The viewModels() delegate scopes the instance to this activity, so it survives configuration
     * changes, and every createViewModel call returns this same object.
     */
    private val viewModel: HomeViewModel by viewModels()

    /**
     * The result launcher is registered as a field initializer so it is set up before the activity
     * reaches STARTED, which the Activity Result API requires. Every result it receives goes to a
     * CallbackDispatcher built with selector 18.
     */
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { CallbackDispatcher(this, 18).onActivityResult(it) }

    /**
     * Each source is wrapped in FunctionObserver(7, …) around a SpeedometerCallback whose second
     * argument picks the handler. Because the observers are bound to this activity's lifecycle,
     * changes arrive only while it is at least started, and the observers are removed on destroy.
     */
    override fun observeViewModel() {
        // refreshIntervalSource is observed twice, so every value is delivered to both handler 11
        // and handler 12.
        viewModel.refreshIntervalSource.observe(this, FunctionObserver(7, SpeedometerCallback(this, 11)))
        viewModel.refreshIntervalSource.observe(this, FunctionObserver(7, SpeedometerCallback(this, 12)))
        viewModel.gpsSignal.observe(this, FunctionObserver(7, SpeedometerCallback(this, 13)))
        viewModel.speedUnitLive.observe(this, FunctionObserver(7, SpeedometerCallback(this, 14)))
        viewModel.themeChanged.observe(this, FunctionObserver(7, SpeedometerCallback(this, 0)))
        viewModel.themeColor.observe(this, FunctionObserver(7, SpeedometerCallback(this, 1)))
    }

    /**
     * Runs on every return to the foreground, so the ad is requested again each time the screen
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        // Reopens the shared ButtonGuard gate, which onDestroy closes.
        ButtonGuard.clickable = true
        // In landscape, no ad is shown unless the remote flag is_show_landscape_banner is true.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !RemoteConfig.getInstance().getBoolean("is_show_landscape_banner")) return
        val homeAdsType = RemoteConfig.getInstance().getLong("home_ads_type").toInt()
        // A remote value of 1 selects a banner, and 0 or any other value selects a native ad. For
        // example, a value of 2 falls to else and shows a native ad.
        val adsType = when (homeAdsType) {
            0 -> AdType.Native
            1 -> AdType.Banner
            else -> AdType.Native
        }
        if (adsType == AdType.Native) {
            NativeAdBinder.instance.showNativeBanner(this, binding.overlayFrame)
        } else {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            // The banner is requested only when there is an active network that reports
            // capabilities. Otherwise onResume ends without showing a banner.
            if (network != null && connectivityManager.getNetworkCapabilities(network) != null) {
                BannerAdLoader.instance.loadAndShowBanner(
                    this,
                    binding.speedPanel.bannerContainer as LinearLayout,
                    null
                )
            }
        }
    }

    /**
     * Runs LiveCamGuideJob on the IO dispatcher inside the view model's scope, so the job is
     * cancelled when the ViewModel is cleared rather than when this activity is recreated. The job
     * is given HomeMenuActions(this, 4) as its callback.
     */
    fun startCollecting() {
        val homeViewModel = createViewModel()
        val onLoaded = HomeMenuActions(this, 4)
        homeViewModel.viewModelScope.launch(Dispatchers.IO) {
            LiveCamGuideJob(onLoaded).run()
        }
    }

    /**
     * Inflates activity_speedometer with no parent and looks up each child by id. Views checked
     * with ?: are required, and views without it become null fields in the binding, which is why
     * the other methods use ?. on them.
     */
    override fun inflateBinding(): MeterScreenBinding {
        val view = layoutInflater.inflate(R.layout.activity_speedometer, null, false)
        // The run block returns the id of the first missing required view. When all are present it
        // never produces a value, because the return at its end leaves inflateBinding itself.
        val missingId = run {
            val topFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.top_frame)
                ?: return@run R.id.top_frame
            val speedPanelView = ViewBindings.findChildViewById<View>(view, R.id.speed_panel)
                ?: return@run R.id.speed_panel
            // The speed_panel view is an included layout, so it is wrapped in its own
            // MapToolbarBinding. onResume later reads bannerContainer from it.
            val speedPanel = MapToolbarBinding.bind(speedPanelView)
            val spacer = ViewBindings.findChildViewById<View>(view, R.id.spacer)
            val bannerFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.banner_frame)
                ?: return@run R.id.banner_frame
            val bottomFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.bottom_frame)
            val speedGroup = ViewBindings.findChildViewById<Group>(view, R.id.speed_group)
            val uploadGroup = ViewBindings.findChildViewById<Group>(view, R.id.upload_group)
            val downloadGroup = ViewBindings.findChildViewById<Group>(view, R.id.download_group)
            val pingGroup = ViewBindings.findChildViewById<Group>(view, R.id.ping_group)
            val networkGroup = ViewBindings.findChildViewById<Group>(view, R.id.network_group)
            val historyGroup = ViewBindings.findChildViewById<Group>(view, R.id.history_group)
            val settingsGroup = ViewBindings.findChildViewById<Group>(view, R.id.settings_group)
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                ?: return@run R.id.guideline
            val infoPanel1 = ViewBindings.findChildViewById<View>(view, R.id.info_panel_1)
                ?.let { IncludedLayoutBinding.bind(it) }
            val infoPanel2 = ViewBindings.findChildViewById<View>(view, R.id.info_panel_2)
                ?.let { IncludedLayoutBinding.bind(it) }
            val infoPanel3 = ViewBindings.findChildViewById<View>(view, R.id.info_panel_3)
                ?.let { IncludedLayoutBinding.bind(it) }
            val infoPanel4 = ViewBindings.findChildViewById<View>(view, R.id.info_panel_4)
                ?.let { IncludedLayoutBinding.bind(it) }
            val infoPanel5 = ViewBindings.findChildViewById<View>(view, R.id.info_panel_5)
                ?.let { IncludedLayoutBinding.bind(it) }
            val infoPanel6 = ViewBindings.findChildViewById<View>(view, R.id.info_panel_6)
                ?.let { IncludedLayoutBinding.bind(it) }
            val infoPanel7 = ViewBindings.findChildViewById<View>(view, R.id.info_panel_7)
                ?.let { IncludedLayoutBinding.bind(it) }
            val arrowUp = ViewBindings.findChildViewById<ImageView>(view, R.id.arrow_up)
                ?: return@run R.id.arrow_up
            val arrowDown = ViewBindings.findChildViewById<ImageView>(view, R.id.arrow_down)
            val wifiIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.wifi_icon)
            val separator = ViewBindings.findChildViewById<View>(view, R.id.separator)
            val signalIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.signal_icon)
            val batteryIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.battery_icon)
            val networkIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.network_icon)
                ?: return@run R.id.network_icon
            val ispIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.isp_icon)
            val flagIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.flag_icon)
                ?: return@run R.id.flag_icon
            ViewBindings.findChildViewById<ImageView>(view, R.id.color_option_1)
            ViewBindings.findChildViewById<ImageView>(view, R.id.color_option_2)
            ViewBindings.findChildViewById<ImageView>(view, R.id.color_option_3)
            ViewBindings.findChildViewById<ImageView>(view, R.id.color_option_4)
            ViewBindings.findChildViewById<ImageView>(view, R.id.color_option_5)
            ViewBindings.findChildViewById<ImageView>(view, R.id.color_option_6)
            ViewBindings.findChildViewById<ImageView>(view, R.id.color_option_7)
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.color_options)
            val overlayFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.overlay_frame)
                ?: return@run R.id.overlay_frame
            val sideFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.side_frame)
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
            val defaultMeterView =
                ViewBindings.findChildViewById<DefaultMeterView>(view, R.id.default_meter_view)
                    ?: return@run R.id.default_meter_view
            val themesView = ViewBindings.findChildViewById<ThemesView>(view, R.id.themes_view)
                ?: return@run R.id.themes_view
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.title_text)
                ?: return@run R.id.title_text
            val subtitleText = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle_text)
                ?: return@run R.id.subtitle_text
            val speedValue = ViewBindings.findChildViewById<TextView>(view, R.id.speed_value)
                ?: return@run R.id.speed_value
            val uploadValue = ViewBindings.findChildViewById<TextView>(view, R.id.upload_value)
                ?: return@run R.id.upload_value
            val downloadValue = ViewBindings.findChildViewById<TextView>(view, R.id.download_value)
            val pingValue = ViewBindings.findChildViewById<TextView>(view, R.id.ping_value)
            val jitterValue = ViewBindings.findChildViewById<TextView>(view, R.id.jitter_value)
                ?: return@run R.id.jitter_value
            val statusText = ViewBindings.findChildViewById<TextView>(view, R.id.status_text)
                ?: return@run R.id.status_text
            val historyTab = ViewBindings.findChildViewById<TextView>(view, R.id.history_tab)
                ?: return@run R.id.history_tab
            val ispName = ViewBindings.findChildViewById<TextView>(view, R.id.isp_name)
                ?: return@run R.id.isp_name
            val ipAddress = ViewBindings.findChildViewById<TextView>(view, R.id.ip_address)
            val serverName = ViewBindings.findChildViewById<TextView>(view, R.id.server_name)
                ?: return@run R.id.server_name
            val locationText = ViewBindings.findChildViewById<TextView>(view, R.id.location_text)
            val dateText = ViewBindings.findChildViewById<TextView>(view, R.id.date_text)
                ?: return@run R.id.date_text
            val footerText = ViewBindings.findChildViewById<TextView>(view, R.id.footer_text)
                ?: return@run R.id.footer_text
            val gradientTitle =
                ViewBindings.findChildViewById<HorizontalGradientTextView>(view, R.id.gradient_title)
            val bottomDivider = ViewBindings.findChildViewById<View>(view, R.id.bottom_divider)
            // The argument order must match the MeterScreenBinding constructor exactly. Many
            // neighbouring arguments share a type, so a swap would still compile but would attach
            // the wrong views.
            return MeterScreenBinding(
                view as ConstraintLayout, topFrame,
                speedPanel, spacer, bannerFrame, bottomFrame, speedGroup,
                uploadGroup, downloadGroup, pingGroup, networkGroup, historyGroup,
                settingsGroup, infoPanel1, infoPanel2, infoPanel3, infoPanel4, infoPanel5,
                infoPanel6, infoPanel7, arrowUp, arrowDown, wifiIcon, separator,
                signalIcon, batteryIcon, networkIcon, ispIcon, flagIcon,
                overlayFrame, sideFrame, progressBar, defaultMeterView, themesView,
                toolbar, titleText, subtitleText, speedValue, uploadValue,
                downloadValue, pingValue, jitterValue, statusText, historyTab,
                ispName, ipAddress, serverName, locationText, dateText,
                footerText, gradientTitle, bottomDivider
            )
        }
        // This line is reached only when a required view is missing. The id is turned into its
        // resource name so the exception names the view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Returns the delegate-backed instance, so the base class and this class always share one
     * ViewModel.
     */
    override fun createViewModel(): HomeViewModel {
        return viewModel
    }

    /**
     * Each ToolbarClickListener gets an integer that selects its action. The calls with three
     * arguments also receive the binding (this inside apply) so that the action can reach the
     * views.
     */
    override fun setupListeners() {
        binding.apply {
            batteryIcon?.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 1))
            wifiIcon?.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 6))
            ispIcon?.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 7))
            bannerFrame.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 8))
            statusText.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 9))
            serverName.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 10))
            arrowUp.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 11))
            flagIcon.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 12))
            ispName.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 13))
            networkIcon.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 14))
            // A global layout listener runs after layout passes of themesView's view tree, when
            // the views have sizes. It receives the binding and the activity.
            themesView.viewTreeObserver.addOnGlobalLayoutListener(
                GlobalLayoutListener(1, this, this@SpeedometerActivity)
            )
            pingValue?.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, this, 2))
            ipAddress?.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, this, 3))
            downloadValue?.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, this, 4))
            arrowDown?.setOnClickListener(ToolbarClickListener(this@SpeedometerActivity, 5))
        }
    }

    /**
     * Builds a two-part label in titleText. The first line is the R.string.avg_speed text plus a
     * newline, and the reading is added through AppUtils.reportSpeed using the current speed unit
     * and formatter variant 0.
     */
    fun setMaxSpeedText(maxSpeed: Float) {
        (createViewModel().themeColor.value?.let {
            // The text colour comes from the view model's theme colour when one has been set.
            // Otherwise it is the theme's text_color attribute, with white as the fallback.
            themedColor(it, R.attr.text_color)
        } ?: MaterialColors.getColor(this, R.attr.text_color, Color.WHITE)).let {
            val builder = SpannableStringBuilder()
            val title = getString(R.string.avg_speed) + "\n"
            builder.append(title)
            // The spacing span covers only the title and its newline. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps the span from growing over text inserted at either end, so the appended
            // reading does not take on its styling.
            builder.setSpan(
                TextSpacingSpan(),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.reportSpeed(
                createViewModel().speedUnit,
                maxSpeed,
                SpeedSpanFormatter(builder, it, title, 0)
            )

            // The label is assigned after AppUtils has been given the builder and
            // SpeedSpanFormatter.
            binding.titleText.text = builder
        }
    }

    /**
     * Uses the same pattern as setMaxSpeedText, but with the R.string.distance title,
     * AppUtils.reportDistance, formatter variant 1 and subtitleText as the target.
     */
    fun setAvgSpeedText(avgSpeed: Float) {
        (createViewModel().themeColor.value?.let {
            themedColor(it, R.attr.text_color)
        } ?: MaterialColors.getColor(this, R.attr.text_color, Color.WHITE)).let {
            val builder = SpannableStringBuilder()
            val title = getString(R.string.distance) + "\n"
            builder.append(title)
            builder.setSpan(
                TextSpacingSpan(),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.reportDistance(
                createViewModel().speedUnit,
                avgSpeed,
                SpeedSpanFormatter(builder, it, title, 1)
            )

            binding.subtitleText.text = builder
        }

    }

    /**
     * Takes a Long rather than a Float and formats it with AppUtils.formatDuration and a
     * TimeSpanFormatter under the R.string.time title, writing the result into speedValue.
     */
    fun setDistanceText(distance: Long) {
        (createViewModel().themeColor.value?.let {
            themedColor(it, R.attr.text_color)
        } ?: MaterialColors.getColor(this, R.attr.text_color, Color.WHITE)).let {
            val builder = SpannableStringBuilder()
            val title = getString(R.string.time) + "\n"
            builder.append(title)
            builder.setSpan(
                TextSpacingSpan(),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.formatDuration(
                distance,
                TimeSpanFormatter(builder, it, title)
            )
            binding.speedValue.text = builder
        }
    }

    /**
     * Uses the R.string.max_speed title and formatter variant 2, reports through reportSpeed with
     * the current unit, and writes into jitterValue.
     */
    fun setMinSpeedText(minSpeed: Float) {
        (createViewModel().themeColor.value?.let {
            themedColor(it, R.attr.text_color)
        } ?: MaterialColors.getColor(this, R.attr.text_color, Color.WHITE)).let {
            val builder = SpannableStringBuilder()
            val title = getString(R.string.max_speed) + "\n"
            builder.append(title)
            builder.setSpan(
                TextSpacingSpan(),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.reportSpeed(
                createViewModel().speedUnit,
                minSpeed,
                SpeedSpanFormatter(builder, it, title, 2)
            )
            binding.jitterValue.text = builder
        }
    }

    /**
     * A null state, or any type other than the two handled here, goes to the else branch. That
     * branch shows progressBar, hides the status texts and disables bannerFrame.
     */
    fun handleUiState(state: PolylineEvent?) {
        binding.apply {
            when (state) {
                is UiStateLoading -> {
                    // Inside binding.apply, this is the binding, so PlayControlUpdater gets the
                    // views rather than the activity. Its mode 1 action runs half a second later
                    // on the main thread.
                    Handler(Looper.getMainLooper()).postDelayed(PlayControlUpdater(this, 1), 500)
                    // statusText's selected state is set to the opposite of the state's selected
                    // flag.
                    statusText.isSelected = !state.selected
                }

                is UiStateContent -> {
                    // Calling itself with null first applies the else branch, so the busy layout
                    // shows at once. PlayControlUpdater mode 0 then runs 750 ms later.
                    handleUiState(null)
                    Handler(Looper.getMainLooper()).postDelayed(PlayControlUpdater(this, 0), 750)
                }

                else -> {
                    progressBar?.setVisible()
                    dateText.setInvisible()
                    footerText.setGone()
                    ispName.setGone()
                    statusText.setGone()
                    bannerFrame.isEnabled = false
                }
            }
        }
    }

    /**
     * Maps the destination and the stored theme colour to a flag icon, a meter background and a
     * vertical bias for signalIcon. It then highlights the text view that matches the destination.
     */
    fun updateMeterBackground(mode: HomeDestination) {
        // Enum valueOf throws IllegalArgumentException when the stored string matches no
        // ThemeColor constant. Each when below covers all seven constants.
        val colorTheme = ThemeColor.valueOf(AppPreferences.getThemeColor())

        // Each branch builds its Triple and, in also, highlights its view. The highlight therefore
        // happens before the background and icon are applied below. Any destination other than the
        // three named ones uses the live cam set.
        val (iconResId, bgResId, biasValue) = when (mode) {
            HomeDestination.SPEEDOMETER -> Triple(
                when (colorTheme) {
                    ThemeColor.BRIGHT_LIME -> R.drawable.ic_info_flag_bright_lime
                    ThemeColor.SPRING_GREEN -> R.drawable.ic_info_flag_spring_green
                    ThemeColor.ORANGE -> R.drawable.ic_info_flag_orange
                    ThemeColor.PINK -> R.drawable.ic_info_flag_pink
                    ThemeColor.PURPLE -> R.drawable.ic_info_flag_purple
                    ThemeColor.CYAN -> R.drawable.ic_info_flag_cyan
                    ThemeColor.WHITE -> R.drawable.ic_info_flag_white
                },
                R.drawable.bg_meter_dot,
                0.1f
            ).also {
                binding.locationText?.apply {
                    highlightText(this)
                }
            }

            HomeDestination.SPEED_LIMIT -> Triple(
                when (colorTheme) {
                    ThemeColor.BRIGHT_LIME -> R.drawable.ic_speed_limit_flag_bright_lime
                    ThemeColor.SPRING_GREEN -> R.drawable.ic_speed_limit_flag_spring_green
                    ThemeColor.ORANGE -> R.drawable.ic_speed_limit_flag_orange
                    ThemeColor.PINK -> R.drawable.ic_speed_limit_flag_pink
                    ThemeColor.PURPLE -> R.drawable.ic_speed_limit_flag_purple
                    ThemeColor.CYAN -> R.drawable.ic_speed_limit_flag_cyan
                    ThemeColor.WHITE -> R.drawable.ic_speed_limit_flag_white
                },
                R.drawable.bg_meter_speed_limit,
                0.365f
            ).also {
                binding.pingValue?.apply {
                    highlightText(this)
                }
            }

            HomeDestination.SPEED_MANAGER -> Triple(
                when (colorTheme) {
                    ThemeColor.BRIGHT_LIME -> R.drawable.ic_manager_flag_bright_lime
                    ThemeColor.SPRING_GREEN -> R.drawable.ic_manager_flag_spring_green
                    ThemeColor.ORANGE -> R.drawable.ic_manager_flag_orange
                    ThemeColor.PINK -> R.drawable.ic_manager_flag_pink
                    ThemeColor.PURPLE -> R.drawable.ic_manager_flag_purple
                    ThemeColor.CYAN -> R.drawable.ic_manager_flag_cyan
                    ThemeColor.WHITE -> R.drawable.ic_manager_flag_white
                },
                R.drawable.bg_meter_speed_manager,
                0.635f
            ).also {
                binding.ipAddress?.apply {
                    highlightText(this)
                }
            }

            else -> Triple(
                when (colorTheme) {
                    ThemeColor.BRIGHT_LIME -> R.drawable.ic_live_cam_flag_bright_lime
                    ThemeColor.SPRING_GREEN -> R.drawable.ic_live_cam_flag_spring_green
                    ThemeColor.ORANGE -> R.drawable.ic_live_cam_flag_orange
                    ThemeColor.PINK -> R.drawable.ic_live_cam_flag_pink
                    ThemeColor.PURPLE -> R.drawable.ic_live_cam_flag_purple
                    ThemeColor.CYAN -> R.drawable.ic_live_cam_flag_cyan
                    ThemeColor.WHITE -> R.drawable.ic_live_cam_flag_white
                },
                R.drawable.bg_meter_live_cam,
                0.9f
            ).also {
                binding.downloadValue?.apply {
                    highlightText(this)
                }
            }
        }

        // spacer and signalIcon may be absent from the binding, in which case these updates are
        // skipped.
        binding.spacer?.setBackgroundResource(bgResId)
        binding.signalIcon?.let { imageView ->
            imageView.bringToFront()
            // bringToFront runs first so the flag icon is drawn above sibling views. Glide then
            // loads the drawable resource into the view asynchronously.
            Glide.with(binding.root).load(iconResId).into(imageView)
            val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            // A ConstraintLayout vertical bias of 0 means top and 1 means bottom. The four
            // destinations place the flag at 0.1, 0.365, 0.635 and 0.9 of the available space.
            layoutParams.verticalBias = biasValue
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * Ends at once when home_ads_type is 1, the value onResume treats as a banner. For 0 or any
     * other value, it goes on only if sideFrame exists, a network is connected and
     * is_show_native_collab_at_home is true.
     */
    fun loadNativeAd() {

        when (RemoteConfig.getInstance().getLong("home_ads_type").toInt()) {
            0 -> {}
            1 -> {
                return
            }

            else -> {}
        }
        binding.sideFrame?.let { sideFrame ->
            val nativeAdLoader = NativeAdBinder.instance
            val overlayFrame = binding.overlayFrame
            if (ButtonGuard.isNetworkConnected(this) &&
                RemoteConfig.getInstance().getBoolean("is_show_native_collab_at_home")
            ) {
                val adView = layoutInflater.inflate(R.layout.native_ad_home, null, false)
                // Checks that native_ad_home has all the children the ad loader needs before
                // anything is added to the screen. The return at the end of the block leaves
                // loadNativeAd, so the throw below runs only when a view is missing.
                val missingId = run {
                    ViewBindings.findChildViewById<ConstraintLayout>(adView, R.id.ad_content)
                        ?: return@run R.id.ad_content
                    ViewBindings.findChildViewById<ImageView>(adView, R.id.iv_close)
                        ?: return@run R.id.iv_close
                    ViewBindings.findChildViewById<MediaView>(adView, R.id.ad_media)
                        ?: return@run R.id.ad_media
                    // The inflated root itself must be a ShimmerFrameLayout, so this cast throws
                    // if the layout's root type changes.
                    val adRoot = adView as ShimmerFrameLayout
                    ViewBindings.findChildViewById<TextView>(adView, R.id.ad_headline)
                        ?: return@run R.id.ad_headline
                    ViewBindings.findChildViewById<TextView>(adView, R.id.ad_body)
                        ?: return@run R.id.ad_body
                    ViewBindings.findChildViewById<TextView>(adView, R.id.ad_call_to_action)
                        ?: return@run R.id.ad_call_to_action
                    ViewBindings.findChildViewById<NativeAdView>(adView, R.id.native_ad_view)
                        ?: return@run R.id.native_ad_view

                    val loadingBinding = AdLoadingBinding.inflate(layoutInflater)
                    val adUnitId = getString(R.string.native_collab_home_id)
                    // Clears any earlier content from sideFrame so repeated calls do not stack ad
                    // views.
                    sideFrame.removeAllViews()
                    sideFrame.addView(adRoot)
                    val shimmerLayout = adRoot.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                    shimmerLayout?.visibility = View.VISIBLE
                    val sideAdView = adRoot.findViewById<NativeAdView>(R.id.native_ad_view)
                    shimmerLayout?.startShimmer()
                    shimmerLayout?.showShimmer(true)
                    // After 2.5 s, DispatchRunnable with mode 14 runs on sideAdView on the main
                    // thread, whether or not the ad has loaded by then.
                    Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(sideAdView, 14), 2500L)
                    // The overlay frame gets a separate loading layout, so two NativeAdView
                    // targets, side and overlay, are handed to the loader.
                    overlayFrame.removeAllViews()
                    val loadingView = loadingBinding.shimmerLayout
                    overlayFrame.addView(loadingView)
                    val overlayAdView = loadingView.findViewById<NativeAdView>(R.id.native_ad_view)
                    Log.e(NativeAdBinder.logTag, "showNativeAd: code = screen_home  id = $adUnitId")
                    // The loader is stored on the shared NativeAdBinder instance, so a later call
                    // replaces it. NativeAdLoadHelper receives both ad views and the shimmer, and
                    // ShimmerAdListener receives both frames and the loading binding.
                    nativeAdLoader.adLoader = AdLoader.Builder(this, adUnitId)
                        .forNativeAd(NativeAdLoadHelper(nativeAdLoader, sideAdView, overlayAdView, this, shimmerLayout))
                        .withAdListener(ShimmerAdListener(shimmerLayout, sideFrame, overlayFrame, loadingBinding, this))
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(VideoOptions.Builder().build()).build()
                        )
                        .build()
                    // loadAd only starts the request. The result arrives later through the helper
                    // and listener set above.
                    nativeAdLoader.adLoader.loadAd(AdRequest.Builder().build())
                    return
                }
                val resourceName = adView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }

    }

    /**
     * Applies setTopMargin with the received value to the toolbar. In landscape the same value
     * also goes to uploadValue and networkIcon.
     */
    override fun setToolbarTitle(nameResId: Int) {
        binding.toolbar?.let { it.setTopMargin(nameResId) }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.uploadValue.setTopMargin(nameResId)
            binding.networkIcon.setTopMargin(nameResId)
        }
    }

    /**
     * The steps run in this order: purchase screen, back handler, initial view state, tab
     * redirect, update dialog, then the SpeedStateHolder observers. Any activity started here is
     * launched while this screen is still being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The purchase screen opens only when the remote flag is on, the user is not premium and
        // the preference iap_shown_this_session is still false.
        if (RemoteConfig.getInstance().getBoolean("is_show_iap_home")) {
            if (!AppPreferences.isPremiumUser()) {
                if (!AppPreferences.preferences.getBoolean(
                        "iap_shown_this_session", false
                    )
                ) {
                    // The flag is written before startActivity, so the screen is not launched
                    // again while the preference stays true.
                    AppPreferences.preferences.edit {
                        putBoolean("iap_shown_this_session", true)
                    }
                    // Launch your purchase screen
                    val intent = Intent(this, InAppPurchaseActivity::class.java)
                    startActivity(intent)
                }
            }

        }

        // Back presses go to ActivityBackCallback with selector 5, tied to this activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(
            this, ActivityBackCallback(this, 5)
        )
        binding.apply {
            // The down label and the Mbps unit are joined with a single space.
            uploadValue.text = (
                getString(R.string.down) + " " + getString(R.string.speedUnit_Mbps)
            )
            locationText?.setGradientColors(
                MaterialColors.getColor(this@SpeedometerActivity, R.attr.textGradientStart, Color.WHITE),
                MaterialColors.getColor(this@SpeedometerActivity, R.attr.textGradientEnd, Color.WHITE)
            )

            // Starts with the info flag for the stored theme colour, the same icon
            // updateMeterBackground picks for SPEEDOMETER.
            signalIcon?.setImageResource(
                when (ThemeColor.valueOf(AppPreferences.getThemeColor())) {
                    ThemeColor.BRIGHT_LIME -> R.drawable.ic_info_flag_bright_lime
                    ThemeColor.SPRING_GREEN -> R.drawable.ic_info_flag_spring_green
                    ThemeColor.ORANGE -> R.drawable.ic_info_flag_orange
                    ThemeColor.PINK -> R.drawable.ic_info_flag_pink
                    ThemeColor.PURPLE -> R.drawable.ic_info_flag_purple
                    ThemeColor.CYAN -> R.drawable.ic_info_flag_cyan
                    ThemeColor.WHITE -> R.drawable.ic_info_flag_white
                }
            )
            // batteryIcon is shown only to non-premium users.
            batteryIcon?.visibility =
                if (!AppPreferences.isPremiumUser()) View.VISIBLE else View.GONE
        }
        // An intent extra of HISTORY, MAP or SATELLITE opens that screen. Any other value, or no
        // extra, stays on this screen.
        when (intent.getStringExtra("extra_change_home_tab")) {
            "HISTORY" -> {
                val histTabIntent =
                    Intent(
                        this, HistoryActivity::class.java
                    )
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target
                // activity to the top of the task instead of creating another one.
                histTabIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(histTabIntent)
            }

            "MAP" -> {
                val mapIntent = Intent(
                    this, MapActivity::class.java
                )
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(mapIntent)
            }

            "SATELLITE" -> {
                val satelliteIntent = Intent(
                    this, SatelliteActivity::class.java
                )
                satelliteIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(satelliteIntent)
            }

        }
        val content = getString(R.string.update_content)
        val updateLabel = getString(R.string.update_now)
        val updateLink = getString(R.string.update_link)
        val laterLabel = getString(R.string.later)

        // The flag is set to true before the dialog is built, so once it is true the whole update
        // block is skipped, whether or not a dialog was shown.
        if (!AppPreferences.getData(false, "show_dialog_update")) {
            AppPreferences.putData(true, "show_dialog_update")
            val minVersion = RemoteConfig.getInstance().getLong("minimum_version")
            val currentVersion = RemoteConfig.getInstance().getLong("current_version")
            val dialogBuilder = DialogBuilder(this)
            val dialogView = layoutInflater.inflate(R.layout.dialog_update, null, false)
            // The run block evaluates to null when every dialog view is found and the dialog has
            // been set up. Otherwise it evaluates to the first missing id, which is checked below.
            val missingId = run {
                val ivClose = ViewBindings.findChildViewById<ImageView>(dialogView, R.id.iv_close)
                    ?: return@run R.id.iv_close
                ViewBindings.findChildViewById<ImageView>(dialogView, R.id.iv_update)
                    ?: return@run R.id.iv_update
                val tvCheckLater = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_check_later)
                    ?: return@run R.id.tv_check_later
                val tvContent = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_content)
                    ?: return@run R.id.tv_content
                val tvUpdateNow = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_update_now)
                    ?: return@run R.id.tv_update_now

                dialogBuilder.setView(dialogView as ConstraintLayout)
                val dialog = dialogBuilder.create()
                // Both the builder and the created dialog are made non-cancelable. The builder
                // call comes after create(), so setCancelable on the dialog is what affects this
                // dialog.
                dialogBuilder.setCancelable(false)
                dialog.setCancelable(false)
                // A transparent window background lets the dialog layout's own shape show without
                // the default frame.
                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                tvContent.text = content
                tvUpdateNow.text = updateLabel
                tvCheckLater.text = laterLabel
                // These are the default listeners. The optional update path below replaces them.
                ivClose.setOnClickListener(UpdateDialogClickListener(dialog, this))
                tvUpdateNow.setOnClickListener(ToolbarClickListener(this, updateLink, 0))
                // version code of this build
                val appVersion = 20L
                // With minVersion 15 and currentVersion 22, 20 is at least 15 and below 22, so the
                // optional dialog with a visible later button is shown. With minVersion 25 the
                // else path shows the dialog with the default listeners. With currentVersion 20 or
                // less and minVersion at most 20, no dialog is shown.
                if (appVersion >= minVersion) {
                    if (appVersion < currentVersion) {
                        // On the optional path, the close and later buttons get their own dismiss
                        // listeners (12 and 13), and update now gets UpdateDialogClickListener
                        // with the link.
                        ivClose.setOnClickListener(DialogDismissClickListener(dialog, 12))
                        tvUpdateNow.setOnClickListener(UpdateDialogClickListener(dialog, this, updateLink))
                        tvCheckLater.setOnClickListener(DialogDismissClickListener(dialog, 13))
                        tvCheckLater.visibility = View.VISIBLE
                        dialog.show()
                    }
                } else {
                    // This branch keeps the listeners set above and does not change tvCheckLater's
                    // visibility.
                    dialog.show()
                }
                // Null marks success, so the check below does not throw.
                null
            }
            if (missingId != null) {
                val resourceName = dialogView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
        // Registers the SpeedStateHolder and LiveCameraRepository observers after the rest of
        // setup, with handlers 2, 4, 5 and 6, bound to this activity's lifecycle.
        SpeedStateHolder.speedData.observe(this, FunctionObserver(7, SpeedometerCallback(this, 2)))
        SpeedStateHolder.eventData.observe(this, FunctionObserver(7, SpeedometerCallback(this, 4)))
        SpeedStateHolder.distanceData.observe(this, FunctionObserver(7, SpeedometerCallback(this, 5)))
        LiveCameraRepository.getLoadedSize.observe(this, FunctionObserver(7, SpeedometerCallback(this, 6)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the ButtonGuard gate opened in onResume. The flag is shared, so the value set by
        // the last activity to change it is the one in effect.
        ButtonGuard.clickable = false

    }

    /**
     * Resets all four tab-like text views to a plain white gradient, then gives only the passed
     * view the theme gradient. If the view is none of the four, all four stay white.
     */
    fun highlightText(view: TextView) {
        binding.apply {
            locationText?.setGradientColors(Color.WHITE, Color.WHITE)
            pingValue?.setGradientColors(Color.WHITE, Color.WHITE)
            ipAddress?.setGradientColors(Color.WHITE, Color.WHITE)
            downloadValue?.setGradientColors(Color.WHITE, Color.WHITE)

            // Both gradient ends come from theme attributes, with white as the fallback when an
            // attribute is not defined.
            view.setGradientColors(
                MaterialColors.getColor(this@SpeedometerActivity, R.attr.textGradientStart, Color.WHITE),
                MaterialColors.getColor(this@SpeedometerActivity, R.attr.textGradientEnd, Color.WHITE)
            )
            // Bringing the view to front keeps it drawn above overlapping siblings.
            view.bringToFront()
        }
    }

    /**
     * Reverses the loading state of handleUiState to the idle layout (PlayControlUpdater 0), so
     * footerText, ispName and statusText stay gone in both states.
     */
    fun showContent() {
        binding.apply {
            progressBar?.setGone()
            // dateText becomes visible again after the invisible state set by handleUiState's
            // fallback branch, and bannerFrame becomes clickable again.
            dateText.setVisible()
            footerText.setGone()
            ispName.setGone()
            statusText.setGone()
            bannerFrame.isEnabled = true
        }
    }

    /**
     * Hides every group, then shows only the given one. Passing null leaves all seven hidden and
     * also hides bottomDivider.
     */
    fun updateGroupVisibility(visibleGroup: Group?) {
        binding.apply {
            uploadGroup?.setGone()
            pingGroup?.setGone()
            networkGroup?.setGone()
            settingsGroup?.setGone()
            historyGroup?.setGone()
            downloadGroup?.setGone()
            speedGroup?.setGone()
            visibleGroup?.let {
                bottomDivider?.setVisible()
                bottomDivider?.bringToFront()
                visibleGroup.setVisible()
                // A Group controls visibility only, so each view it references is looked up in the
                // root and raised one by one to stay above overlapping views.
                visibleGroup.referencedIds.forEach { id ->
                    root.findViewById<View>(id)?.bringToFront()
                }
            } ?: run {
                bottomDivider?.setGone()
            }
        }
    }
}
