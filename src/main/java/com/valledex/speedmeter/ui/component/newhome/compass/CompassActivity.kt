/*
 * Shows a compass dial that turns with the device heading, next to three trip stats (distance,
 * average speed, maximum speed) and the controls for starting, pausing and resetting a recording.
 * inflateBinding binds the layout by hand. onCreate then fills the stats with zeros, subscribes to
 * SpeedStateHolder and builds the sensor listener that rotates the dial. That listener is
 * registered for the accelerometer and magnetometer in onResume and unregistered in onPause, so
 * sensor updates arrive only while the screen is in the foreground. updateUiState moves the
 * controls between a waiting layout and delayed switches posted to the main thread. updateStats
 * colours the stats from the view model's themeColor.
 */
package com.valledex.speedmeter.ui.component.newhome.compass

import androidx.viewbinding.ViewBindings
import app.ads.BannerAdLoader
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CompassBinding
import app.track.ActivityBackCallback
import app.ui.styledColor
import com.valledex.speedmeter.data.model.LiteRecord
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.customview.DrawableTextView
import com.valledex.speedmeter.ui.customview.compass.CompassView
import com.google.firebase.analytics.FirebaseAnalytics
import app.compass.ui.CompassClickListener
import app.compass.ui.CompassEventHandler
import app.compass.ui.CompassViewModelFactory as CompassViewModel
import app.compass.ui.CompassViewUpdater
import app.compass.ui.bindDistance
import app.compass.ui.bindSpeed
import app.track.FunctionObserver
import app.ui.CompassSensorListener
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setTopMargin
import app.ui.setVisible
import android.graphics.Color
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import app.camera.TaggedHolder
import app.ui.binding.MapToolbarBinding
import app.speedmeter.SpeedStateHolder
import app.state.PolylineEvent
import app.state.UiStateContent
import app.state.UiStateLoading

/**
 * Compass screen built on HomeBaseActivity, typed with the compass view model and the hand-built
 * CompassBinding.
 */
class CompassActivity : HomeBaseActivity<CompassViewModel, CompassBinding>() {

    /**
     * Created lazily on first access and kept for the activity's lifetime, including across
     * configuration changes. createViewModel returns this same instance, so observeViewModel and
     * updateStats read the same themeColor.
     */
    private val compassViewModel: CompassViewModel by viewModels()

    /**
     * Assigned in onCreate and read in onPause and onResume. Because onCreate always runs before
     * the first resume, the lateinit is set by the time it is used.
     */
    lateinit var compassSensorManager: CompassSensorListener
    /**
     * Assigned in onCreate with this activity as its argument.
     */
    lateinit var compassHelper: TaggedHolder

