/*
 * Routes speedometer-screen events to the matching UI or ViewModel work, and the integer type
 * chosen at construction decides both the action and what payload invoke expects. Some branches
 * build new SpeedometerCallback instances as follow-ups: the location dialog opened by type 3
 * reports to type 8, and the one opened by type 9 reports to type 10. Branches reach views through
 * activity.binding and state through activity.createViewModel(), and several refresh the speed
 * readouts from SpeedStateHolder's current values. Tab changes in type 13 schedule
 * HomeDialogRunner or PlayControlUpdater on the main looper after fixed delays.
 */
package app.speedometer.home

import app.speedmeter.SpeedStateHolder
import units.SpeedUnit
import app.state.PolylineEvent
import app.ui.PermissionHelper
import app.ui.ThemeColor
import app.ui.setGone
import app.ui.setGradientColors
import app.ui.setVisible
import app.ui.themedColor
import app.util.ActivityHelper
import app.util2.blendWithWhite
import app.util2.contrastingColor
import app.util2.withAlpha
import app.ads.AppPreferences
import app.ads.ToolbarClickListener
import app.home.HomeDestination
import app.home.HomeTab
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.viewModelScope
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiteRecord
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import speedmeter.theme.DigitalClockTheme
import speedmeter.theme.SpeedometerTheme
import speedmeter.theme.ThemeType
import java.util.Locale