    // Inflates the layout and binds every required child view, failing on the first missing one
    override fun inflateBinding(): CompassBinding {
        // Inflated without a parent and without attaching, so the returned view is the layout's
        // own root, which is later cast to ConstraintLayout.
        val view = layoutInflater.inflate(2131558428, null, false)
        // id always holds the ID of the lookup in progress. If any lookup returns null, control
        // falls out of the nested ifs and the error message below names that exact view. For
        // example, a missing compass view leaves id at the compass view's ID.
        var id = 2131361908
        // The toolbar view is wrapped in its own nested binding, which is how the banner container
        // is reached in onResume.
        val mapToolbarView = ViewBindings.findChildViewById<View>(view, 2131361908)
        if (mapToolbarView != null) {
            val mapToolbar = MapToolbarBinding.bind(mapToolbarView)
            id = 2131361915
            // Both barriers are looked up only to confirm they exist; neither is passed to the
            // binding.
            if ((ViewBindings.findChildViewById(view, 2131361915) as Barrier?) != null) {
                id = 2131361916
                if ((ViewBindings.findChildViewById(view, 2131361916) as Barrier?) != null) {
                    id = 2131361985
                    val compassView = ViewBindings.findChildViewById(view, 2131361985) as CompassView?
                    if (compassView != null) {
                        id = 2131362031
                        val dividerStart = ViewBindings.findChildViewById<View>(view, 2131362031)
                        if (dividerStart != null) {
                            id = 2131362032
                            val dividerEnd = ViewBindings.findChildViewById<View>(view, 2131362032)
                            if (dividerEnd != null) {
                                id = 2131362079
                                val avgSpeedContainer = ViewBindings.findChildViewById(view, 2131362079) as FrameLayout?
                                if (avgSpeedContainer != null) {
                                    id = 2131362081
                                    val distanceContainer = ViewBindings.findChildViewById(view, 2131362081) as FrameLayout?
                                    if (distanceContainer != null) {
                                        id = 2131362085
                                        val maxSpeedContainer = ViewBindings.findChildViewById(view, 2131362085) as FrameLayout?
                                        if (maxSpeedContainer != null) {
                                            id = 2131362090
                                            val resetButton = ViewBindings.findChildViewById(view, 2131362090) as FrameLayout?
                                            if (resetButton != null) {
                                                id = 2131362200
                                                val shareButton = ViewBindings.findChildViewById(view, 2131362200) as ImageView?
                                                if (shareButton != null) {
                                                    id = 2131362635
                                                    val leftPanel = ViewBindings.findChildViewById(view, 2131362635) as ProgressBar?
                                                    if (leftPanel != null) {
                                                        id = 2131362827
                                                        val toolbar = ViewBindings.findChildViewById(view, 2131362827) as Toolbar?
                                                        if (toolbar != null) {
                                                            id = 2131362848
                                                            val avgSpeedLabel = ViewBindings.findChildViewById(view, 2131362848) as DrawableTextView?
                                                            if (avgSpeedLabel != null) {
                                                                id = 2131362849
                                                                val avgSpeedText = ViewBindings.findChildViewById(view, 2131362849) as TextView?
                                                                if (avgSpeedText != null) {
                                                                    id = 2131362873
                                                                    val distanceLabel = ViewBindings.findChildViewById(view, 2131362873) as DrawableTextView?
                                                                    if (distanceLabel != null) {
                                                                        id = 2131362875
                                                                        val distanceText = ViewBindings.findChildViewById(view, 2131362875) as TextView?
                                                                        if (distanceText != null) {
                                                                            id = 2131362914
                                                                            val maxSpeedLabel = ViewBindings.findChildViewById(view, 2131362914) as DrawableTextView?
                                                                            if (maxSpeedLabel != null) {
                                                                                id = 2131362915
                                                                                val maxSpeedText = ViewBindings.findChildViewById(view, 2131362915) as TextView?
                                                                                if (maxSpeedText != null) {
                                                                                    id = 2131362945
                                                                                    val statusText = ViewBindings.findChildViewById(view, 2131362945) as TextView?
                                                                                    if (statusText != null) {
                                                                                        id = 2131362957
                                                                                        val calibrateButton = ViewBindings.findChildViewById(view, 2131362957) as TextView?
                                                                                        if (calibrateButton != null) {
                                                                                            id = 2131362978
                                                                                            val rightPanel = ViewBindings.findChildViewById(view, 2131362978) as TextView?
                                                                                            if (rightPanel != null) {
                                                                                                id = 2131362983
                                                                                                val bottomPanel = ViewBindings.findChildViewById(view, 2131362983) as TextView?
                                                                                                if (bottomPanel != null) {
                                                                                                    id = 2131362995
                                                                                                    // This text view is also checked only for presence
                                                                                                    // and is not stored in the binding.
                                                                                                    if ((ViewBindings.findChildViewById(view, 2131362995) as TextView?) != null) {
                                                                                                        id = 2131363048
                                                                                                        val statusBarSpace = ViewBindings.findChildViewById<View>(view, 2131363048)
                                                                                                        if (statusBarSpace != null) {
                                                                                                            // Reached only when every required lookup succeeded;
                                                                                                            // the root is cast to ConstraintLayout here.
                                                                                                            return CompassBinding(
                                                                                                                view as ConstraintLayout,
                                                                                                                mapToolbar,
                                                                                                                compassView,
                                                                                                                dividerStart,
                                                                                                                dividerEnd,
                                                                                                                avgSpeedContainer,
                                                                                                                distanceContainer,
                                                                                                                maxSpeedContainer,
                                                                                                                resetButton,
                                                                                                                shareButton,
                                                                                                                leftPanel,
                                                                                                                toolbar,
                                                                                                                avgSpeedLabel,
                                                                                                                avgSpeedText,
                                                                                                                distanceLabel,
                                                                                                                distanceText,
                                                                                                                maxSpeedLabel,
                                                                                                                maxSpeedText,
                                                                                                                statusText,
                                                                                                                calibrateButton,
                                                                                                                rightPanel,
                                                                                                                bottomPanel,
                                                                                                                statusBarSpace,
                                                                                                                // The reset, share, status and calibrate controls have their own views beside the trip controls.
                                                                                                                ViewBindings.findChildViewById(view, R.id.fl_reset_stats) as FrameLayout,
                                                                                                                ViewBindings.findChildViewById(view, R.id.iv_share) as ImageView,
                                                                                                                ViewBindings.findChildViewById(view, R.id.tv_status) as TextView,
                                                                                                                ViewBindings.findChildViewById(view, R.id.tv_calibrate) as TextView,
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID held in id into its full package:type/entry name
        // for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {
        // The binding is read once into b, and the click lambdas below capture that reference.
        val b = binding
        b.toolbar.setNavigationOnClickListener(CompassClickListener(this, 0))

        // The toggle starts tracking (asking for location first) or stops it.
        b.toggleButton.setOnClickListener(CompassClickListener(this, 1))

        // Pauses or resumes the recording.
        b.tvPlayPause.setOnClickListener(CompassClickListener(this, 2))

        // Resets the recorded trip.
        b.tvReset.setOnClickListener(CompassClickListener(this, 3))

        // Turns the flashlight on or off.
        b.flashlightButton.setOnClickListener(CompassClickListener(this, 4))

        // Reset sets all three stats to zero and turns the dial back to north.
        b.resetButton.setOnClickListener {
            // A null record makes each stat fall back to ZERO_VALUE. The colour is still resolved
            // from the current theme, so the zeros match the other text.
            updateStats(null)
            b.compassView.resetCompass()
        }

        // Each tap flips the selected state of the status text.
        b.statusText.setOnClickListener {
            // Reads the current state first, so repeated taps alternate between selected and
            // unselected.
            val isSelected = b.statusText.isSelected
            b.statusText.isSelected = !isSelected
        }

        // The compass view shows the calibration dialog.
        b.calibrateButton.setOnClickListener {
            b.compassView.showCalibrationDialog()
        }

        // The compass view takes the screenshot and shares it.
        b.shareButton.setOnClickListener {
            b.compassView.takeScreenshotAndShare()
        }
    }

    override fun observeViewModel() {
        // A theme change recolours the stats and the controls.
        createViewModel().themeColor.observe(this, FunctionObserver(0, CompassEventHandler(this, 3)))
    }

    /**
     * The int received here is passed to setTopMargin on the toolbar; no title text is set by this
     * method.
     */
    override fun setToolbarTitle(titleRes: Int) {
        val toolbar = binding.toolbar
        toolbar.setTopMargin(titleRes)
    }

    /**
     * updateStats and the sensor callback both use binding, so they run after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built with this activity before the observers are attached.
        compassHelper = TaggedHolder(this)

        // Register back press handler
        onBackPressedDispatcher.addCallback(this, ActivityBackCallback(this, 1))

        // Initialize default values
        updateStats(null)

        // Each record repaints the three stats, and the tracking state drives which controls are
        // visible.
        SpeedStateHolder.speedData.observe(this, FunctionObserver(0, CompassEventHandler(this, 1)))

        // Tracking-state changes from SpeedStateHolder reach the activity through this observer.
        SpeedStateHolder.eventData.observe(this, FunctionObserver(0, CompassEventHandler(this, 2)))

        // The dial is rotated by the negated azimuth so that its north mark keeps pointing north.
        // For example, when the device faces east with an azimuth of 90, the dial is turned to -90
        // degrees, which puts its north mark on the left.
        compassSensorManager = CompassSensorListener(this) { _, azimuth ->
            binding.compassView.rotation = -azimuth
        }
    }

    /**
     * Pairs with the two registrations in onResume. unregisterListener with only the listener
     * removes it from every sensor it was registered for, so one call covers both sensors.
     */
    override fun onPause() {
        super.onPause()
        val manager = compassSensorManager
        manager.sensorManager.unregisterListener(manager)
    }

    /**
     * The sensors are registered here and released in onPause, so the number of registrations
     * stays balanced across every pause and resume.
     */
    override fun onResume() {
        super.onResume()

        val manager = compassSensorManager
        // The same listener is registered for both sensors, which lets it combine accelerometer
        // and magnetometer readings into one azimuth.
        val sensorManager = manager.sensorManager
        sensorManager.registerListener(
            manager,
            manager.accelerometer,
            SensorManager.SENSOR_DELAY_UI,
        )
        sensorManager.registerListener(
            manager,
            manager.magnetometer,
            SensorManager.SENSOR_DELAY_UI,
        )

        // This runs on every resume, so each return to the screen logs and sends another
        // compass_screen event. The event carries an empty parameter bundle.
        Log.e("logFirebaseEvent", "logFirebaseEvent: name = ".plus("compass_screen"))
        val analytics = FirebaseAnalytics.getInstance(this)
        analytics.logEvent("compass_screen", Bundle())

        // Show Banner Ad
        val connectivityManager = getSystemService("connectivity") as ConnectivityManager
        val network = connectivityManager.activeNetwork

        // The banner is requested only when there is an active network whose capabilities can be
        // read. Nothing here checks for an internet capability in particular. The request is
        // repeated on every resume that passes this check.
        if (network != null && connectivityManager.getNetworkCapabilities(network) != null) {
            // The banner is placed inside the nested toolbar binding's container, which is cast to
            // LinearLayout and passed with a null third argument.
            BannerAdLoader.instance.loadBanner(
                this,
                binding.mapToolbar.bannerContainer as LinearLayout,
                null,
            )
        }
    }

    /**
     * The compass screen's own view model, which supplies themeColor.
     */
    override fun createViewModel(): CompassViewModel {
        // The same lazily created instance is returned on every call.
        return compassViewModel
    }

    /**
     * The state is handled in three ways: a UiStateLoading state, a UiStateContent state, and
     * anything else, including null, which shows the waiting layout.
     */
    fun updateUiState(state: PolylineEvent?) {
        val b = binding
        // isSearching is true only for UiStateLoading, and the smart cast below depends on this
        // same check.
        val isSearching = state is UiStateLoading

        // Status Text Logic
        val statusTextView = b.tvPlayPause
        // A new Handler is created for each call, and the delayed post is not cancelled anywhere
        // in this method.
        if (isSearching) {
            // The controls switch 500 ms after the state arrives, not at once. The post is made on
            // every state of this kind.
            Handler(Looper.getMainLooper()).postDelayed(CompassViewUpdater(b, 2), 500L)

            // Update status click state
            statusTextView.isSelected = !(state as UiStateLoading).selected
        } else if (state is UiStateContent) {
            // The null call first puts the screen into the waiting layout. The controls then
            // switch after 750 ms, which is later than the 500 ms delay used above.
            updateUiState(null)
            // The 750 ms delay is counted from this call, after the waiting layout above has been
            // applied.
            Handler(Looper.getMainLooper()).postDelayed(CompassViewUpdater(b, 1), 750L)
        } else {
            // Waiting layout. The start label is made invisible rather than gone, so it keeps its
            // space, and the toggle is disabled.
            b.pbLoadingStart.setVisible()
            b.tvStart.setInvisible()
            b.tvStop.setGone()
            b.tvReset.setGone()
            statusTextView.setGone()
            b.toggleButton.isEnabled = false
        }
    }

    /**
     * This is the reverse of the waiting layout: the spinner is hidden, the start label is shown
     * and the toggle is enabled. It runs when tracking could not start.
     */
    fun resetUiState() {
        val b = binding
        b.pbLoadingStart.setGone()
        b.tvStart.setVisible()
        b.tvStop.setGone()
        b.tvReset.setGone()
        b.tvPlayPause.setGone()
        b.toggleButton.isEnabled = true
    }

    /**
     * A null record shows zero for every stat. Otherwise each stat reads its own field from the
     * record, and all three share one text colour.
     */
    fun updateStats(record: LiteRecord?) {
        val b = binding
        // The value is null until themeColor has been set, and in that case the theme-specific
        // lookup is skipped.
        val themeColor = createViewModel().themeColor.value

        // Each theme color resolves the same attribute from its own style
        val colorOverride: Int? = if (themeColor != null) {
            // Each ordinal from 0 to 6 selects its own style, and text_color is resolved from that
            // style. An ordinal above 6 throws NoWhenBranchMatchedException, so a theme enum with
            // more than seven entries would fail here.
            when (themeColor.ordinal) {
                0 -> styledColor(2131952140, R.attr.text_color)
                1 -> styledColor(2131952226, R.attr.text_color)
                2 -> styledColor(2131952141, R.attr.text_color)
                3 -> styledColor(2131952223, R.attr.text_color)
                4 -> styledColor(2131952224, R.attr.text_color)
                5 -> styledColor(2131952225, R.attr.text_color)
                6 -> styledColor(2131952227, R.attr.text_color)
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            null
        }

        // The fallback order is the theme style's colour, then the activity theme's text_color
        // attribute, then white if that attribute cannot be resolved. For example, with no
        // themeColor set and the attribute missing, all three stats are drawn in white.
        val targetColor = colorOverride ?: MaterialColors.getColor(this, R.attr.text_color, Color.WHITE)

        // Distance falls back to 0f when the record is null.
        bindDistance(
            record?.distance ?: ZERO_VALUE.toFloat(),
            targetColor,
            b.distanceText,
        )

        // Average speed uses bindSpeed, the same binder as maximum speed, but writes to its own
        // text view.
        bindSpeed(
            record?.avgSpeed ?: ZERO_VALUE.toFloat(),
            targetColor,
            b.avgSpeedText,
        )

        // Maximum speed falls back to the same 0f as the other two stats.
        bindSpeed(
            record?.maxSpeed ?: ZERO_VALUE.toFloat(),
            targetColor,
            b.maxSpeedText,
        )
    }

    companion object {
        /**
         * Stored as an Int and converted with toFloat at each use, giving 0f for the stat binders.
         */
        const val ZERO_VALUE = 0
    }
}