// One callback class for the speedometer screen; [type] selects what it does.
class SpeedometerCallback(
    private val activity: SpeedometerActivity,
    private val type: Int
) : (Any?) -> Unit {

    /**
     * Each type expects its own payload. Type 1 takes a ThemeColor, 2 a nullable LiteRecord, 3 and
     * 8 a Boolean, 4 a PolylineEvent, 5 a Long, and 6, 11 and 12 an Int. Type 13 takes a nullable
     * HomeTab, and 7 and every type above 13 take a SpeedUnit. A payload of another type makes the
     * cast throw ClassCastException, and types 0, 9 and 10 ignore data.
     */
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                // The ViewModel's meter style picks the dial: SPEEDOMETER builds a
                // SpeedometerTheme from the palette, and any other style builds a
                // DigitalClockTheme from the layout.
                val viewModel = activity.createViewModel()
                val themeItem = when (viewModel.meterStyle) {
                    ThemeType.SPEEDOMETER -> SpeedometerTheme(viewModel.meterPalette)
                    else -> DigitalClockTheme(viewModel.meterLayout)
                }
                activity.binding.themesView.setType(themeItem)
                Unit
            }

            1 -> {
                val themeColor = data as ThemeColor
                val binding = activity.binding

                // All colors are resolved once from the chosen theme. They then recolor the
                // labels, drawable tints, each dial that is present, the banner, the texts and the
                // signal icon.
                val primary = activity.themedColor(themeColor, R.attr.themePrimary)
                val onSurface = activity.themedColor(themeColor, R.attr.contentOnSurface)
                val secondary = activity.themedColor(themeColor, R.attr.themeSecondary)
                val surface = activity.themedColor(themeColor, R.attr.surfaceColor)
                val accent = activity.themedColor(themeColor, R.attr.primaryColor)
                // Single-color state lists give the same tint in every view state: primaryList
                // goes to the five metric labels, surfaceList to the date and footer icons.
                val primaryList = ColorStateList.valueOf(primary)
                val surfaceList = ColorStateList.valueOf(onSurface)

                // The gradient label runs from the accent to the primary color, and invalidate
                // redraws it with the new endpoints.
                binding.gradientLabel?.apply {
                    setTextColor(accent)
                    startColor = accent
                    endColor = primary
                    invalidate()
                }

                TextViewCompat.setCompoundDrawableTintList(binding.uploadValue, primaryList)
                TextViewCompat.setCompoundDrawableTintList(binding.speedValue, primaryList)
                TextViewCompat.setCompoundDrawableTintList(binding.subtitleText, primaryList)
                TextViewCompat.setCompoundDrawableTintList(binding.titleText, primaryList)
                TextViewCompat.setCompoundDrawableTintList(binding.jitterValue, primaryList)

                binding.themesView.apply {
                    val primaryColor = context.themedColor(themeColor, R.attr.themePrimary)
                    val surfaceColor = context.themedColor(themeColor, R.attr.contentOnSurface)

                    // Each dial is nullable, so only those present are recolored; the speedometer
                    // dial is handed its current value again once both colors change.
                    speedometerDial?.apply {
                        baseColor = primaryColor
                        activeColor = primaryColor
                        updateValue(value)
                    }

                    // The circle dial uses one accent for all four paints, and its dim color is
                    // derived from that accent through withAlpha with 0.2.
                    circleDial?.apply {
                        accentColor = primaryColor
                        tickPaint.color = accentColor
                        trackPaint.color = accentColor
                        fillPaint.color = accentColor
                        shadowPaint.color = accentColor
                        dimColor = withAlpha(accentColor, 0.2f)
                    }

                    digitalClockDial?.apply {
                        progressPaint.color = primaryColor
                        progressGlowPaint.color = primaryColor
                        needleGlowPaint.color = primaryColor
                        valuePaint.color = surfaceColor
                        unitPaint.color = surfaceColor
                    }

                    // ringColor is assigned before dimColor, glowColor and darkColor because all
                    // three are derived from it; moving that assignment below them would derive
                    // them from the previous ring color.
                    gaugeDial?.apply {
                        fillPaint.color = primaryColor
                        strokePaint.color = primaryColor
                        dimPaint.color = primaryColor

                        ringColor = primaryColor

                        dimColor = withAlpha(ringColor, 0.5f)
                        glowColor = ringColor.blendWithWhite(0.4f)
                        darkColor = ringColor.contrastingColor()
                    }

                    // accentColor is set first for the same reason; the three level colors come
                    // from it with factors 0.7, 0.5 and 0.1, and the fill paint then takes the 0.7
                    // one.
                    gauge?.apply {
                        accentColor = primaryColor

                        highColor = withAlpha(accentColor, 0.7f)
                        midColor = withAlpha(accentColor, 0.5f)
                        lowColor = withAlpha(accentColor, 0.1f)

                        fillPaint.color = highColor
                    }

                    // The band dial's dim color is the new ring color blended with white by 0.6,
                    // so it also depends on ringColor being updated first.
                    bandDial?.apply {
                        gradientPaint.color = primaryColor
                        sweepPaint.color = primaryColor

                        ringColor = primaryColor

                        dimColor = ringColor.blendWithWhite(0.6f)
                    }

                    dialView?.apply {
                        trackColor = primaryColor
                    }

                    // One invalidate on the themes view after all dial changes redraws them
                    // together.
                    invalidate()
                }

                // The readouts are rewritten from the latest SpeedStateHolder values, and each
                // falls back to 0 when its value is null.
                val distance = SpeedStateHolder.distanceData.value
                activity.setDistanceText(distance ?: 0L)

                val speed = SpeedStateHolder.speedData.value
                activity.setAvgSpeedText(speed?.distance ?: 0f)

                val data = SpeedStateHolder.speedData.value
                activity.setMaxSpeedText(data?.avgSpeed ?: 0f)

                val dataSpeed = SpeedStateHolder.speedData.value
                activity.setMinSpeedText(dataSpeed?.maxSpeed ?: 0f)

                // ActivityHelper builds a new themed drawable for the banner rather than tinting
                // the old one.
                val drawable = ActivityHelper.themedBackground(activity, themeColor)
                binding.bannerFrame.background = drawable

                val dateTextView = binding.dateText
                TextViewCompat.setCompoundDrawableTintList(dateTextView, surfaceList)

                val footerTextView = binding.footerText
                TextViewCompat.setCompoundDrawableTintList(footerTextView, surfaceList)

                // 2. Update các text khác
                dateTextView.setTextColor(onSurface)
                footerTextView.setTextColor(onSurface)

                //  3. Update ProgressBar
                binding.progressBar?.indeterminateDrawable?.setTint(onSurface)

                // 4. Update Location Text
                binding.locationText?.let {
                    // The location text gets a two-color gradient from the secondary to the
                    // surface color.
                    it.setGradientColors(secondary, surface)
                }

                // 5. Update Signal Icon
                binding.signalIcon?.let { icon ->
                    val res = when (themeColor) {
                        // This when has no else, so it must name every ThemeColor entry; a new
                        // theme color needs its drawable here or the file stops compiling.
                        ThemeColor.BRIGHT_LIME -> R.drawable.img_color_mode_1
                        ThemeColor.SPRING_GREEN -> R.drawable.img_color_mode_2
                        ThemeColor.ORANGE -> R.drawable.img_color_mode_3
                        ThemeColor.PINK -> R.drawable.img_color_mode_4
                        ThemeColor.PURPLE -> R.drawable.img_color_mode_5
                        ThemeColor.CYAN -> R.drawable.img_color_mode_6
                        ThemeColor.WHITE -> R.drawable.img_color_mode_7
                    }

                    icon.setImageResource(res)
                }
                Unit
            }

            2 -> {
                // A null record sets every readout to 0 and the accuracy text to "±0 m"; otherwise
                // toInt truncates gpsState, so 4.8 shows "±4 m".
                val data = data as LiteRecord?
                val binding = activity.binding

                activity.setAvgSpeedText(data?.distance ?: 0f)
                activity.setMaxSpeedText(data?.avgSpeed ?: 0f)
                activity.setMinSpeedText(data?.maxSpeed ?: 0f)
                binding.uploadValue.text = activity.getString(R.string.gps_accuracy) + " ±" + (data?.gpsState?.toInt() ?: 0) + " m"

                // Raw speed is scaled by the ViewModel's unit factor; a speed of 10 with a factor
                // of 2 sends 20 to both the meter view and the themes view.
                val speed = (data?.speed ?: 0f) * activity.createViewModel().speedUnit.factor
                binding.meterView.setSpeed(speed)
                binding.themesView.speed =
                    (data?.speed ?: 0f) * activity.createViewModel().speedUnit.factor
                Unit
            }

            3 -> {
                // If true, this opens the location-service dialog and sends its result to a type 8
                // callback; if false, it shows the content plus a short toast asking to enable
                // location.
                val skipOnboarding = data as Boolean
                if (skipOnboarding) {
                    val viewModel = activity.createViewModel()
                    PermissionHelper.showLocationServiceDialog(
                        activity,
                        viewModel.locationManager,
                        SpeedometerCallback(activity, 8)
                    )
                } else {
                    activity.showContent()
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.msg_enable_location), Toast.LENGTH_SHORT
                    ).show()
                }
            }

            4 -> {
                activity.handleUiState(data as PolylineEvent)
            }

            5 -> {
                activity.setDistanceText(data as Long)
            }

            6 -> {
                val t = data as Int
                val viewModel = activity.createViewModel()
                Log.i(
                    "JSConsole",
                    "handleLiveCamData: size = ".plus(t)
                )
                // handleLiveCamData runs on the IO dispatcher in viewModelScope, so this branch
                // returns at once and the work is cancelled when that scope ends.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.handleLiveCamData(t)
                }
            }

            7 -> {
                val viewModel = activity.createViewModel()
                // The new unit is stored before collection starts, and the pending destination is
                // cleared with null before the native ad loads.
                viewModel.updateSpeedUnit(data as SpeedUnit)
                viewModel.clearPendingDestination(null)
                activity.loadNativeAd()
                activity.startCollecting()
            }

            8 -> {
                val skipOnboarding = data as Boolean
                // True starts the speed service and logs a click_let_go analytics event with an
                // empty Bundle; false only shows the content, without the toast type 3 adds.
                if (skipOnboarding) {
                    activity.createViewModel().startSpeedService(activity)
                    Log.e("logFirebaseEvent", "logFirebaseEvent: name = " + "click_let_go")
                    val instance = FirebaseAnalytics.getInstance(activity)
                    instance.logEvent("click_let_go", Bundle())
                } else {
                    activity.showContent()
                }
            }

            9 -> {
                // Opens the same dialog as type 3, but its result goes to type 10, which ignores
                // the result and runs HomeMenuActions(activity, 6) through
                // ActivityHelper.runOnActivity.
                val viewModel = activity.createViewModel()
                PermissionHelper.showLocationServiceDialog(
                    activity,
                    viewModel.locationManager,
                    SpeedometerCallback(activity, 10)
                )
            }

            10 -> {
                ActivityHelper.runOnActivity(activity, HomeMenuActions(activity, 6))
            }

            11 -> {
                // The server name view shows the integer as plain decimal text.
                activity.binding.serverName.text = (data as Int).toString()
            }

            12 -> {
                val binding = activity.binding
                val i = data as Int
                // The integer's decimal text is passed as the format pattern with an empty
                // argument array and the default locale.
                val format = String.format(
                    Locale.getDefault(),
                    i.toString(),
                    *arrayOfNulls<Any>(0)
                )
                binding.serverName.text = format
                Unit
            }

            13 -> {
                val tab = data as HomeTab?
                val binding = activity.binding
                // The signal value is hidden only for TAB_SATELLITE; any other tab, or a null tab,
                // shows it.
                binding.signalValue?.visibility = if (tab == HomeTab.TAB_SATELLITE) View.GONE else View.VISIBLE
                val statusDot = binding.statusDot
                // A null tab restores the speedometer background and the status dot and loads the
                // native ad. After 650 ms it also posts HomeDialogRunner with 0.
                if (tab == null) {
                    activity.updateMeterBackground(HomeDestination.SPEEDOMETER)
                    if (statusDot != null) {
                        statusDot.setVisible()
                    }
                    activity.loadNativeAd()
                    Handler(Looper.getMainLooper()).postDelayed(
                        HomeDialogRunner(
                            activity,
                            0
                        ), 650L
                    )
                } else {
                    // Cases go by ordinal, so reordering HomeTab entries changes which layout each
                    // tab gets; ordinal 5 has no case and, like ordinals above 11, falls to the
                    // else branch.
                    when (tab.ordinal) {
                        // Ordinals 0 to 4 and 10 each show their own group, wire the bottom
                        // divider and the metric's action view to ToolbarClickListener codes, and
                        // bring one view to the front.
                        0 -> {
                            activity.updateGroupVisibility(binding.uploadGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, 25))
                            binding.uploadValue.bringToFront()
                            binding.uploadMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 27))
                        }

                        1 -> {
                            activity.updateGroupVisibility(binding.pingGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, 28))
                            binding.pingMetric?.titleView?.text = activity.getString(R.string.title_ping)
                            binding.pingMetric?.subtitleView?.text = activity.getString(R.string.subtitle_ping)
                            binding.networkIcon.bringToFront()
                            binding.pingMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 29))
                        }

                        2 -> {
                            activity.updateGroupVisibility(binding.speedGroup)
                            // Ordinals 2 and 3 use ACTION_INSTANT_RATE for both the divider and
                            // the action view.
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, ToolbarClickListener.ACTION_INSTANT_RATE))
                            binding.speedMetric?.titleView?.text = activity.getString(R.string.title_speed)
                            binding.speedMetric?.subtitleView?.text = activity.getString(R.string.value_0mbps)
                            binding.arrowDown?.bringToFront()
                            binding.speedMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, ToolbarClickListener.ACTION_INSTANT_RATE))
                        }

                        3 -> {
                            activity.updateGroupVisibility(binding.networkGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, ToolbarClickListener.ACTION_INSTANT_RATE))
                            binding.jitterMetric?.titleView?.text = activity.getString(R.string.label_jitter)
                            binding.jitterMetric?.subtitleView?.text = activity.getString(R.string.value_0ms)
                            binding.serverName.bringToFront()
                            binding.jitterMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, ToolbarClickListener.ACTION_INSTANT_RATE))
                        }

                        4 -> {
                            activity.updateGroupVisibility(binding.settingsGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, ToolbarClickListener.ACTION_INSTANT_RATE))
                            binding.lossMetric?.titleView?.text = activity.getString(R.string.title_loss)
                            binding.lossMetric?.subtitleView?.text = activity.getString(R.string.value_0_numberic)
                            binding.arrowUp.bringToFront()
                            // Ordinal 4 uses ACTION_INSTANT_RATE only on the divider; its action
                            // view gets code 15.
                            binding.lossMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 15))
                        }

                        6 -> {
                            // Ordinals 6 to 9 share historyGroup and the signal metric. They
                            // differ in texts, listener codes and background destination:
                            // SPEEDOMETER, MAP, SATELLITE and HISTORY in turn.
                            activity.updateGroupVisibility(binding.historyGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, 16))
                            binding.signalMetric?.titleView?.text = activity.getString(R.string.title_signal_strengh)
                            binding.signalMetric?.subtitleView?.text = activity.getString(R.string.subtitle_signal_strength)
                            binding.signalMetric?.rootLayout?.bringToFront()
                            binding.signalMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 17))
                            activity.updateMeterBackground(HomeDestination.SPEEDOMETER)
                        }

                        7 -> {
                            activity.updateGroupVisibility(binding.historyGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, 18))
                            binding.signalMetric?.titleView?.text = activity.getString(R.string.title_coverage_map)
                            binding.signalMetric?.subtitleView?.text = activity.getString(R.string.subtitle_coverage_map)
                            binding.signalMetric?.rootLayout?.bringToFront()
                            binding.signalMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 19))
                            activity.updateMeterBackground(HomeDestination.MAP)
                        }

                        8 -> {
                            activity.updateGroupVisibility(binding.historyGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, 20))
                            binding.signalMetric?.titleView?.text = activity.getString(R.string.title_satellite)
                            binding.signalMetric?.subtitleView?.text = activity.getString(R.string.label_satellite)
                            binding.signalMetric?.rootLayout?.bringToFront()
                            binding.signalMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 21))
                            activity.updateMeterBackground(HomeDestination.SATELLITE)
                        }

                        9 -> {
                            activity.updateGroupVisibility(binding.historyGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, 22))
                            binding.signalMetric?.titleView?.text = activity.getString(R.string.title_history)
                            binding.signalMetric?.subtitleView?.text = activity.getString(R.string.subtitle_history)
                            binding.signalMetric?.rootLayout?.bringToFront()
                            binding.signalMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 23))
                            activity.updateMeterBackground(HomeDestination.HISTORY)
                        }

                        10 -> {
                            // This branch sets the speedometer background before switching to
                            // downloadGroup.
                            activity.updateMeterBackground(HomeDestination.SPEEDOMETER)
                            activity.updateGroupVisibility(binding.downloadGroup)
                            binding.bottomDivider?.setOnClickListener(ToolbarClickListener(activity, 24))
                            binding.downloadMetric?.titleView?.text = activity.getString(R.string.subtitle_download)
                            binding.downloadMetric?.subtitleView?.text = activity.getString(R.string.value_0mbps_numberic)
                            binding.bannerFrame.bringToFront()
                            binding.downloadMetric?.actionView?.setOnClickListener(ToolbarClickListener(activity, 26))
                        }

                        11 -> {
                            // Ordinal 11 posts HomeDialogRunner with 1 after 250 ms and passes
                            // null to updateGroupVisibility.
                            Handler(Looper.getMainLooper()).postDelayed(HomeDialogRunner(activity, 1), 250L)
                            activity.updateGroupVisibility(null)
                        }

                        else -> {
                            // The default case passes null to updateGroupVisibility, hides the
                            // status dot and starts collecting. After 650 ms, PlayControlUpdater
                            // mode 2 starts both sweep animations.
                            activity.updateGroupVisibility(null)
                            Handler(Looper.getMainLooper()).postDelayed(PlayControlUpdater(binding, 2), 650L)
                            activity.updateMeterBackground(HomeDestination.SPEEDOMETER)
                            if (statusDot != null) {
                                statusDot.setGone()
                            }
                            activity.startCollecting()
                        }
                    }
                }
                Unit
            }

            else -> {
                // Types outside 0 to 13 land here and must carry a SpeedUnit.
                val unit = data as SpeedUnit
                val viewModel = activity.createViewModel()
                // The ViewModel takes the unit that was passed in. The dials below read
                // AppPreferences.getSpeedUnit() instead.
                viewModel.speedUnit = unit

                // After the unit change, the readouts are rewritten from SpeedStateHolder, with 0
                // for any null value.
                val distance = SpeedStateHolder.speedData.value
                activity.setAvgSpeedText(distance?.distance ?: 0f)

                val speed = SpeedStateHolder.speedData.value
                activity.setMinSpeedText(speed?.maxSpeed ?: 0f)

                val data = SpeedStateHolder.speedData.value
                activity.setMaxSpeedText(data?.avgSpeed ?: 0f)

                activity.binding.meterView.apply {
                    // The meter view takes the stored preference string as it is, while the dials
                    // below convert it to a SpeedUnit.
                    speedUnit = AppPreferences.getSpeedUnit()
                    invalidate()
                }
                activity.binding.themesView.apply {
                    // SpeedUnit.valueOf throws IllegalArgumentException unless the stored string
                    // exactly matches a constant name; the lookup runs once for each of the eight
                    // dials.
                    speedometerDial?.unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                    circleDial?.unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                    digitalClockDial?.unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                    gaugeDial?.unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                    gauge?.unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                    bandDial?.unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                    ringDial?.unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                    dialView?.unit =SpeedUnit.valueOf(AppPreferences.getSpeedUnit())


                    // One invalidate redraws the themes view after every dial's unit has been set.
                    invalidate()
                }

            }
        }
    }
}
